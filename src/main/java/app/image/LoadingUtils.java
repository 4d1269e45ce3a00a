/*
 * A show and dismiss pair around LoadingDialog. Callers keep the returned Dialog and close it with
 * a null-safe call.
 */
package app.image;

import android.app.Dialog;
import android.content.Context;

import app.ui.widget.loading.LoadingDialog;

public class LoadingUtils {

    /**
     * Shows the app's loading dialog with the message and returns it for dismiss.
     */
    public static Dialog show(Context context, String message) {
        Dialog dialog = new LoadingDialog.Builder(context).setMessage(message).build();
        dialog.show();
        return dialog;
    }

    /**
     * Closes a dialog from show; nothing when it was never shown or is already closed.
     */
    public static void dismiss(Dialog dialog) {
        // A null dialog is accepted too, for a caller whose show never ran.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
