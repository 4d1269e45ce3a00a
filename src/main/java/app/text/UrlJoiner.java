/*
 * Passes all four arguments unchanged to MiscUtilKt.buildAppString and returns its string, so both
 * entry points give the same URL.
 */
package app.text;

import com.selrania.wds.MyApplication;

import app.util.misc.MiscUtilKt;

/**
 * 服务器地址+上下文+路径，同MiscUtilKt.buildAppString
 */
public class UrlJoiner {
    public static String join(MyApplication myApplication, StringBuilder sb, String contextPath, String path) {
        return MiscUtilKt.buildAppString(myApplication, sb, contextPath, path);
    }
}
