/*
 * Sends a message to the xUtils log at debug level.
 */
package lib.util;

import org.xutils.common.util.LogUtil;

/**
 * 调试日志
 */
public class Logger {
    public static void log(String msg) {
        LogUtil.d(msg);
    }
}
