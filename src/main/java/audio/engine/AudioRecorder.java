/*
 * Captures mono 16-bit PCM from an AudioRecord and hands it, block by block, to a codec and the
 * registered listeners. start builds the recorder, sizes the buffers through configureBuffers,
 * registers this object for periodic position updates and begins recording. onPeriodicNotification
 * then reads each block, passes raw PCM to the raw listener, feeds the codec 320-byte slices and
 * forwards its output to the frame listener, optionally after a second codec pass. An int state (0
 * recording, 1 stopped, 2 closed) gates the entry points: setRecordSource works only when closed,
 * stop only while recording, and close releases everything and returns to closed. The data
 * callback and session ID are static, so all instances share them.
 */
package audio.engine;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.util.Log;

import com.hikvision.audio.AudioCodec;
import com.hikvision.audio.AudioCodecParam;

/**
 * 音频录制封装类
 */
public class AudioRecorder implements AudioRecord.OnRecordPositionUpdateListener {
    private final String TAG = "AudioRecoder";

    private final int modeNone = 0;
    private final int modeRecord = 1;
    private final int modeCommunication = 2;

    /*
     * 客户端数据回调接口，该数据回调对应的是编码数据等
     */
    private static AudioCallbacks.EncodedDataListener dataCallback;

    /*
     * 获取音频会话ID，一般用于回声消除。
     * AudioRecord对象创建后则会生成。
     */
    private static int audioSessionId;
    /**
     * Set only when start builds a recorder in voice mode 0; it stays 0 until then and close does
     * not reset it.
     */
    public static int getSessionId() {return audioSessionId;}

    /*
     * 是否对编码后的数据再做处理
     */
    private boolean needsProcessing;


    private void deliverPcm(byte[] data, int length) {
        if (data != null || length > 0) {
            if (dataCallback != null) {
                dataCallback.onEncodedData(data, length);
            }
        }
    }

    private void deliverEncoded(byte[] data, int length) {
        if (data != null || length > 0) {
            if (dataCallback != null) {
                dataCallback.onEncodedData(data, length);
            }
        }
    }

    /*
     * AGC : AutomaticGainControl，自动增益控制，适用对声音增幅。
     * AEC : AcousticEchoCanceler，回声消除，语音通话时避免对方讲话的声音与自己录入的声音相抵消。
     * 这两个都是用于语音通话时使用的一些功能，由于需要与AudioRecord的音频源绑定，那就需要对AudioRecord对象进行直接访问。
     */
    private int useVoiceMode = 0;// 0 使用VOICE_COMMUNICATION音频源并开启AEC，其他值使用audioSource
    private AcousticEchoCanceler echoCanceler = null;
    private AutomaticGainControl gainControl = null;

    // 通道配置
    private final int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    // 表示数据编码方式的格式
    private final int encodingFormat = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * The defaults describe one 1/25 s block at 8000 Hz: 320 samples, or 640 bytes of 16-bit PCM.
     * start overwrites the block sizes and period through configureBuffers, so of these only
     * sampleRate reaches the recorder.
     */
    private int sampleRate = 8000;// 采样率
    private int audioSource = MediaRecorder.AudioSource.MIC;
    private int positionPeriod = sampleRate / 25 * 1;
    // 目标编码后的数据块的字节数
    private int encodedBufferSize = sampleRate / 25 * 1 * 2;
    private int minBufferSize = 0;// 最小缓冲区数,动态计算
    // 表示每次从音频流中读取的字节数
    private int frameBufferSize = (sampleRate / 25) * 1 * 2;
    // 录音录制的状态：0 录音中，1 已停止，2 已关闭
    private int state = 2;

    /*
     * AudioRecord,AudioRecord与AudioTrack具有强烈的互补性。
     * 它可用于采集声音硬件产生的原始数据，也可用于将任意字节流与任意编码格式、通道配置等参数进行绑定。
     */
    private AudioRecord audioRecord = null;
    // AudioRecord读取输出的音频数据
    private byte[] pcmBuffer = null;
    // 编码后的音频数据
    private byte[] encodedBuffer = null;
    // 处理后的音频数据
    private byte[] processedBuffer = null;

    // 音频处理的编解码类
    private AudioCodec codec = null;
    // 数据回调接口
    private AudioCallbacks.RecordDataListener frameListener = null;
    // 原始数据回调接口
    private AudioCallbacks.PlaybackDataListener rawListener = null;

    public AudioRecorder(AudioCodec codec) {
        this.codec = codec;
    }

    /**
     * 设置目标音频编码格式以及对应编码后的数据块的字节数
     */
    public boolean configureBuffers(int format) {
        // Sizes are bytes of 16-bit mono PCM, and the notification period is counted in frames, so
        // it is half the block: the default 320-byte block gives 160 frames, or 20 ms at 8000 Hz.
        this.frameBufferSize = 320;
        this.positionPeriod = this.frameBufferSize / 2;
        this.encodedBufferSize = 320;

        // Format codes 5, 6 and 10 take 640-byte blocks (period 320) with a 2048-byte encoded
        // buffer. Code 9 takes 960-byte blocks (period 480) with 1280. Any other code keeps the
        // 320-byte defaults, and the method returns true in every case.
        if (6 == format || 5 == format || 10 == format) {
            this.encodedBufferSize = 2048;
            this.frameBufferSize = 640;
            this.positionPeriod = this.frameBufferSize / 2;
        } else if (9 == format) {
            this.encodedBufferSize = 1280;
            this.frameBufferSize = 960;
            this.positionPeriod = this.frameBufferSize / 2;
        }
        return true;
    }

