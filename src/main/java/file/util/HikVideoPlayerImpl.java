/*
 * Plays video from network sessions opened through HPSClient, decodes them on a Player port that
 * renders into a SurfaceTexture, and also handles two-way voice talk, recording and snapshots.
 * startRealPlay or startPlayback only creates a session, and the session's callback later delivers
 * a stream header. dispatchStreamData opens a decoder port for that header and then feeds the
 * following data packets to the port. Most other operations need both streamHandle and playerPort,
 * and each returns false until a header has opened a port. changeStream and seekAbsPlayback swap
 * in a new session while keeping the current port, and stopPlay tears down the recording, the
 * session and the port in that order. Voice talk uses its own session, talkSessionHandle, together
 * with an AudioEngine whose received data is played on a single-thread executor.
 */
package file.util;

import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hikvision.audio.AudioCodecParam;
import com.hikvision.open.hikvideoplayer.HikFormatConversion;
import com.hikvision.open.hikvideoplayer.HikVideoPlayer;
import com.hikvision.open.hikvideoplayer.HikVideoPlayerCallback;

import hik.common.isms.hpsclient.AbsTime;
import hik.common.isms.hpsclient.AudioParam;
import hik.common.isms.hpsclient.HPSClient;
import hik.common.isms.hpsclient.HPSDataCallback;
import hik.common.isms.hpsclient.HPSVoiceDataCallBack;

import audio.engine.AudioCallbacks;
import audio.engine.AudioEngine;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

/**
 * The class  is  Video Player with ISMS.
 */
public final class HikVideoPlayerImpl implements HikVideoPlayer {
    private static final String TAG = "HikVideoPlayer";
    /**
     * Sentinel for "no handle" shared by every session handle, the player port and the record
     * handle; getOSDTime also returns it on failure.
     */
    private static final int NOT_EXIST = -1;

    /**
     * 是否打印调试日志.
     */
    public static boolean debugLog;
    /**
     * Empty array used only as a monitor for starting and stopping voice talk, separate from the
     * instance monitor that the synchronized play methods hold.
     */
    private final byte[] lock = {};
    private SurfaceTexture surfaceTexture;
    //自定义的 header data，匹配
    private byte[] headerData;
    /**
     * Holds the code from whichever call failed last: HPSClient codes (logged in hex), Player
     * codes, AudioEngine status values, or -1 when createSession returns no session.
     */
    private volatile int lastError = -1;
    //session handle
    private volatile int streamHandle = NOT_EXIST;
    //talk session
    private volatile int talkSessionHandle = NOT_EXIST;
    /**
     * Decoder port; it is assigned only by openHeaderStream after every setup step succeeds and is
     * cleared by releasePlayerPort. Callers copy it into a local so that the -1 check and the
     * later Player calls use the same value.
     */
    private volatile int playerPort = NOT_EXIST;
    /**
     * Handle from HikFormatConversion.a().createHandle(); it is -1 whenever no recording is set
     * up.
     */
    private volatile int recordHandle = NOT_EXIST;
    /**
     * Created on the first successful openAudioEngine and kept in the field afterwards, so later
     * talks reuse the same object.
     */
    private AudioEngine audioEngine;
    /**
     * Makes the FINISH status fire at most once per stream; stopPlay resets it.
     */
    private boolean streamEnded = false;
    /**
     * Set by the pre-record callback when recorded data first arrives, not by startRecord itself;
     * stopPlay checks it to decide whether to call stopRecord.
     */
    private boolean recording = false;
    /**
     * A single thread, so received voice packets are played one at a time in the order they were
     * queued, away from the HPSClient callback thread.
     */
    private ExecutorService executor;
    /**
     * playbackUrl and playbackEndTime are saved by a successful startPlayback so that
     * seekAbsPlayback can reopen the same recording; stopPlay clears both.
     */
    private String playbackUrl;
    private AbsTime playbackEndTime;

