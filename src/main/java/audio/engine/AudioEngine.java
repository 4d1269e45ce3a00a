/*
 * Drives one shared AudioCodec through an AudioPlayer, an AudioRecorder or both, as picked by the
 * constructor's mode, and reports refused calls as negative codes. Calls are expected in this
 * order: init, then setParam for each direction in use, then optional callbacks and tuning, then
 * startPlayer or startEncoder, then playData and setRoute, and finally release, which clears every
 * flag so init can run again. Three flags gate the calls: initialized, paramsSet (needed to start
 * either side) and paramsApplied (limits pushing parameters into the components to one time). Play
 * and encode settings are kept in separate field groups that getParam reads back.
 */
package audio.engine;

import android.media.AudioManager;
import android.util.Log;

import com.hikvision.audio.AudioCodec;
import com.hikvision.audio.AudioCodecParam;

public class AudioEngine {
   /**
    * Passed through setRoute to AudioPlayer.start, which builds a voice-call stream track for 0
    * and a music stream track for 1.
    */
   public static final int ROUTE_EARPIECE = 0;
   public static final int ROUTE_SPEAKER = 1;
   public static final int MODE_PLAYER = 1;// 纯播放模式，只有播放
   public static final int MODE_ENCODER = 2;// 编码模式，发送编码数据回调
   public static final int MODE_BOTH = 3;// 播放与编码都有
   public static final int DIRECTION_ENCODE = 1;
   public static final int DIRECTION_PLAY = 2;
   /**
    * Callback types for setCallback; each decides which listener interface cb is cast to, so an
    * object of another interface throws ClassCastException.
    */
   public static final int CALLBACK_DECODED_DATA = 1;
   public static final int CALLBACK_RECORD_DATA = 2;
   public static final int CALLBACK_PLAYBACK_DATA = 3;
   public static final int CALLBACK_MESSAGE = 4;
   public static final int CALLBACK_ENCODED_DATA = 5;

   /**
    * Set by a successful init and cleared by release; every public method except init and
    * getVersion returns a negative code while it is false.
    */
   private boolean initialized = false;
   /**
    * True once the first accepted setParam has been handed to recorder, player and codec; later
    * calls only update the stored fields.
    */
   private boolean paramsApplied = false;
   private boolean paramsSet = false;
   private int mode = 0;

   /**
    * Play defaults used until setParam changes them; volume is kept as 0..1 and exchanged with
    * callers as a percentage in f.
    */
   private int playCodecType = 1;
   private int playChannelMode = 2;
   private int playSampleRate = 8000;
   private int playBitRate = 64000;
   private int playChannelCount = 1;
   private float volume = 0.5F;
   private int encodeCodecType = 1;
   private int encodeChannelMode = 2;
   private int encodeSampleRate = 8000;
   private int encodeBitRate = 64000;
   private int encodeChannelCount = 1;

   private AudioRecorder encoder = null;
   private AudioPlayer player = null;
   private AudioCodec codec = null;

   /**
    * Any other value is stored as 0, so the object is built but init returns a negative code and
    * creates nothing.
    */
   public AudioEngine(int mode) {
      if (mode != MODE_PLAYER && mode != MODE_ENCODER && mode != MODE_BOTH) {
         mode = 0;
      }

      this.mode = mode;
   }

