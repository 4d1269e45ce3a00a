package app.ui.widget.dialog;

import android.content.Context;

/**
 * The loading dialog of app.ui.widget.loading under the name this package's callers import.
 */
public class LoadingDialog extends app.ui.widget.loading.LoadingDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public static class Builder extends app.ui.widget.loading.LoadingDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public Builder setMessage(String message) {
            super.setMessage(message);
            return this;
        }

        @Override
        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(this.context);
            dialog.setMessage(this.message);
            return dialog;
        }

        @Override
        public LoadingDialog build() {
            return create();
        }
    }
}
