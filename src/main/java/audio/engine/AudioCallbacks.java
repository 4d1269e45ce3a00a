/*
 * Listener interfaces that AudioEngine.setCallback takes as an AudioCallback and casts by callback
 * type; each data listener gets a byte array and the number of bytes to read from it.
 */
package audio.engine;

public class AudioCallbacks {
   public interface DecodedDataListener extends AudioCallback {
      void onDecoded(byte[] data, int len);
   }

   public interface EncodedDataListener extends AudioCallback {
      void onEncodedData(byte[] data, int len);
   }

   public interface MessageListener extends AudioCallback {
      void onMessage(String type, String message);
   }

   public interface PlaybackDataListener extends AudioCallback {
      void onPlaybackData(byte[] data, int len);
   }

   public interface RecordDataListener extends AudioCallback {
      void onRecordData(byte[] data, int len);
   }
}