   /**
    * Accepts a parameter set only when a is 0..10, f is 0..100, d is 1, b is 2 or 3 and c is in
    * 4000..48000, then checks c and e against a table for that a. For example a = 7 needs c = 8000
    * and e of 5300 or 6300, while a = 0 allows c of 8000, 16000 or 32000 and ignores e.
    */
   private boolean isValidParam(AudioCodecParam param) {
      if (param == null) {
         return false;
      } else if (param.a < 0 || param.a > 10) {
         return false;
      } else if (param.f < 0 || param.f > 100) {
         return false;
      } else if (param.d != 1) {
         return false;
      } else if (param.b != 2 && param.b != 3) {
         return false;
      } else if (param.c >= 4000 && param.c <= 48000) {
         if (param.a == 0) {
            if (param.c != 8000 && param.c != 16000 && param.c != 32000) {
               return false;
            }
         } else if (param.a == 1 || param.a == 2) {
            if (param.c != 8000) {
               return false;
            }

            if (param.e != 16000 && param.e != 64000) {
               return false;
            }
         } else if (param.a == 3) {
            if (param.c != 16000) {
               return false;
            }

            if (param.e != 16000) {
               return false;
            }
         } else if (param.a == 7) {
            if (param.c != 8000) {
               return false;
            }

            if (param.e != 5300 && param.e != 6300) {
               return false;
            }
         } else if (param.a == 4) {
            if (param.c != 8000) {
               return false;
            }

            if (param.e != 16000) {
               return false;
            }
         } else if (param.a == 8) {
            if (param.c != 8000) {
               return false;
            }

            if (param.e != 8000) {
               return false;
            }
         } else if (param.a == 6) {
            // For a = 6 the allowed e depends on c: at 8000 only 8000, 16000 or 32000; at 44100 or
            // 48000, 8000 is dropped and 64000 and 128000 are added.
            switch (param.c) {
               case 8000:
                  if (param.e == 8000 || param.e == 16000 || param.e == 32000) {
                     return true;
                  }

                  return false;
               case 16000:
                  if (param.e == 8000 || param.e == 16000 || param.e == 32000 || param.e == 64000) {
                     return true;
                  }

                  return false;
               case 32000:
                  if (param.e == 8000 || param.e == 16000 || param.e == 32000 || param.e == 64000 || param.e == 128000) {
                     return true;
                  }

                  return false;
               case 44100:
               case 48000:
                  if (param.e == 16000 || param.e == 32000 || param.e == 64000 || param.e == 128000) {
                     return true;
                  }

                  return false;
               default:
                  return false;
            }
         } else if (param.a == 5) {
            // For a = 5, c = 16000 has its own e list from 8000 up; c of 32000, 44100 or 48000
            // share a list from 32000 to 192000.
            if (param.c == 16000) {
               switch (param.e) {
                  case 8000:
                  case 16000:
                  case 24000:
                  case 32000:
                  case 40000:
                  case 48000:
                  case 56000:
                  case 64000:
                  case 80000:
                  case 96000:
                  case 112000:
                  case 128000:
                  case 144000:
                  case 160000:
                     return true;
                  default:
                     return false;
               }
            }

            if (param.c != 32000 && param.c != 44100 && param.c != 48000) {
               return false;
            }

            switch (param.e) {
               case 32000:
               case 48000:
               case 56000:
               case 64000:
               case 80000:
               case 96000:
               case 112000:
               case 128000:
               case 160000:
               case 192000:
                  return true;
               default:
                  return false;
            }
         } else if (param.a == 9) {
            // For a = 9, c = 48000 has its own e list; 8000 and 16000 fall through to the check
            // below, so e = 6000 is valid only at those two rates.
            if (param.c != 8000 && param.c != 16000) {
               if (param.c == 48000) {
                  switch (param.e) {
                     case 16000:
                     case 32000:
                     case 64000:
                     case 128000:
                     case 160000:
                     case 192000:
                        return true;
                     default:
                        return false;
                  }
               } else {
                  return false;
               }
            }

            if (param.e != 6000 && param.e != 8000 && param.e != 16000 && param.e != 32000 && param.e != 64000) {
               return false;
            }
         } else {
            if (param.a != 10) {
               return false;
            }

            if (param.c != 8000 && param.c != 16000 && param.c != 32000 && param.c != 44100 && param.c != 48000) {
               return false;
            }

            switch (param.e) {
               case 16000:
               case 32000:
               case 48000:
               case 64000:
               case 128000:
               case 160000:
               case 192000:
               case 256000:
                  return true;
               default:
                  return false;
            }
         }

         // Reached by the branches that return no verdict of their own: a = 0 to 4, 7, 8, and a =
         // 9 at 8000 or 16000.
         return true;
      } else {
         return false;
      }
   }

   /**
    * Stops the player, closes the recorder, then calls codec.j(); ret is overwritten at each step,
    * so the result comes from the last component present, which after init is always the codec.
    * All flags are cleared whatever the steps return.
    */
   public int release() {
      if (!this.initialized) {
         return -2147483644;
      } else {
         int ret = 0;
         if (this.player != null) {
            ret = this.player.stop();
            this.player = null;
         }

         if (this.encoder != null) {
            ret = this.encoder.close();
            this.encoder = null;
         }

         if (this.codec != null) {
            ret = this.codec.j();
            this.codec = null;
         }

         this.paramsApplied = false;
         this.paramsSet = false;
         this.initialized = false;
         return ret;
      }
   }

