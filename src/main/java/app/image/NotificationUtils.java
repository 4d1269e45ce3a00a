/*
 * Checks whether the app may post notifications and, when it may not, shows a dialog whose confirm
 * button opens the system notification settings for this app. It can also clear every notification
 * the app has posted. Both methods are static and keep no state.
 */
package app.image;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

public class NotificationUtils {

    /**
     * When the app's notifications are switched off, asks the user to switch them on and offers
     * the system's notification settings of the app.
     */
    public static void checkNotification(final Activity activity) {
        // Enabled notifications end the method here, so the dialog appears only while they are
        // switched off.
        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            return;
        }
        // The cancel button has no listener and only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("请在“通知”中打开通知权限")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package goes out under Settings.EXTRA_APP_PACKAGE and again under
                        // the plain "app_package" key, together with "app_uid", so the settings
                        // screen can find the app by whichever key it reads.
                        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                        intent.putExtra("app_package", activity.getPackageName());
                        intent.putExtra("app_uid", activity.getApplicationInfo().uid);
                        activity.startActivity(intent);
                    }
                }).show();
    }

    /**
     * Removes every notification the app shows.
     */
    public static void clearAll(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
