/*
 * Plays incoming audio on an AudioTrack: writeData appends each chunk to inBuffer; for codecType 0
 * it writes the bytes as they are, otherwise it cuts them into units, decodes each with the shared
 * codec, gives the result to the decoded-data listener and writes it to the track. Unit and buffer
 * sizes come from setCodecType, which prepare calls before allocating the buffers. The state field
 * orders the calls: 2 initially and after stop, 0 after prepare, 1 after pause; writeData, start
 * and pause need 0, prepare refuses 0 and stop refuses 2.
 */
package audio.engine;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.hikvision.audio.AudioCodec;
import com.hikvision.audio.AudioCodecParam;

public class AudioPlayer {
   private final String tag = "AudioPlayer";
   private final int ENCODING_PCM = 2;
   private final int CHANNEL_STEREO = 2;
   private final int STREAM_TYPE = 7;
   private final int MODE_PLAIN = 0;
   private final int MODE_SESSION = 1;
   private final int MODE_LOW_DELAY = 2;
   private final boolean pcmFlag = false;
   private AudioTrack audioTrack = null;
   private AudioCodec codec = null;
   private AudioCallbacks.DecodedDataListener listener = null;
   private byte[] outBuffer = null;
   private byte[] inBuffer = null;
   private byte[] frameBuffer = null;
   private byte[] tempBuffer = null;
   /**
    * Defaults fit type 1: frameSize is the encoded unit read from inBuffer, pcmFrameSize the size
    * of outBuffer and bufferSize the size of inBuffer.
    */
   private int codecType = 1;
   private int sampleRate = 8000;
   private int bufferSize = 8000;
   private int frameSize = 320;
   /**
    * Count of buffered bytes not yet consumed; the next chunk is copied into inBuffer at this
    * offset.
    */
   private int pendingBytes = 0;
   private int pcmFrameSize = 640;
   private int minBufferSize = 0;
   private int state = 2;
   /**
    * When set, writeData buffers what codec.b writes into tempBuffer, with the length it returns,
    * in place of the caller's bytes.
    */
   private boolean lowDelay = false;
   /**
    * Read only by prepare: 0 builds a voice-call track, tied to the recorder's session when there
    * is one, and any other value a music track.
    */
   private int sessionMode = 0;

   public AudioPlayer(AudioCodec codec) {
      this.codec = codec;
   }

   /**
    * Only in state 0, swaps in a new track on the voice-call (0) or music (1) stream at the
    * current sample rate and minimum buffer size. The old track is released only after the new one
    * plays; if play throws, the new one is released and the old one kept.
    */
   public synchronized int start(int mode) {
      if (this.state != 0) {
         return -2147483628;
      } else {
         AudioTrack previous = this.audioTrack;
         switch(mode) {
         case 0:
            try {
               this.audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, this.sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, this.minBufferSize, AudioTrack.MODE_STREAM);
            } catch (IllegalArgumentException e) {
               Log.i("AudioPlayer", "new AudioTrack exception: " + e.toString());
               return Integer.MIN_VALUE;
            }
            break;
         case 1:
            try {
               this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, this.sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, this.minBufferSize, AudioTrack.MODE_STREAM);
            } catch (IllegalArgumentException e) {
               Log.i("AudioPlayer", "new AudioTrack exception: " + e.toString());
               return Integer.MIN_VALUE;
            }
            break;
         default:
            return -2147483645;
         }