    /**
     * systemTime and calendar are scratch objects that getOSDTime creates on first use and reuses
     * on each later call.
     */
    private Player.MPSystemTime systemTime;
    private Calendar calendar;
    /**
     * With this constructor surfaceTexture stays null until setSurfaceTexture is called, and
     * openHeaderStream passes that field to playEx.
     */
    public HikVideoPlayerImpl() {
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Instantiate with the SurfaceTexture to render to.
     *
     * @param surfaceTexture Specified SurfaceTexture object.
     */
    public HikVideoPlayerImpl(SurfaceTexture surfaceTexture) {
        executor = Executors.newSingleThreadExecutor();
        this.surfaceTexture = requireNonNull(surfaceTexture, "SurfaceTexture is null");
    }

    /**
     * Throws NullPointerException with the given message when obj is null; otherwise returns obj
     * unchanged, so it can be used inline in assignments.
     */
    private static <T> T requireNonNull(T obj, @Nullable String message) {
        return Objects.requireNonNull(obj, message);
    }

    /**
     * Rejects both null and "" with a NullPointerException rather than an
     * IllegalArgumentException, and returns the string when it is non-empty.
     */
    private static String requireNonEmpty(String str, @Nullable String message) {
        if (TextUtils.isEmpty(str)) {
            throw new NullPointerException(message);
        }
        return str;
    }

    @Override
    public String getVersion() {
        return "1.1.0";
    }

    /**
     * Maps the encode type that the talk session reports to the codec settings the AudioEngine
     * needs. Fields f, d and b get the same values for every supported type, and a, c and e depend
     * on the type. For example, 49153 gives a=2, c=8000, e=64000.
     */
    private AudioCodecParam toAudioCodecParam(int type) {
        if (debugLog) {
            Log.i(TAG, "current audioEncodeType is " + Integer.toHexString(type));
        }

        AudioCodecParam audio = new AudioCodecParam();
        audio.f = 100;
        audio.d = 1;
        audio.b = 2;
        // Exactly four type values are accepted. Any other value falls through to the null return,
        // which makes startVoiceTalk stop and destroy the talk session.
        if (type == 49155) {
            audio.a = 3;
            audio.c = 16000;
            audio.e = 16000;
        } else if (type == 49153) {
            audio.a = 2;
            audio.c = 8000;
            audio.e = 64000;
        } else if (type == 49154) {
            audio.a = 1;
            audio.c = 8000;
            audio.e = 64000;
        } else if (type == 49156) {
            audio.a = 4;
            audio.c = 8000;
            audio.e = 16000;
        } else {
            if (debugLog) {
                Log.e(TAG, "the device audio type is not support by AudioEngineSDK for android ,type : " + type);
            }
            return null;
        }
        return audio;
    }

    /**
     * Pauses both the network session and the decoder. A failure in either call is only stored in
     * lastError and logged, so the method returns true whenever a session and a port both exist.
     * It is not synchronized and reads streamHandle directly.
     */
    @Override
    public boolean pause() {
        final int port = playerPort;
        if (NOT_EXIST == streamHandle || NOT_EXIST == port) {
            if (debugLog) {
                Log.i(TAG, "Current StreamHandle or PlayerPort is -1, pause invalid!");
            }
            return false;
        }

        if (!HPSClient.getIns().pause(streamHandle)) {
            lastError = HPSClient.getIns().getLastError(streamHandle);
            if (debugLog) {
                Log.e(TAG, new StringBuilder("pause failed! StreamHandle=").append(streamHandle)
                        .append(",playerPort=").append(port).append("pause() ErrorCode=")
                        .append(Integer.toHexString(lastError)).toString());
            }
        }
        // The second argument 1 pauses the port; resume calls the same method with 0.
        if (!Player.getInstance().pause(port, 1)) {
            lastError = Player.getInstance().getLastError(port);
            if (debugLog) {
                Log.e(TAG, new StringBuilder("pause failed! StreamHandle=").append(streamHandle)
                        .append(",playerPort=").append(port).append("pause() ErrorCode=")
                        .append(lastError).toString());
            }
        }

        if (debugLog) {
            Log.i(TAG, new StringBuilder("Player pausing play! StreamHandle=").append(streamHandle)
                    .append("----playerPort=").append(port).toString());
        }
        return true;
    }

    /**
     * Mirrors pause: it resumes the session and then unpauses the port with pause(port, 0).
     * Failures are only recorded, and the result is true whenever both handles exist.
     */
    @Override
    public boolean resume() {
        final int port = playerPort;
        if (NOT_EXIST == streamHandle || NOT_EXIST == port) {
            if (debugLog) {
                Log.i(TAG, "Current StreamHandle or PlayerPort is -1, resume invalid!");
            }
            return false;
        }

        if (!HPSClient.getIns().resume(streamHandle)) {
            lastError = HPSClient.getIns().getLastError(streamHandle);
            if (debugLog) {
                Log.e(TAG, new StringBuilder("Player resume failed! StreamHandle=").append(streamHandle)
                        .append(",playerPort=").append(port).append("resume() ErrorCode=")
                        .append(Integer.toHexString(lastError)).toString());
            }
        }
        if (!Player.getInstance().pause(port, 0)) {
            lastError = Player.getInstance().getLastError(port);
            if (debugLog) {
                Log.e(TAG, new StringBuilder("Player resume failed! StreamHandle=").append(streamHandle)
                        .append(",playerPort=").append(port).append("resume() ErrorCode=")
                        .append(lastError).toString());
            }
        }

        if (debugLog) {
            Log.i(TAG, new StringBuilder("Player resume play! StreamHandle=").append(streamHandle)
                    .append("----playerPort=").append(port).toString());
        }
        return true;
    }

    //data callback
    private void dispatchStreamData(int handle, int dataType, byte[] data, int size,
                                    int streamOpenMode, HikVideoPlayerCallback callback) {
        // Routes one callback packet from the HPSClient session by its dataType: 1 is a header, 2
        // and 18 are frame data, and 100 is end of stream.
        switch (dataType) {
            // stream header
            case 1: {
                // A header whose bytes equal the one that opened the current port is ignored, so
                // the running port keeps decoding. This happens when changeStream or
                // seekAbsPlayback starts a new session on the same source. When headerData is
                // null, as it is after stopPlay, the check fails and a new port is opened.
                if (Arrays.equals(headerData, data)) {
                    break;
                }
                // If the port cannot be set up, the session is released as well, so its later
                // callbacks are filtered out and the caller hears FAILED with the stored error.
                if (!openHeaderStream(handle, data, size, streamOpenMode, callback)) {
                    releaseStreamHandle();
                    if (null != callback) {
                        callback.onPlayerStatus(HikVideoPlayerCallback.Status.FAILED, getLastError());
                    }
                }
                break;
            }
            // stream data
            case 2:
            case 18:
                // Data goes to whatever port is current at that moment, including packets that
                // arrive before any header has opened a port.
                inputStreamData(data, size);
                break;
            // end of stream
            case 100:
                // Several end-of-stream packets, or one from each of two sessions, still produce a
                // single FINISH until stopPlay clears the flag.
                if (!streamEnded) {
                    streamEnded = true;
                    if (null != callback) {
                        callback.onPlayerStatus(HikVideoPlayerCallback.Status.FINISH, -1);
                    }
                }
                break;
            default:
                // Unknown packet types are logged and dropped without changing any state.
                if (debugLog) {
                    Log.e(TAG, dataType + " is no existing data type.");
                }
                break;
        }
    }

    /**
     * Reads the playerPort field directly rather than a local copy. A failed inputData only
     * updates lastError; the packet is dropped and is not retried.
     */
    private void inputStreamData(byte[] data, int realSize) {
        if (!Player.getInstance().inputData(playerPort, data, realSize)) {
            lastError = Player.getInstance().getLastError(playerPort);
            if (debugLog) {
                Log.e(TAG, new StringBuilder("An exception occurs with Player inputData(), PlayerPort=").append(playerPort)
                        .append(",ErrorCode is = ").append(lastError).toString());
            }
        }
    }

    //reports SUCCESS once the first frame of the port is displayed
    private boolean setDisplayCallback(final int port, final HikVideoPlayerCallback callback) {
        // Returns whether the Player accepted the registration. changeStream and seekAbsPlayback
        // call this again on the existing port so that their new session also produces a SUCCESS.
        return Player.getInstance().setDisplayCB(port, new PlayerCallBack.PlayerDisplayCB() {
            @Override
            public void onDisplay(int decPort, byte[] buffer, int executeTime, int sequence, int width, int height, int stamp, int type) {
                // Frames from other ports are ignored. On the first frame from this port the
                // callback unregisters itself, so SUCCESS is reported once for each registration.
                if (decPort == port) {
                    Player.getInstance().setDisplayCB(port, null);
                    if (debugLog) {
                        Log.i(TAG, new StringBuilder("StreamHandle = ").append(streamHandle)
                                .append(" <----> PlayerPort = ").append(decPort).append(" ,Player decode success,")
                                .append(" this player displaying\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7").toString());
                    }
                    if (null != callback) {
                        callback.onPlayerStatus(HikVideoPlayerCallback.Status.SUCCESS, -1);
                    }
                }
            }
        });
    }

    /**
     * @param streamOpenMode 流模式，其中 0，表示实时流，1表示回放流
     */
    private boolean openRealStream(final int sessionHandle, String rtspUrl, final int streamOpenMode, final HikVideoPlayerCallback callback) {
        // Only starts the live session. Its header and data arrive later and asynchronously
        // through the callback, so returning true does not mean video is playing yet.
        return HPSClient.getIns().startRealPlay(sessionHandle, new HPSDataCallback() {
            @Override
            public void onHPSStreamData(int streamHandle, int dataType, byte[] data, int size) {
                // The parameter streamHandle shadows the field; it is compared with the captured
                // sessionHandle so that events from any other session are ignored.
                if (streamHandle == sessionHandle) {
                    dispatchStreamData(streamHandle, dataType, data, size, streamOpenMode, callback);
                }
            }

            @Override
            public void onHPSException(int streamHandle, int msgType, int errorCode) {
                // Exceptions are forwarded as EXCEPTION with the raw code, but the session is not
                // released here.
                if (streamHandle == sessionHandle) {
                    if (debugLog) {
                        Log.e(TAG, new StringBuilder("HPSClient startRealPlay occur an exception ,StreamHandle=")
                                .append(streamHandle).append("，ErrorCode=").append(Integer.toHexString(errorCode)).toString());
                    }
                    if (null != callback) {
                        callback.onPlayerStatus(HikVideoPlayerCallback.Status.EXCEPTION, errorCode);
                    }
                }
            }
        }, rtspUrl, null);
    }

    private boolean openVoiceTalkStream(int sessionHandle, String rtspUrl, final HikVideoPlayerCallback.VoiceTalkCallback callback) {
        // Uses the talkSessionHandle field, not sessionHandle. Both receive the same value from
        // startVoiceTalk.
        return HPSClient.getIns().startVoiceTalk(talkSessionHandle, new HPSVoiceDataCallBack() {
            @Override
            public void onHPSVoiceData(int handle, int dataType, byte[] data, int dataSize) {
                // Voice packets are dropped while audioEngine is still null, which is the case on
                // the first talk until openAudioEngine finishes. They are also dropped when the
                // handle no longer matches the current talk session.
                if (audioEngine != null && talkSessionHandle == handle) {
                    enqueueVoiceData(data, dataSize);
                }
            }

            @Override
            public void onHPSVoiceException(int handle, int msgType, int errorCode) {
                // The exception is logged for any handle, but the callback only hears it for the
                // current talk session.
                if (debugLog) {
                    Log.e(TAG, new StringBuilder("HPSClient startVoiceTalk occur an exception ,SessionHandle=")
                            .append(handle).append("，ErrorCode=").append(Integer.toHexString(errorCode)).toString());
                }
                if (null != callback && talkSessionHandle == handle) {
                    callback.onTalkStatus(HikVideoPlayerCallback.Status.EXCEPTION, errorCode);
                }
            }
        }, rtspUrl, null);
    }

    /**
     * 播放回放流数据.
     */
    private boolean openPlaybackStream(final int sessionHandle, String rtspUrl, AbsTime beginTime,
                                       AbsTime endTime, final int streamOpenMode, final HikVideoPlayerCallback callback) {

        // Works like openRealStream but requests the recording between beginTime and endTime.
        // startPlayback and seekAbsPlayback both call it with stream mode 1.
        return HPSClient.getIns().playbackByTime(sessionHandle, new HPSDataCallback() {
            @Override
            public void onHPSStreamData(int streamHandle, int dataType, byte[] data, int size) {
                if (streamHandle == sessionHandle) {
                    dispatchStreamData(streamHandle, dataType, data, size, streamOpenMode, callback);
                }
            }

            @Override
            public void onHPSException(int streamHandle, int msgType, int errorCode) {
                if (streamHandle == sessionHandle) {
                    if (debugLog) {
                        Log.e(TAG, new StringBuilder("HPSClient playbackByTime occur an exception ,StreamHandle=")
                                .append(streamHandle).append("，ErrorCode=").append(Integer.toHexString(errorCode)).toString());
                    }

                    if (null != callback) {
                        callback.onPlayerStatus(HikVideoPlayerCallback.Status.EXCEPTION, errorCode);
                    }
                }
            }
        }, rtspUrl, null, beginTime, endTime);
    }

    /**
     * 播放流数据.
     */
    private boolean openHeaderStream(int streamHandle, byte[] data, int realSize, int streamOpenMode, HikVideoPlayerCallback callback) {
        // Builds a decoder port in a fixed order: get a port, set the stream mode, open the stream
        // with the header, set decoding, register the display callback and start rendering. Each
        // failure releases what has been acquired so far: freePort alone before openStream
        // succeeds, and closeStream then freePort after it.
        final int port = Player.getInstance().getPort();
        if (NOT_EXIST == port) {
            if (debugLog) {
                Log.e(TAG, "handleHeaderData failed! Player getPort is -1");
            }
            return false;
        }

        if (!Player.getInstance().setStreamOpenMode(port, streamOpenMode)) {
            lastError = Player.getInstance().getLastError(port);
            if (debugLog) {
                Log.e(TAG, new StringBuilder("handleHeaderData failed! Port=").append(port)
                        .append(" ,setStreamOpenMode() ErrorCode is = ").append(lastError).toString());
            }
            Player.getInstance().freePort(port);
            return false;
        }

        // The last argument sets a source buffer of 5 * 1024 * 1024 = 5,242,880 bytes.
        if (!Player.getInstance().openStream(port, data, realSize, 5 * 1024 * 1024)) {
            lastError = Player.getInstance().getLastError(port);
            if (debugLog) {
                Log.e(TAG, new StringBuilder("handleHeaderData failed! Port=").append(port)
                        .append(" ,openStream() ErrorCode is = ").append(lastError).toString());
            }
            Player.getInstance().freePort(port);
            return false;
        }

        // The result of setHardDecode is not checked, so a failure here does not stop the port
        // from opening.
        Player.getInstance().setHardDecode(port, 0);

        // The display callback is registered before playEx starts rendering, so it is in place for
        // the first displayed frame and its SUCCESS report.
        if (!setDisplayCallback(port, callback)) {
            lastError = Player.getInstance().getLastError(port);
            if (debugLog) {
                Log.e(TAG, new StringBuilder("handleHeaderData failed! Port=").append(port)
                        .append(" ,setDisplayCB() ErrorCode is = ").append(lastError).toString());
            }
            Player.getInstance().closeStream(port);
            Player.getInstance().freePort(port);
            return false;
        }

        // Renders into the current surfaceTexture field; to move an already running port to
        // another surface, use setVideoWindow.
        if (!Player.getInstance().playEx(port, surfaceTexture)) {
            lastError = Player.getInstance().getLastError(port);
            if (debugLog) {
                Log.e(TAG, new StringBuilder("handleHeaderData failed! Port=").append(port)
                        .append(" ,playEx() ErrorCode is = ").append(lastError).toString());
            }
            Player.getInstance().closeStream(port);
            Player.getInstance().freePort(port);
            return false;
        }

        // playerPort and headerData are published only after every step has succeeded, so other
        // methods never see a half-opened port. The port a different earlier header opened is
        // released first.
        releasePlayerPort();
        playerPort = port;
        // headerData is kept so that later identical headers are skipped and so that startRecord
        // can pass it to the format conversion.
        headerData = data;
        if (debugLog) {
            Log.i(TAG, new StringBuilder("StreamHandle = ").append(streamHandle).append(" <----> PlayerPort=")
                    .append(playerPort).append(" will play video ！").toString());
        }
        return true;
    }

    /**
     * Prepares the engine for both directions with the same codec settings: it plays the voice
     * received from the device and encodes microphone audio that the record callback sends back.
     * Any non-zero status is stored in lastError, and the engine is released before returning
     * false.
     */
    private boolean openAudioEngine(AudioCodecParam encodeParams) {
        // The engine is created only once. Later talks call init() again on the same object after
        // stopVoiceTalk has released it.
        if (audioEngine == null) {
            audioEngine = new AudioEngine(AudioEngine.MODE_BOTH);
        }
        int status = audioEngine.init();
        if (status != 0) {
            lastError = status;
            if (debugLog) {
                Log.e(TAG, "audio engine open failed, error:" + status);
            }
            return false;
        }
        // The result of setBufferMode is not checked.
        audioEngine.setBufferMode(0);
        status = audioEngine.setParam(encodeParams, AudioEngine.DIRECTION_PLAY);
        if (status != 0) {
            lastError = status;
            if (debugLog) {
                Log.e(TAG, "audio.setAudioParam PARAM_MODE_PLAY failed, error:" + status);
            }
            audioEngine.release();
            return false;
        }
        status = audioEngine.setParam(encodeParams, AudioEngine.DIRECTION_ENCODE);
        if (status != 0) {
            lastError = status;
            if (debugLog) {
                Log.e(TAG, "audio.setAudioParam PARAM_MODE_RECORDE failed, error:" + status);
            }
            audioEngine.release();
            return false;
        }
        status = audioEngine.setCallback(new AudioCallbacks.RecordDataListener() {
            @Override
            public void onRecordData(byte[] data, int size) {
                // talkSessionHandle is read on every callback, so captured audio always goes to
                // the talk session that is current at that moment.
                HPSClient.getIns().sendVoiceData(talkSessionHandle, data, size);
            }
        }, AudioEngine.CALLBACK_RECORD_DATA);
        if (status != 0) {
            lastError = status;
            if (debugLog) {
                Log.e(TAG, "audio.setAudioCallBack RECORDE_DATA_CALLBACK failed, error:" + status);
            }
            audioEngine.release();
            return false;
        }
        status = audioEngine.startPlayer();
        if (status != 0) {
            lastError = status;
            if (debugLog) {
                Log.e(TAG, "audio.startPlay failed, error:" + status);
            }
            audioEngine.release();
            return false;
        }
        status = audioEngine.startEncoder();
        if (status != 0) {
            lastError = status;
            if (debugLog) {
                Log.e(TAG, "audio.startRecord failed, error:" + status);
            }
            // The player was already started at this point, so it is paused before the engine is
            // released.
            audioEngine.pausePlayer();
            audioEngine.release();
            return false;
        }
        if (debugLog) {
            Log.e(TAG, "ISMSNetPlayer openAudioEngine success!");
        }
        return true;
    }

    //释放player port
    private boolean releasePlayerPort() {
        // Runs stop, closeStream and freePort in that order. Each failure is only logged and
        // stored, and the next step still runs, so once a port existed the field always ends at
        // -1. The result is false only when there was no port.
        final int port = playerPort;
        if (NOT_EXIST == port) {
            return false;
        }

        if (!Player.getInstance().stop(port)) {
            lastError = Player.getInstance().getLastError(port);
            if (debugLog) {
                Log.e(TAG, new StringBuilder("Player stop() failed! PlayerPort=").append(port)
                        .append(",mErrorCode is ").append(lastError).toString());
            }
        }
        //todo 这个用HPSClient是否也需要？
        if (!Player.getInstance().closeStream(port)) {
            lastError = Player.getInstance().getLastError(port);
            if (debugLog) {
                Log.e(TAG, new StringBuilder("Player closeStream() failed! PlayerPort=").append(port)
                        .append(",mErrorCode is ").append(lastError).toString());
            }
        }
        if (!Player.getInstance().freePort(port)) {
            lastError = Player.getInstance().getLastError(port);
            if (debugLog) {
                Log.e(TAG, new StringBuilder("Player freePort() failed! PlayerPort=").append(port)
                        .append(",mErrorCode is ").append(lastError).toString());
            }
        }

        if (debugLog) {
            Log.i(TAG, new StringBuilder("PlayerPort = ").append(port).append("，releasePlayerPort success!").toString());
        }
        // Cleared after the calls so that other readers keep seeing the old port until its
        // teardown has run.
        playerPort = NOT_EXIST;
        return true;
    }

    //释放session
    private boolean releaseStreamHandle() {
        // Stops the session and then destroys it. Failures are recorded but do not stop the field
        // from being reset, so the result is false only when there was no session.
        if (NOT_EXIST == streamHandle) {
            return false;
        }

        if (!HPSClient.getIns().stop(streamHandle)) {
            lastError = HPSClient.getIns().getLastError(streamHandle);
            if (debugLog) {
                Log.e(TAG, new StringBuilder("HPSClient stop() failed! StreamHandle=")
                        .append(streamHandle).append(",mErrorCode is ")
                        .append(Integer.toHexString(lastError)).toString());
            }
        }
        if (!HPSClient.getIns().destroySession(streamHandle)) {
            lastError = HPSClient.getIns().getLastError(streamHandle);
            if (debugLog) {
                Log.e(TAG, new StringBuilder("HPSClient destroySession() failed! StreamHandle=")
                        .append(streamHandle).append(",mErrorCode is ")
                        .append(Integer.toHexString(lastError)).toString());
            }
        }
        if (debugLog) {
            Log.i(TAG, new StringBuilder("StreamHandle = ").append(streamHandle)
                    .append("，releaseSessionHandle success!").toString());
        }
        streamHandle = NOT_EXIST;
        return true;
    }

    @Override
    public long getOSDTime() {
        final int port = playerPort;

        if (NOT_EXIST == port) {
            if (debugLog) {
                Log.i(TAG, "Current PlayerPort is -1, getOSDTime invalid!");
            }
            return NOT_EXIST;
        }
        if (null == this.systemTime) {
            this.systemTime = new Player.MPSystemTime();
        }

        // The fields are zeroed before every call so that a call that fills nothing shows year 0,
        // and the check below then turns that into -1.
        this.systemTime.year = 0;
        this.systemTime.month = 0;
        this.systemTime.day = 0;
        this.systemTime.hour = 0;
        this.systemTime.min = 0;
        this.systemTime.sec = 0;

        if (!Player.getInstance().getSystemTime(port, this.systemTime)) {
            lastError = Player.getInstance().getLastError(port);
            return NOT_EXIST;
        }

        if (0 == this.systemTime.year) {
            lastError = Player.getInstance().getLastError(port);
            return NOT_EXIST;
        }

        if (calendar == null) {
            calendar = new GregorianCalendar();
        }

        // Player months start at 1 and Calendar months at 0, so a month value of 3 is passed as 2.
        calendar.set(this.systemTime.year, this.systemTime.month - 1, this.systemTime.day, this.systemTime.hour, this.systemTime.min, this.systemTime.sec);
        return calendar.getTimeInMillis();
    }

    @Override
    public boolean capturePicture(@NonNull String bitmapPath) {
        // An empty path throws before the port is checked, so the NullPointerException comes even
        // when nothing is playing.
        requireNonEmpty(bitmapPath, "BitmapPath is empty!");
        if (playerPort == NOT_EXIST) {
            if (debugLog) {
                Log.i(TAG, "Current PlayerPort is -1, capture invalid!");
            }
            return false;
        }
        DataBuffer jpegData = getJpegFrame();
        if (null == jpegData) {
            if (debugLog) {
                Log.e(TAG, "Player captureBitmap getJPEGData failed !");
            }
            return false;
        }

        // Only a file that has been written counts as success; a failure here leaves lastError
        // unchanged.
        if (!FileUtils.writeFile(bitmapPath, jpegData)) {
            if (debugLog) {
                Log.e(TAG, "Player createPictureFile failed !");
            }
            return false;
        }
        if (debugLog) {
            Log.d(TAG, "Player capturePicture success ! bitmapPath = " + bitmapPath);
        }
        return true;

    }

    /**
     * Sizes a buffer from the current picture dimensions and asks the Player to write a JPEG into
     * it. The DataBuffer fields are reused: sequence holds the height and offset holds the width.
     */
    private DataBuffer getJpegFrame() {
        final int port = playerPort;
        if (port == NOT_EXIST) {
            if (debugLog) {
                Log.i(TAG, "Current PlayerPort is -1, getJPEGData invalid!");
            }
            return null;
        }
        DataBuffer jpegData = new DataBuffer();
        Player.MPInteger w = new Player.MPInteger();
        Player.MPInteger h = new Player.MPInteger();
        if (!Player.getInstance().getPictureSize(port, w, h)) {
            lastError = Player.getInstance().getLastError(port);
            if (debugLog) {
                Log.d(TAG, "Player getPictureSize failed! playerPort=" + port);
            }
            return null;
        }
        jpegData.sequence = h.value;
        jpegData.offset = w.value;

        // The buffer has width * height * 3 / 2 bytes. For 1920 by 1080 that is 2,073,600 * 3 / 2
        // = 3,110,400. A zero dimension, or a product that overflows int to a negative value, is
        // caught by the check below.
        int bufSize = jpegData.sequence * jpegData.offset * 3 / 2;
        if (bufSize <= 0) {
            lastError = Player.getInstance().getLastError(port);
            return null;
        }
        byte[] buffer = new byte[bufSize];
        Player.MPInteger realSize = new Player.MPInteger();
        // getJPEG writes the length of the encoded image into realSize.
        if (!Player.getInstance().getJPEG(port, buffer, bufSize, realSize)) {
            lastError = Player.getInstance().getLastError(port);
            if (debugLog) {
                Log.d(TAG, "Player getJPEG failed! playerPort=" + port);
            }
            return null;
        }
        // Only the first realSize bytes of buffer hold the JPEG. The capacity is recorded separately
        // in size.
        if (realSize.value <= 0) {
            lastError = Player.getInstance().getLastError(port);
            return null;
        }
        jpegData.bytes = buffer;
        // size comes from realSize, the JPEG length reported by getJPEG, not from buffer.length.
        // Writers must use size, because the bytes past it are unused buffer.
        jpegData.size = realSize.value;
        if (debugLog) {
            Log.d(TAG, "Player getJPEGData success! playerPort=" + port);
        }
        return jpegData;
    }

    @Override
    public boolean enableSound(boolean open) {
        final int port = playerPort;
        if (port == NOT_EXIST) {
            if (debugLog) {
                Log.e(TAG, "Current PlayerPort is -1, openAudio invalid!");
            }
            return false;
        }

        if (open) {
            if (!Player.getInstance().playSound(port)) {
                lastError = Player.getInstance().getLastError(port);
                if (debugLog) {
                    Log.e(TAG, new StringBuilder("playSound failed! Port=").append(port)
                            .append("，ErrorCode = ").append(lastError).toString());
                }
                return false;
            }
        } else {
            if (!Player.getInstance().stopSound()) {
                lastError = Player.getInstance().getLastError(port);
                if (debugLog) {
                    Log.e(TAG, new StringBuilder("stopSound failed! Port=").append(port)
                            .append("，ErrorCode = ").append(lastError).toString());
                }
                return false;
            }
        }
        if (debugLog) {
            Log.i(TAG, "enableSound success! " + "playerPort=" + port);
        }
        return true;
    }

    /**
     * @param newFilePath 录制的文件路径
     */
    @Override
    public boolean startRecord(@NonNull String newFilePath) {
        requireNonEmpty(newFilePath, "MediaFilePath is empty!");

        final int port = playerPort;
        if (port == NOT_EXIST) {
            if (debugLog) {
                Log.i(TAG, "Current PlayerPort is -1, startRecord invalid!");
            }
            return false;
        }

        // A result of -1 from createHandle means no handle was created.
        this.recordHandle = HikFormatConversion.a().createHandle();
        if (NOT_EXIST == this.recordHandle) {
            if (debugLog) {
                Log.e(TAG, "FormatConversion createHandle failed");
            }
            return false;
        }

        // headerData belongs to the port currently playing, and the conversion needs it to
        // interpret the data that follows.
        if (!HikFormatConversion.a().start(this.recordHandle, headerData, newFilePath)) {
            HikFormatConversion.a().destroyHandle(this.recordHandle);
            this.recordHandle = NOT_EXIST;
            if (debugLog) {
                Log.e(TAG, "FormatConversion start failed");
            }
            return false;
        }

        if (!Player.getInstance().setPreRecordFlag(port, true)) {
            lastError = Player.getInstance().getLastError(port);
            if (debugLog) {
                Log.e(TAG, new StringBuilder("Player setPreRecordFlag failed! mErrorCode is ")
                        .append(lastError).toString());
            }
            HikFormatConversion.a().stop(this.recordHandle);
            HikFormatConversion.a().destroyHandle(this.recordHandle);
            this.recordHandle = NOT_EXIST;
            return false;
        }

        if (!Player.getInstance().setPreRecordCallBack(port, new PlayerCallBack.PlayerPreRecordCB() {
            @Override
            public void onPreRecord(int nPort, byte[] data, int realSize) {
                // Data is accepted only from the port that is current when it arrives, and it is
                // written to the recordHandle field as it stands at that moment.
                if (nPort == playerPort) {
                    HikFormatConversion.a().inputSourceData(recordHandle, data, realSize);
                    recording = true;
                }
            }
        })) {
            lastError = Player.getInstance().getLastError(port);
            if (debugLog) {
                Log.e(TAG, new StringBuilder("Player setPreRecordCallBack failed! mErrorCode is ")
                        .append(lastError).toString());
            }
            Player.getInstance().setPreRecordFlag(port, false);
            HikFormatConversion.a().stop(this.recordHandle);
            HikFormatConversion.a().destroyHandle(this.recordHandle);
            this.recordHandle = NOT_EXIST;
            return false;
        }

        if (debugLog) {
            Log.i(TAG, "Player start record! " + "playerPort=" + port);
        }
        return true;
    }

    @Override
    public boolean startVoiceTalk(@NonNull String rtspUrl, @NonNull HikVideoPlayerCallback.VoiceTalkCallback callback) {
        requireNonEmpty(rtspUrl, "talkUrl is null");

        synchronized (lock) {
            talkSessionHandle = HPSClient.getIns().createSession();
            if (NOT_EXIST == talkSessionHandle) {
                lastError = -1;
                if (debugLog) {
                    Log.e(TAG, new StringBuilder("startVoiceTalk createSession fail! createSession ErrorCode=")
                            .append(lastError).toString());
                }
                return false;
            }

            if (!openVoiceTalkStream(talkSessionHandle, rtspUrl, callback)) {
                lastError = HPSClient.getIns().getLastError(talkSessionHandle);
                HPSClient.getIns().destroySession(talkSessionHandle);
                if (debugLog) {
                    Log.e(TAG, new StringBuilder("startVoiceTalk failed, startVoiceTalk ErrorCode:")
                            .append(Integer.toHexString(lastError)).toString());
                }
                return false;
            }

            // The encode type reported here is what toAudioCodecParam uses, so getAudioInfo has to
            // run after the talk stream has started.
            AudioParam audioParam = new AudioParam();
            if (!HPSClient.getIns().getAudioInfo(talkSessionHandle, audioParam)) {
                lastError = HPSClient.getIns().getLastError(talkSessionHandle);
                HPSClient.getIns().stop(talkSessionHandle);
                HPSClient.getIns().destroySession(talkSessionHandle);
                if (debugLog) {
                    Log.e(TAG, new StringBuilder("startVoiceTalk failed, getAudioInfo ErrorCode:")
                            .append(Integer.toHexString(lastError)).toString());
                }
                return false;
            }

            AudioCodecParam codecParam = toAudioCodecParam(audioParam.encodeType);
            if (codecParam == null) {
                HPSClient.getIns().stop(talkSessionHandle);
                HPSClient.getIns().destroySession(talkSessionHandle);
                return false;
            }

            if (!openAudioEngine(codecParam)) {
                HPSClient.getIns().stop(talkSessionHandle);
                HPSClient.getIns().destroySession(talkSessionHandle);
                return false;
            }

            // SUCCESS for voice talk is reported on the calling thread, whereas playback SUCCESS
            // comes later from the first displayed frame.
            if (null != callback) {
                callback.onTalkStatus(HikVideoPlayerCallback.Status.SUCCESS, -1);
            }
            return true;
        }
    }

    @Override
    public boolean stopVoiceTalk() {
        if (NOT_EXIST == talkSessionHandle) {
            if (debugLog) {
                Log.i(TAG, "Current TalkSessionId is -1, stopVoiceTalk invalid!");
            }
            return false;
        }

        if (this.audioEngine == null) {
            if (debugLog) {
                Log.i(TAG, "Current AudioEngine is null, stopVoiceTalk invalid!");
            }
            return false;
        }

        synchronized (lock) {
            this.audioEngine.stopEncoder();
            this.audioEngine.pausePlayer();
            this.audioEngine.release();

            HPSClient.getIns().stop(talkSessionHandle);
            HPSClient.getIns().destroySession(talkSessionHandle);
            // After this reset the voice callbacks no longer match any handle, so late packets and
            // exceptions from the old session are ignored.
            talkSessionHandle = NOT_EXIST;

            if (debugLog) {
                Log.d(TAG, "stopVoiceTalk success!");
            }
            return true;
        }

    }

    /**
     * Each packet becomes one task on the single-thread executor. audioEngine is checked again
     * when the task runs, because the packet was only queued.
     */
    private void enqueueVoiceData(final byte[] data, final int realSize) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (audioEngine != null) {
                    audioEngine.playData(data, realSize);
                }
            }
        });
    }

    @Override
    public synchronized boolean changeStream(@NonNull String rtspUrl, @NonNull HikVideoPlayerCallback callback) {
        requireNonEmpty(rtspUrl, "changeStream failed! liveRtspUrl is null");

        final int port = playerPort;
        if (NOT_EXIST == port) {
            if (debugLog) {
                Log.i(TAG, "Current PlayerPort is -1, changeStream invalid!");
            }
            return false;
        }

        final int sessionHandle = HPSClient.getIns().createSession();
        if (NOT_EXIST == sessionHandle) {
            lastError = -1;
            // Unlike most methods, these error logs are written even when debugLog is false.
            Log.e(TAG, new StringBuilder("startPlaybackEx failed! createSession() ErrorCode=")
                    .append(lastError).toString());
            return false;
        }

        if (!openRealStream(sessionHandle, rtspUrl, 0, callback)) {
            lastError = HPSClient.getIns().getLastError(sessionHandle);
            Log.e(TAG, new StringBuilder("startRealPlay failed! SessionHandle=").append(sessionHandle)
                    .append(",").append("startRealPlay() ErrorCode=")
                    .append(Integer.toHexString(lastError)).toString());
            // If the new session cannot start, the old session and port are left untouched and
            // keep playing.
            HPSClient.getIns().destroySession(sessionHandle);
            return false;
        }

        if (!setDisplayCallback(port, callback)) {
            lastError = Player.getInstance().getLastError(port);
            if (debugLog) {
                Log.e(TAG, new StringBuilder("changeStream failed! Port=").append(port)
                        .append(" ,setPlayerDisplayCB() ErrorCode is = ")
                        .append(lastError).toString());
            }
            // stopPlay tears down the current session, the port and any recording.
            stopPlay();
            return false;
        }

        // The old session is released only after the new one is running, so any earlier failure
        // leaves the previous stream in place.
        releaseStreamHandle();
        streamHandle = sessionHandle;

        if (debugLog) {
            Log.i(TAG, "changeStream success! SessionHandle=" + streamHandle);
        }
        return true;
    }

    @Override
    public void setSurfaceTexture(@NonNull SurfaceTexture surface) {
        this.surfaceTexture = requireNonNull(surface, "SurfaceTexture is null");
    }

    @Override
    public boolean setVideoWindow(@Nullable SurfaceTexture surface) {
        final int port = playerPort;
        if (port == NOT_EXIST) {
            if (debugLog) {
                Log.i(TAG, "Current PlayerPort is -1, setVideoWindow invalid!");
            }
            return false;
        }
        if (Player.getInstance().setVideoWindow(port, 0, surface)) {
            return true;
        } else {
            lastError = Player.getInstance().getLastError(port);
            if (debugLog) {
                Log.i(TAG, new StringBuilder("setVideoWindow failed! playerPort=").append(port)
                        .append("setVideoWindow() ErrorCode=").append(lastError).toString());
            }
            return false;
        }
    }

    @Override
    public synchronized boolean startPlayback(@NonNull String playbackUrl, @NonNull AbsTime beginTime,
                                              @NonNull AbsTime endTime, @NonNull HikVideoPlayerCallback callback) {
        requireNonEmpty(playbackUrl, "startPlayback failed!  playbackUrl is null");
        requireNonNull(beginTime, "startPlayback failed!  start time is null");

        if (NOT_EXIST != streamHandle) {
            if (debugLog) {
                Log.i(TAG, new StringBuilder("Current StreamHandle :").append(streamHandle)
                        .append("--->Stop this StreamHandle that is playbacking")
                        .append("........................").toString());
            }
            stopPlay();
        }

        // The new handle is written to the field before the stream is opened, so the failure path
        // below has to reset it to -1 itself.
        streamHandle = HPSClient.getIns().createSession();
        if (NOT_EXIST == streamHandle) {
            lastError = -1;
            if (debugLog) {
                Log.e(TAG, new StringBuilder("startPlayback failed! createSession() ErrorCode=")
                        .append(lastError).toString());
            }
            return false;
        }

        if (!openPlaybackStream(streamHandle, playbackUrl, beginTime, endTime, 1, callback)) {
            lastError = HPSClient.getIns().getLastError(streamHandle);
            if (debugLog) {
                Log.e(TAG, new StringBuilder("startPlayback failed! StreamHandle=").append(streamHandle)
                        .append(",").append("playbackByTime() ErrorCode=").append(Integer.toHexString(lastError)).toString());
            }
            HPSClient.getIns().destroySession(streamHandle);
            streamHandle = NOT_EXIST;
            return false;
        }
        // These are saved only on success, and seekAbsPlayback reuses them for every later seek.
        this.playbackUrl = playbackUrl;
        this.playbackEndTime = endTime;
        if (debugLog) {
            Log.i(TAG, "startPlayback success! StreamHandle=" + streamHandle);
        }
        return true;
    }

    @Override
    public synchronized boolean startRealPlay(@NonNull String rtspUrl, @NonNull HikVideoPlayerCallback callback) {
        requireNonEmpty(rtspUrl, "startRealPlay failed! liveRtspUrl is null");

        if (streamHandle != NOT_EXIST) {
            if (debugLog) {
                Log.i(TAG, new StringBuilder("Current StreamHandle :").append(streamHandle)
                        .append("--->Release this StreamHandle that is previewing")
                        .append("........................").toString());
            }
            stopPlay();
        }

        streamHandle = HPSClient.getIns().createSession();
        if (streamHandle == NOT_EXIST) {
            lastError = -1;
            if (debugLog) {
                Log.e(TAG, new StringBuilder("startRealPlay failed! createSession() ErrorCode=")
                        .append(lastError).toString());
            }
            return false;
        }
        if (!openRealStream(streamHandle, rtspUrl, 0, callback)) {
            lastError = HPSClient.getIns().getLastError(streamHandle);
            if (debugLog) {
                Log.e(TAG, new StringBuilder("startRealPlay failed! StreamHandle=").append(streamHandle)
                        .append(",").append("startRealPlay() ErrorCode=").append(Integer.toHexString(lastError)).toString());
            }
            HPSClient.getIns().destroySession(streamHandle);
            streamHandle = NOT_EXIST;
            return false;
        }
        if (debugLog) {
            Log.i(TAG, "startRealPlay success! StreamHandle=" + streamHandle);
        }
        return true;
    }

    @Override
    public synchronized boolean stopPlay() {
        // The order matters: stopRecord returns early when playerPort is already -1, so it has to
        // run before releasePlayerPort.
        if (recording) {
            if (debugLog) {
                Log.i(TAG, new StringBuilder("Current StreamHandle :").append(streamHandle)
                        .append("--->This player stopping record").append("........................").toString());
            }
            stopRecord();
        }

        releaseStreamHandle();
        releasePlayerPort();
        streamEnded = false;
        playbackUrl = "";
        playbackEndTime = null;
        // Clearing the header makes the Arrays.equals check fail for the next stream, so its
        // header opens a new port even when its bytes match the old one.
        headerData = null;
        return true;
    }

    /**
     * @return last error code.
     */
    @Override
    public int getLastError() {
        return lastError;
    }

    @Override
    public boolean stopRecord() {
        final int port = playerPort;
        if (port == NOT_EXIST) {
            if (debugLog) {
                Log.i(TAG, "Current PlayerPort is -1, stopRecord invalid!");
            }
            return false;
        }

        Player.getInstance().setPreRecordCallBack(port, null);
        Player.getInstance().setPreRecordFlag(port, false);

        HikFormatConversion.a().stop(recordHandle);
        HikFormatConversion.a().destroyHandle(recordHandle);
        recordHandle = NOT_EXIST;
        recording = false;
        if (debugLog) {
            Log.i(TAG, "Player stop record! " + "playerPort=" + port);
        }
        return true;
    }

    @Override
    public synchronized boolean seekAbsPlayback(@NonNull AbsTime seekTime, @NonNull HikVideoPlayerCallback callback) {
        requireNonNull(seekTime, "seekTime is null");

        final int port = playerPort;
        if (NOT_EXIST == port) {
            if (debugLog) {
                Log.i(TAG, "Current PlayerPort is -1, seekAbsPlayback invalid!");
            }
            return false;
        }

        final int sessionHandle = HPSClient.getIns().createSession();
        if (NOT_EXIST == sessionHandle) {
            lastError = -1;
            if (debugLog) {
                Log.e(TAG, new StringBuilder("startPlayback failed! createSession() ErrorCode=")
                        .append(lastError).toString());
            }

            return false;
        }

        if (!openPlaybackStream(sessionHandle, this.playbackUrl, seekTime, this.playbackEndTime, 1, callback)) {
            lastError = HPSClient.getIns().getLastError(sessionHandle);
            if (debugLog) {
                Log.e(TAG, new StringBuilder("startPlayback failed! StreamHandle=").append(sessionHandle)
                        .append(",").append("playbackByTime() ErrorCode=").append(Integer.toHexString(lastError)).toString());
            }
            // If the new session cannot start, the current playback keeps running at its old
            // position.
            HPSClient.getIns().destroySession(sessionHandle);
            return false;
        }

        if (!setDisplayCallback(port, callback)) {
            lastError = Player.getInstance().getLastError(port);
            if (debugLog) {
                Log.e(TAG, new StringBuilder("seekAbsPlayback failed! Port=").append(port)
                        .append(" ,setPlayerDisplayCB() ErrorCode is = ")
                        .append(lastError).toString());
            }
            // As in changeStream, a failed re-arm tears down the whole current playback.
            stopPlay();
            return false;
        }

        releaseStreamHandle();
        // Data buffered from the old position is discarded. This runs after the old session is
        // released, so that session cannot add data after the reset.
        Player.getInstance().resetSourceBuffer(port);

        streamHandle = sessionHandle;
        if (debugLog) {
            Log.i(TAG, "seekAbsPlayback success! StreamHandle=" + streamHandle + ", PlayerPort=" + port);
        }
        return true;
    }
}
