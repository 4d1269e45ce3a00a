/*
 * Builds the dialog from widget_loading_dialog in its constructor; Builder only carries an
 * optional message into create.
 */
package app.ui.widget.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selrania.wds.R;

/**
 * The app's one loading dialog: a spinner over a dark panel with an optional message. It is not
 * cancelable unless the caller says so. app.ui.widget.LoadingDialog and
 * app.ui.widget.dialog.LoadingDialog are this dialog under the names other screens import.
 */
public class LoadingDialog extends Dialog {
    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_loading_dialog);
        // The transparent window background leaves only the layout's panel visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.messageView = findViewById(R.id.widget_loading_message);
        // Neither back nor a tap outside closes it; the caller must dismiss it, or call
        // setCancelable(true) to allow that.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        // An empty message hides the text line, leaving the spinner alone.
        this.messageView.setText(message);
        this.messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public static class Builder {
        protected final Context context;
        /**
         * Null until setMessage is called, which hides the text line.
         */
        protected String message;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Each call builds a new dialog; build does exactly the same.
         */
        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(this.context);
            dialog.setMessage(this.message);
            return dialog;
        }

        public LoadingDialog build() {
            return create();
        }
    }
}
