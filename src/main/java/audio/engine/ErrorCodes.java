/*
 * Integer result codes for the audio engine: SUCCESS is 0 and every failure code is a distinct
 * constant. AudioRecorder returns these from start, stop, close and setRecordSource.
 */
package audio.engine;

// 定义五花八门的错误返回值常量
public class ErrorCodes {
    public static final int SUCCESS = 0;
    /**
     * Each error value has the top bit set, so it is a negative int and callers can test for
     * failure with a result below zero.
     */
    public static final int ERROR_FAILED = 0x80000000;
    public static final int ERROR_INVALID_PARAM = 0x80000001;
    public static final int ERROR_INVALID_STATE = 0x80000002;
    public static final int ERROR_NOT_SUPPORTED = 0x80000003;
    public static final int ERROR_TIMEOUT = 0x80000004;
    public static final int ERROR_BUSY = 0x80000005;
    public static final int ERROR_NO_MEMORY = 0x80000006;
    public static final int ERROR_IO = 0x80000007;
    public static final int ERROR_PERMISSION = 0x80000008;
    public static final int ERROR_NOT_FOUND = 0x80000009;
    public static final int ERROR_UNINITIALIZED = 0x80000010;
    public static final int ERROR_OVERFLOW = 0x80000011;
    public static final int ERROR_UNDERFLOW = 0x80000012;
    public static final int ERROR_CORRUPT = 0x80000013;
    public static final int ERROR_CLOSED = 0x80000014;
    public static final int ERROR_UNKNOWN = 0x80000015;
}