    /**
     * Read only by start when it builds a recorder from the closed state. Mode 0 ignores the
     * source chosen through setRecordSource.
     */
    public void setVoiceMode(int mode) {
        useVoiceMode = mode;
    }

    /**
     * 设置数据回调接口
     */
    public synchronized void setDataCallback(AudioCallbacks.EncodedDataListener dataCallback) {
        // Stored in a static field, so a callback set through any recorder replaces the one used
        // by every recorder.
        AudioRecorder.dataCallback = dataCallback;
    }

    /**
     * 设置原始数据回调接口
     */
    public synchronized void setRawCallback(AudioCallbacks.PlaybackDataListener rawCallback) {
        this.rawListener = rawCallback;
    }

    /**
     * 设置数据回调接口
     */
    public synchronized void setFrameCallback(AudioCallbacks.RecordDataListener frameCallback) {
        // close clears this listener. onPeriodicNotification does nothing while it is null, not
        // even the raw callback, so after a close it has to be set again for data to flow.
        this.frameListener = frameCallback;
    }

    /**
     * 设置音频参数
     */
    public void applyParam(AudioCodecParam param) {
        // Takes effect only when start next builds an AudioRecord from the closed state. A stopped
        // or running recorder keeps its rate.
        sampleRate = param.c;
    }

    /**
     * 设置音频采集来源。
     */
    public int setRecordSource(int source) {
        int rc = ErrorCodes.SUCCESS;

        // Codes 0, 1 and 2 map to DEFAULT, MIC and CAMCORDER. Any other code returns
        // ERROR_NOT_SUPPORTED and leaves the source unchanged, and so does any call made while the
        // recorder is not closed, which returns ERROR_CLOSED. The source is used only when the
        // voice mode is not 0.
        if (state != 2) {
            rc = ErrorCodes.ERROR_CLOSED;
        } else {
            switch (source) {
                case 0:
                    audioSource = MediaRecorder.AudioSource.DEFAULT;
                    break;
                case 1:
                    audioSource = MediaRecorder.AudioSource.MIC;
                    break;
                case 2:
                    audioSource = MediaRecorder.AudioSource.CAMCORDER;
                    break;
                default:
                    rc = ErrorCodes.ERROR_NOT_SUPPORTED;
                    break;
            }
        }
        return rc;
    }

    public void setProcessing(boolean process) {
        needsProcessing = process;
    }

    /**
     * 启动音频采集
     */
    public int start(int format) {
        // A second start while recording is refused. From state 1 (stopped), setup is skipped and
        // the existing AudioRecord, buffers and codec setup are reused, so the format argument is
        // ignored.
        if (state == 0) {
            return ErrorCodes.ERROR_CLOSED;
        }

        try {
            if (state == 2) {
                // 获取满足录音条件的最小缓存大小
                minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, encodingFormat);
                if (useVoiceMode == 0) {
                    // 构造AudioRecord对象
                    audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                            sampleRate, channelConfig, encodingFormat, minBufferSize);
                    // 获取音频会话ID
                    audioSessionId = audioRecord.getAudioSessionId();
                    if (AcousticEchoCanceler.isAvailable()) {
                        echoCanceler = AcousticEchoCanceler.create(audioSessionId);
                        if (null != echoCanceler) {
                            // 开启回声消除
                            echoCanceler.setEnabled(true);
                        }
                    }
                }else {
                    audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig,
                            encodingFormat, minBufferSize);
                }