         try {
            this.audioTrack.play();
            previous.release();
            return 0;
         } catch (IllegalStateException e) {
            Log.i("AudioPlayer", "AudioTrack play exception: " + e.toString());
            this.audioTrack.release();
            this.audioTrack = previous;
            return -2147483639;
         }
      }
   }

   /**
    * Flushes, stops and releases the track, then clears buffers, listener, pending bytes and
    * sessionMode and returns to state 2, so the next prepare rebuilds everything.
    */
   public synchronized int stop() {
      if (this.state == 2) {
         return -2147483644;
      } else {
         if (this.audioTrack != null) {
            this.audioTrack.flush();
            this.audioTrack.stop();
            this.audioTrack.release();
            this.audioTrack = null;
         }

         this.listener = null;
         this.outBuffer = null;
         this.frameBuffer = null;
         this.inBuffer = null;
         this.pendingBytes = 0;
         this.tempBuffer = null;
         this.state = 2;
         this.sessionMode = 0;
         return 0;
      }
   }

   /**
    * Picks sizes per type, e.g. types 1 and 2 read 160-byte units into a 320-byte outBuffer and
    * type 8 reads 10 bytes into 160. Only 5, 6, 9 and 10 enlarge inBuffer, and bufferSize is never
    * lowered here, so it stays large after a later switch to a small type. codecType is stored
    * first, so an unknown type, 0 included, still changes it, returns false and keeps the old
    * sizes.
    */
   public boolean setCodecType(int type) {
      this.codecType = type;
      if (2 != type && 1 != type) {
         if (3 == type) {
            this.frameSize = 80;
            this.pcmFrameSize = 1280;
         } else if (7 == type) {
            this.frameSize = 40;
            this.pcmFrameSize = 480;
         } else if (4 == type) {
            this.frameSize = 80;
            this.pcmFrameSize = 640;
         } else if (8 == type) {
            this.frameSize = 10;
            this.pcmFrameSize = 160;
         } else if (6 == type) {
            this.frameSize = 2048;
            this.pcmFrameSize = 4096;
            this.bufferSize = 102400;
         } else if (5 == type) {
            this.frameSize = 144;
            this.pcmFrameSize = 4608;
            this.bufferSize = 115200;
         } else if (9 == type) {
            this.frameSize = 2048;
            this.pcmFrameSize = 2048;
            this.bufferSize = 102400;
         } else {
            if (10 != type) {
               return false;
            }

            this.frameSize = 2048;
            this.pcmFrameSize = 4096;
            this.bufferSize = 102400;
         }

         return true;
      } else {
         this.frameSize = 160;
         this.pcmFrameSize = 320;
         return true;
      }
   }

   /**
    * Needs state 0, non-null data, len above 0 and room for len more bytes; a chunk that does not
    * fit is refused before anything is copied.
    */
   public synchronized int writeData(byte[] data, int len) {
      if (this.state != 0) {
         return -2147483628;
      } else if (len > 0 && data != null) {
         if (this.pendingBytes + len > this.inBuffer.length) {
            return -2147483631;
         } else {
            if (this.lowDelay) {
               len = this.codec.b(data, len, this.tempBuffer);
               System.arraycopy(this.tempBuffer, 0, this.inBuffer, this.pendingBytes, len);
            } else {
               System.arraycopy(data, 0, this.inBuffer, this.pendingBytes, len);
            }

            this.pendingBytes += len;
            int count;
            int decodeLen;
            // Type 6 input is read as ADTS: each pass finds a header, reads the frame length and
            // decodes whole frames. At the top of a pass count is the offset where unread data
            // starts.
            if (this.codecType == 6) {
               count = 0;

               while(true) {
                  // Fewer than 7 bytes cannot hold a header, so the tail moves to the front and
                  // waits for the next call.
                  if (this.pendingBytes < 7) {
                     System.arraycopy(this.inBuffer, count, this.inBuffer, 0, this.pendingBytes);
                     break;
                  }

                  // search for the ADTS sync word
                  int headerStartIndex;
                  for(headerStartIndex = count; headerStartIndex < count + this.pendingBytes - 2; ++headerStartIndex) {
                     // As signed bytes these are 0xFF followed by 0xF9 or 0xF1: the ADTS sync word
                     // with protection_absent set, so the header is 7 bytes.
                     if (this.inBuffer[headerStartIndex] == -1 && (this.inBuffer[headerStartIndex + 1] == -7 || this.inBuffer[headerStartIndex + 1] == -15)) {
                        break;
                     }
                  }

                  if (headerStartIndex == count + this.pendingBytes - 2) {
                     this.pendingBytes = 0;
                     break;
                  }

                  // count and pendingBytes now both hold the bytes from the header to the end;
                  // bytes before the header are skipped.
                  count = count + this.pendingBytes - headerStartIndex;
                  this.pendingBytes = count;
                  // 13-bit ADTS frame length
                  int frameLength = (this.inBuffer[headerStartIndex + 3] & 3) << 11 | (this.inBuffer[headerStartIndex + 4] & 255) << 3 | (this.inBuffer[headerStartIndex + 5] & 224) >> 5;
                  // A length below the header size or above frameBuffer is refused; e.g. bytes 3
                  // to 5 of 0x80, 0x20, 0x00 give (0 << 11) | (32 << 3) | 0 = 256, which fits type
                  // 6's 2048.
                  if (frameLength < 7 || frameLength > this.frameSize) {
                     return -2147483630;
                  }

                  if (frameLength > count) {
                     count = headerStartIndex;
                     System.arraycopy(this.inBuffer, count, this.inBuffer, 0, this.pendingBytes);
                     break;
                  }

                  System.arraycopy(this.inBuffer, headerStartIndex, this.frameBuffer, 0, frameLength);
                  // codec.a's result is the number of outBuffer bytes to pass on; a negative
                  // result drops all buffered input.
                  decodeLen = this.codec.a(this.frameBuffer, frameLength, this.outBuffer);
                  if (decodeLen < 0) {
                     this.pendingBytes = 0;
                     return -2147483640;
                  }

                  if (this.listener != null && decodeLen > 0) {
                     this.listener.onDecoded(this.outBuffer, decodeLen);
                  }

                  if (this.audioTrack == null) {
                     return -2147483645;
                  }

                  this.audioTrack.write(this.outBuffer, 0, decodeLen);
                  // The next pass starts after this frame; e.g. a 256-byte frame at offset 0 with
                  // 300 bytes held leaves count = 256 and pendingBytes = 44.
                  count = headerStartIndex + frameLength;
                  this.pendingBytes -= frameLength;
               }
            } else if (this.codecType == 0) {
               // Buffered input is written to the track without decoding; the bytes the track
               // accepted are removed from the front of inBuffer.
               count = this.audioTrack.write(this.inBuffer, 0, this.pendingBytes);
               if (count < 0) {
                  this.pendingBytes = 0;
                  return -2147483640;
               }

               this.pendingBytes -= count;
               System.arraycopy(this.inBuffer, count, this.inBuffer, 0, this.pendingBytes);
            } else {
               // Fixed-size frames: with type 1 (frameSize 160) and 500 bytes held, three frames
               // are decoded and the last 20 bytes move to the front.
               if (this.codecType != 5 && this.codecType != 9 && this.codecType != 10) {
                  count = this.pendingBytes / this.frameSize;

                  for(int i = 0; i < count; ++i) {
                     System.arraycopy(this.inBuffer, this.frameSize * i, this.frameBuffer, 0, this.frameSize);
                     decodeLen = this.codec.a(this.frameBuffer, this.frameSize, this.outBuffer);
                     if (decodeLen < 0) {
                        this.pendingBytes = 0;
                        return -2147483640;
                     }

                     if (this.listener != null) {
                        this.listener.onDecoded(this.outBuffer, decodeLen);
                     }

                     this.audioTrack.write(this.outBuffer, 0, decodeLen);
                     this.pendingBytes -= this.frameSize;
                  }

                  count *= this.frameSize;
                  System.arraycopy(this.inBuffer, count, this.inBuffer, 0, this.pendingBytes);
               } else {
                  // Types 5, 9 and 10 decode the first len bytes of inBuffer as one unit and then
                  // remove them.
                  decodeLen = this.codec.a(this.inBuffer, len, this.outBuffer);
                  if (decodeLen < 0) {
                     this.pendingBytes = 0;
                     return -2147483640;
                  }

                  if (this.listener != null) {
                     this.listener.onDecoded(this.outBuffer, decodeLen);
                  }

                  this.audioTrack.write(this.outBuffer, 0, decodeLen);
                  this.pendingBytes -= len;
                  System.arraycopy(this.inBuffer, len, this.inBuffer, 0, this.pendingBytes);
               }
            }

            return 0;
         }
      } else {
         return -2147483645;
      }
   }

   public void setSessionMode(int mode) {
      this.sessionMode = mode;
   }

   public synchronized void setMessageListener(AudioCallbacks.MessageListener listener) {
   }

   /**
    * The listener is called from writeData with outBuffer and the decoded length before each track
    * write; stop clears it.
    */
   public synchronized void setDecodedListener(AudioCallbacks.DecodedDataListener listener) {
      this.listener = listener;
   }

   public void applyParam(AudioCodecParam param) {
      this.sampleRate = param.c;
   }

   public void setLowDelay(boolean enable) {
      this.lowDelay = enable;
   }

   /**
    * From state 2 it sets sizes for type, initializes the codec through codec.h unless codecType
    * is 0, allocates the buffers and builds the track; from state 1 it only restarts the paused
    * track. A nonzero codec.h result is returned as is, leaving the state at 2.
    */
   public int prepare(int type) {
      if (this.state == 0) {
         return -2147483628;
      } else {
         if (this.state == 2) {
            // The result is not checked; codecType is stored even for an unknown type, and type 0
            // skips codec.h because its input goes straight to the track.
            this.setCodecType(type);
            if (this.codecType != 0) {
               int ret = this.codec.h(type);
               if (ret != 0) {
                  return ret;
               }
            }

            this.frameBuffer = new byte[this.frameSize];
            this.outBuffer = new byte[this.pcmFrameSize];
            this.inBuffer = new byte[this.bufferSize];
            this.tempBuffer = new byte[10240];
            this.minBufferSize = AudioTrack.getMinBufferSize(this.sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);

            try {
               // Mode 0 uses the voice-call stream and shares AudioRecorder.getSessionId() when it
               // is not -1; with -1 the track is still built, without a session, and an error is
               // logged.
               if (this.sessionMode == 0) {
                  int sessionId = AudioRecorder.getSessionId();
                  if (sessionId == -1) {
                     this.audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, this.sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, this.minBufferSize, AudioTrack.MODE_STREAM);
                     Log.e("AudioPlayer", "Session id illegal");
                  } else {
                     this.audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, this.sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, this.minBufferSize, AudioTrack.MODE_STREAM, sessionId);
                  }
               } else {
                  this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, this.sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, this.minBufferSize, AudioTrack.MODE_STREAM);
               }
            } catch (IllegalArgumentException e) {
               Log.i("AudioPlayer", "new AudioTrack exception: " + e.toString());
               return Integer.MIN_VALUE;
            }

            this.audioTrack.setStereoVolume(0.5F, 0.5F);
         }

         try {
            this.audioTrack.play();
         } catch (IllegalStateException e) {
            Log.i("AudioPlayer", "AudioTrack play exception: " + e.toString());
            this.audioTrack.release();
            this.audioTrack = null;
            // Stopped, so the next prepare() builds a new track.
            this.state = 2;
            return -2147483639;
         }

         this.state = 0;
         return 0;
      }
   }

   /**
    * Flushes after pausing, so audio still queued in the track is lost, and drops pendingBytes;
    * state 1 makes the next prepare resume this track rather than build a new one.
    */
   public synchronized int pause() {
      if (this.state != 0) {
         return -2147483628;
      } else {
         if (this.audioTrack != null) {
            this.audioTrack.pause();
            this.audioTrack.flush();
         }

         this.pendingBytes = 0;
         this.state = 1;
         return 0;
      }
   }
}