   /**
    * Returns AudioRecorder.getSessionId() when this engine owns a recorder and -1 when it owns
    * none, as in MODE_PLAYER.
    */
   public int getEncoderStatus() {
      if (!this.initialized) {
         return -2147483644;
      } else {
         return this.encoder != null ? AudioRecorder.getSessionId() : -1;
      }
   }

   /**
    * Fills the caller's object instead of returning one, copying the stored fields of the chosen
    * direction into a to f; volume becomes a truncated percentage, e.g. 0.5 gives f = 50. For
    * DIRECTION_ENCODE, f is left as the caller set it. A direction the mode cannot serve gets the
    * same code as an uninitialized engine.
    */
   public int getParam(AudioCodecParam param, int direction) {
      if (!this.initialized) {
         return -2147483644;
      } else if (param == null) {
         return -2147483645;
      } else if (direction == DIRECTION_PLAY && this.mode == MODE_ENCODER) {
         return -2147483644;
      } else if (direction == DIRECTION_ENCODE && this.mode == MODE_PLAYER) {
         return -2147483644;
      } else {
         if (direction == DIRECTION_PLAY) {
            param.a = this.playCodecType;
            param.e = this.playBitRate;
            param.b = this.playChannelMode;
            param.d = this.playChannelCount;
            param.c = this.playSampleRate;
            param.f = (int)(this.volume * 100.0F);
         } else {
            if (direction != DIRECTION_ENCODE) {
               return -2147483645;
            }

            param.a = this.encodeCodecType;
            param.e = this.encodeBitRate;
            param.b = this.encodeChannelMode;
            param.d = this.encodeChannelCount;
            param.c = this.encodeSampleRate;
         }

         return 0;
      }
   }

   /**
    * Forwards to AudioPlayer.writeData and returns its code; the player refuses data until it has
    * been prepared, so startPlayer must come first.
    */
   public int playData(byte[] data, int len) {
      if (this.initialized && this.player != null) {
         if (this.mode != MODE_PLAYER && this.mode != MODE_BOTH) {
            return -2147483647;
         } else {
            return this.player.writeData(data, len);
         }
      } else {
         return -2147483644;
      }
   }

   /**
    * Builds a new codec and the components the mode calls for, all sharing it; a second init
    * without release is refused so live components are not replaced.
    */
   public int init() {
      if (this.mode != MODE_PLAYER && this.mode != MODE_ENCODER && this.mode != MODE_BOTH) {
         return -2147483645;
      } else if (this.initialized) {
         return -2147483644;
      } else {
         this.codec = new AudioCodec();
         switch (this.mode) {
            case MODE_PLAYER:
               this.player = new AudioPlayer(this.codec);
               break;
            case MODE_ENCODER:
               this.encoder = new AudioRecorder(this.codec);
               break;
            case MODE_BOTH:
               this.player = new AudioPlayer(this.codec);
               this.encoder = new AudioRecorder(this.codec);
               break;
            default:
               this.codec.j();
               this.codec = null;
               return -2147483642;
         }

         this.initialized = true;
         return 0;
      }
   }

   /**
    * Like the other codec pass-throughs below, this adds only the initialized and codec checks and
    * returns the codec's result unchanged.
    */
   public int getCodecVersion() {
      if (!this.initialized) {
         return -2147483644;
      } else {
         return this.codec == null ? -2147483644 : this.codec.e();
      }
   }

   public int getCodecState() {
      if (!this.initialized) {
         return -2147483644;
      } else {
         return this.codec == null ? -2147483644 : this.codec.g();
      }
   }

   public int setCodecOption(int option) {
      if (!this.initialized) {
         return -2147483644;
      } else {
         return this.codec == null ? -2147483644 : this.codec.k(option);
      }
   }

   /**
    * Sends the same value to both components and always returns 0 once initialized; the player
    * reads its copy only when prepare builds a new track, so it must be set before startPlayer.
    */
   public int setBufferMode(int mode) {
      if (!this.initialized) {
         return -2147483644;
      } else {
         if (this.player != null) {
            this.player.setSessionMode(mode);
         }

         if (this.encoder != null) {
            this.encoder.setVoiceMode(mode);
         }

         return 0;
      }
   }