                if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                    Log.i(TAG, "AudioRecord STATE_UNINITIALIZED");
                    return ErrorCodes.ERROR_FAILED;
                }

                // 设置编码后的音频块的大小
                configureBuffers(format);

                // 获取记录到录制数据缓冲区的最大的字节数
                this.pcmBuffer = new byte[this.frameBufferSize];
                // configureBuffers must run before this point, because both the read buffer and
                // the notification period depend on its sizes.
                audioRecord.setRecordPositionUpdateListener(this);
                // 设置采集进度更新周期
                int result = audioRecord.setPositionNotificationPeriod(this.positionPeriod);
                // A negative result is an AudioRecord error code.
                // On failure state is set to 0 first, as below, so close() releases the recorder and
                // the echo canceler built above.
                if (result < 0) {
                    state = 0;
                    close();
                    return ErrorCodes.ERROR_FAILED;
                }
                // A result other than SUCCESS from codec.i is passed back to the caller unchanged,
                // after close.
                int ret = codec.i(format);
                if (ret != ErrorCodes.SUCCESS) {
                    state = 0;
                    close();
                    return ret;
                }
                encodedBuffer = new byte[this.encodedBufferSize];
                // 处理后的音频数据
                processedBuffer = new byte[3072];
            }
            // 开始录音录制
            audioRecord.startRecording();
        } catch (Exception e) {
            // An exception from construction, codec setup or startRecording is logged and reported
            // as ERROR_UNINITIALIZED. The recorder reference is dropped and state keeps its value.
            Log.i(TAG, "AudioRecord record exception: " + e.toString());
            audioRecord = null;
            return ErrorCodes.ERROR_UNINITIALIZED;
        }

        // 通过AudioRecord的read方法读取音频数据,数据采集的入口
        int bytesCount = audioRecord.read(pcmBuffer, 0, pcmBuffer.length);
        // This first read runs on the calling thread. A negative count is an AudioRecord error,
        // and the state is set to 0 only so that close() stops and releases the recorder.
        if (bytesCount < 0) {
            state = 0;
            close();
            return ErrorCodes.ERROR_UNINITIALIZED;
        }

        // 设置状态为录音中
        state = 0;

        // state is already 0 here, so close accepts the call and tears everything down back to
        // closed.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            close();
            Log.e(TAG, "AudioRecord RECORDSTATE_STOPPED");
            return ErrorCodes.ERROR_UNINITIALIZED;
        }
        return ErrorCodes.SUCCESS;
    }

    public synchronized int close() {
        // Closing twice returns ERROR_INVALID_STATE. From recording or stopped, close stops,
        // detaches and releases the recorder, releases the effects and drops the buffers.
        // pcmBuffer, rawListener and the static data callback are kept.
        if (state == 2) {
            return ErrorCodes.ERROR_INVALID_STATE;
        }

        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.setRecordPositionUpdateListener(null);
            audioRecord.release();
            audioRecord = null;
        }

        if (echoCanceler != null) {
            echoCanceler.release();
            echoCanceler = null;
        }

        if (gainControl != null) {
            gainControl.release();
            gainControl = null;
        }

        frameListener = null;
        encodedBuffer = null;
        processedBuffer = null;

        Log.i(TAG, "close record");

        state = 2;
        return ErrorCodes.SUCCESS;
    }

    public synchronized int stop() {
        // Allowed only while recording. The AudioRecord is stopped but not released, so a later
        // start resumes it without rebuilding, and close is still needed to free it.
        if (state != 0) {
            return ErrorCodes.ERROR_CLOSED;
        }

        if (audioRecord != null) {
            audioRecord.stop();
        }

        Log.i(TAG, "stop record");
        state = 1;
        return ErrorCodes.SUCCESS;
    }

    /**
     * 当录制的数据达到指定大小时的回调函数
     */
    @Override
    public synchronized void onPeriodicNotification(AudioRecord recorder) {
        // Notifications that arrive after stop or close are dropped by this check.
        if (state != 0) {
            // 非录音状态，则直接返回
            return;
        }

        if (recorder != null) {
            // 录音状态，则通过AudioRecord的read方法读取音频数据
            int readSize = recorder.read(pcmBuffer, 0,
                    pcmBuffer.length);
            // 返回到pcmBuffer中的数据编码为ENCODING_PCM_16BIT，这意味着一个short或是其对应的二进制数据占两个byte字节
            if (readSize > 0 && frameListener != null) {
                int encodedSize = 0;
                int oldReadSize = 0;

                // 拿到原始数据
                if (rawListener != null) {
                    // Raw PCM is delivered before encoding, because the slicing below overwrites
                    // pcmBuffer in place.
                    rawListener.onPlaybackData(pcmBuffer, readSize);
                }

                // The codec gets 320-byte slices from the front of pcmBuffer, and the rest is
                // shifted down after each one. For a 640-byte read, slice one is encoded, readSize
                // drops to 320 and the tail moves to offset 0. Slice two is then encoded,
                // oldReadSize is 320 and the loop ends. A 960-byte read takes three passes.
                while (true) {
                    // 编码pcm数据
                    int encodedLength = codec.c(
                            pcmBuffer, 320, encodedBuffer);

                    if (encodedLength > 0) {
                        // With processing on, each positive codec.c result goes through codec.d
                        // into processedBuffer, and that output is delivered in place of the
                        // encoded bytes.
                        if (needsProcessing) {
                            encodedSize = codec.d(
                                    encodedBuffer, encodedLength, processedBuffer);
                            frameListener.onRecordData(processedBuffer, encodedSize);
                        } else {
                            frameListener.onRecordData(encodedBuffer, encodedLength);
                        }
                    }
                    oldReadSize = readSize;
                    // 截取数组pcmBuffer中的数据，每次处理320字节
                    readSize -= 320;
                    if (oldReadSize <= 320) {
                        break;
                    }
                    System.arraycopy(pcmBuffer, 320, pcmBuffer, 0, readSize);
                }
            } else {
                Log.i(TAG, "read bytes is 0");
            }
        } else {
            Log.i(TAG, "record obj is null");
        }
    }

    /**
     * This class sets no marker position, so this required listener method is left empty.
     */
    @Override
    public void onMarkerReached(AudioRecord recorder) {
    }
}
