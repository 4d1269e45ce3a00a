/*
 * Writes the sign-in status to a private preferences file, and on clear wipes the WebView's
 * cookies and web storage; clear leaves that status value untouched.
 */
package lib.data.store.local;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

/**
 * 本地存储: 登录状态(status)保存在自己的偏好文件里；clear清除网页(WebView)的Cookie与本地存储，
 * 退出登录后下一个用户不再带上前一个用户的网页会话。
 */
public class LocalStore {
    private static final String NAME = "local_store";

    public static void setStatus(Context context, int status) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt("status", status).apply();
    }

    public static void clear(Context context) {
        // No callback is passed; flush then writes the cookie store's current state to disk.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
        WebStorage.getInstance().deleteAllData();
    }
}