   /**
    * Refuses types the mode cannot serve, then stores cb in the component that produces that data:
    * decoded data in the player; record, playback and encoded data in the recorder. A message
    * listener is passed on only if a player exists, and an encoded-data listener also triggers
    * codec.f(). Uninitialized use returns a different negative code than elsewhere, and an unknown
    * type stores nothing.
    */
   public int setCallback(AudioCallback cb, int type) {
      if (!this.initialized) {
         return -2147483646;
      } else if (type == CALLBACK_DECODED_DATA && this.mode == MODE_ENCODER) {
         return -2147483644;
      } else if (this.mode == MODE_PLAYER && (type == CALLBACK_RECORD_DATA || type == CALLBACK_PLAYBACK_DATA || type == CALLBACK_ENCODED_DATA)) {
         return -2147483644;
      } else {
         switch (type) {
            case CALLBACK_DECODED_DATA:
               this.player.setDecodedListener((AudioCallbacks.DecodedDataListener)cb);
               break;
            case CALLBACK_RECORD_DATA:
               this.encoder.setFrameCallback((AudioCallbacks.RecordDataListener)cb);
               break;
            case CALLBACK_PLAYBACK_DATA:
               this.encoder.setRawCallback((AudioCallbacks.PlaybackDataListener)cb);
               break;
            case CALLBACK_MESSAGE:
               if (this.player != null) {
                  this.player.setMessageListener((AudioCallbacks.MessageListener)cb);
               }
               break;
            case CALLBACK_ENCODED_DATA:
               this.encoder.setDataCallback((AudioCallbacks.EncodedDataListener)cb);
               if (this.codec != null) {
                  this.codec.f();
               }
               break;
            default:
               return -2147483645;
         }

         return 0;
      }
   }

   public int getVersion() {
      return 50398248;
   }

   /**
    * Validates param and copies it into the field group for direction; the first accepted call
    * also pushes param into the components, so it decides what they receive.
    */
   public int setParam(AudioCodecParam param, int direction) {
      if (!this.initialized) {
         return -2147483644;
      } else if (direction == DIRECTION_PLAY && this.mode == MODE_ENCODER) {
         return -2147483644;
      } else if (direction == DIRECTION_ENCODE && this.mode == MODE_PLAYER) {
         return -2147483644;
      } else if (!this.isValidParam(param)) {
         Log.e("AudioEngine", "audio param error");
         return -2147483645;
      } else {
         this.paramsSet = true;
         if (direction == DIRECTION_PLAY) {
            // a is copied even when 0, which validation allows; the other fields keep the stored
            // value when zero, so f = 0 leaves volume as it is while f = 25 stores 0.25.
            this.playCodecType = param.a;
            if (param.c != 0) {
               this.playSampleRate = param.c;
            }

            if (param.e != 0) {
               this.playBitRate = param.e;
            }

            if (param.d != 0) {
               this.playChannelCount = param.d;
            }

            if (param.b != 0) {
               this.playChannelMode = param.b;
            }

            if (param.f != 0) {
               this.volume = 1.0F * param.f / 100.0F;
            }
         } else {
            if (direction != DIRECTION_ENCODE) {
               return -2147483645;
            }

            this.encodeCodecType = param.a;
            if (param.c != 0) {
               this.encodeSampleRate = param.c;
            }

            if (param.e != 0) {
               this.encodeBitRate = param.e;
            }

            if (param.d != 0) {
               this.encodeChannelCount = param.d;
            }

            if (param.b != 0) {
               this.encodeChannelMode = param.b;
            }
         }

         // The push reaches every component whatever the direction: in MODE_BOTH a first
         // DIRECTION_ENCODE call also gives the player its sample rate from c.
         if (!this.paramsApplied) {
            if (this.encoder != null) {
               this.encoder.applyParam(param);
            }

            if (this.player != null) {
               this.player.applyParam(param);
            }

            this.codec.l(param);
            this.paramsApplied = true;
         }

         return 0;
      }
   }

   public int setFeatureEnabled(boolean enabled) {
      if (!this.initialized) {
         return -2147483644;
      } else {
         return this.codec == null ? -2147483644 : this.codec.m(enabled);
      }
   }

