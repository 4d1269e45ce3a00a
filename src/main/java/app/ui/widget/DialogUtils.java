/*
 * One static factory; the dialog it returns is a LoadingDialog that is not cancelable, and an
 * empty or null message leaves only the spinner.
 */
package app.ui.widget;

import android.app.Dialog;
import android.content.Context;

import app.ui.widget.loading.LoadingDialog;

/**
 * Builds the app's loading dialog for callers that only hold it as a plain Dialog.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    public static Dialog createLoadingDialog(Context context, String message) {
        return new LoadingDialog.Builder(context).setMessage(message).create();
    }
}