   public int setCodecMode(int mode) {
      if (!this.initialized) {
         return -2147483644;
      } else {
         return this.codec == null ? -2147483644 : this.codec.n(mode);
      }
   }

   /**
    * Refused in MODE_PLAYER; otherwise returns the recorder's setRecordSource result.
    */
   public int setEncoderOption(int option) {
      if (!this.initialized) {
         return -2147483644;
      } else if (this.mode == MODE_PLAYER) {
         return -2147483644;
      } else {
         return this.encoder == null ? -2147483644 : this.encoder.setRecordSource(option);
      }
   }

   /**
    * Sets the player's low-delay flag and the recorder's processing flag before returning
    * codec.o's result; with the flag on, the player runs each input through codec.b before
    * buffering it.
    */
   public int setEnhancement(boolean enable) {
      if (!this.initialized) {
         return -2147483644;
      } else if (this.codec == null) {
         return -2147483644;
      } else {
         if (this.player != null) {
            this.player.setLowDelay(enable);
         }

         if (this.encoder != null) {
            this.encoder.setProcessing(enable);
         }

         return this.codec.o(enable);
      }
   }

   /**
    * Rebuilds the playing track for the route first and changes audioManager only if that
    * succeeds, so a failure leaves the audio mode untouched. AudioPlayer.start needs a prepared
    * player, so this works only after startPlayer.
    */
   public int setRoute(AudioManager audioManager, int route) {
      if (!this.initialized) {
         return -2147483644;
      } else if (this.player == null) {
         return -2147483644;
      } else {
         int ret = this.player.start(route);
         if (ret != 0) {
            return ret;
         } else {
            switch (route) {
               // Earpiece pairs speakerphone off with in-call mode, matching the voice-call stream
               // the player uses for route 0.
               case ROUTE_EARPIECE:
                  audioManager.setSpeakerphoneOn(false);
                  audioManager.setMode(AudioManager.MODE_IN_CALL);
                  return 0;
               case ROUTE_SPEAKER:
                  audioManager.setSpeakerphoneOn(true);
                  audioManager.setMode(AudioManager.MODE_NORMAL);
                  return 0;
               default:
                  return -2147483645;
            }
         }
      }
   }

   public int setBitrateControl(int control) {
      if (!this.initialized) {
         return -2147483644;
      } else {
         return this.codec == null ? -2147483644 : this.codec.p(control);
      }
   }

   public int setDtx(boolean enabled) {
      if (!this.initialized) {
         return -2147483644;
      } else {
         return this.codec == null ? -2147483644 : this.codec.q(enabled);
      }
   }

   /**
    * Needs a player and an earlier accepted setParam; prepare builds the track on the first call
    * and after stop, and only restarts it after pausePlayer.
    */
   public int startPlayer() {
      if (this.initialized && this.player != null && this.paramsSet) {
         if (this.mode != MODE_PLAYER && this.mode != MODE_BOTH) {
            return -2147483647;
         } else {
            return this.player.prepare(this.playCodecType);
         }
      } else {
         return -2147483644;
      }
   }

   /**
    * Same preconditions as startPlayer; the recorder's start gets encodeCodecType.
    */
   public int startEncoder() {
      if (this.initialized && this.encoder != null && this.paramsSet) {
         if (this.mode != MODE_ENCODER && this.mode != MODE_BOTH) {
            return -2147483647;
         } else if (!this.paramsSet) {
            return -2147483646;
         } else {
            return this.encoder.start(this.encodeCodecType);
         }
      } else {
         return -2147483644;
      }
   }

   /**
    * The player pauses and flushes its track and drops input held for an incomplete frame;
    * startPlayer resumes the same track.
    */
   public int pausePlayer() {
      if (this.initialized && this.player != null) {
         if (this.mode != MODE_PLAYER && this.mode != MODE_BOTH) {
            return -2147483647;
         } else {
            return this.player.pause();
         }
      } else {
         return -2147483644;
      }
   }

   /**
    * Returns the recorder's stop result; the recorder stays in place until release.
    */
   public int stopEncoder() {
      if (this.initialized && this.encoder != null) {
         if (this.mode != MODE_ENCODER && this.mode != MODE_BOTH) {
            return -2147483647;
         } else {
            return this.encoder.stop();
         }
      } else {
         return -2147483644;
      }
   }
}
