/*
 * Builds a title-less dialog from widget_confirm_dialog and routes both button taps through
 * onClick. Callers fill the texts through the setters, attach a listener, then show it.
 */
package app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selrania.wds.R;

/**
 * Title, message and two buttons. The buttons only report to the listener; the listener decides
 * when the dialog is dismissed.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private TextView titleView;
    private TextView messageView;
    private TextView positiveView;
    private TextView negativeView;
    private ConfirmListener listener;

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    public ConfirmDialog(Context context) {
        super(context);
        // Must come before setContentView; Android rejects window features requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_confirm_dialog);
        // A transparent window background lets only the layout's own drawing show instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.titleView = findViewById(R.id.widget_confirm_title);
        this.messageView = findViewById(R.id.widget_confirm_message);
        this.positiveView = findViewById(R.id.widget_confirm_positive);
        this.negativeView = findViewById(R.id.widget_confirm_negative);
        this.positiveView.setOnClickListener(this);
        this.negativeView.setOnClickListener(this);
    }

    /**
     * Overridden because the window title bar is removed, so the title goes into the layout's own
     * text view.
     */
    @Override
    public void setTitle(CharSequence title) {
        this.titleView.setText(title);
    }

    public void setMessage(String message) {
        this.messageView.setText(message);
    }

    public void setPositiveButton(String text) {
        this.positiveView.setText(text);
    }

    public void setNegativeButton(String text) {
        this.negativeView.setText(text);
    }

    /**
     * Returns the dialog for chaining, unlike the text setters; setting null brings back the
     * close-on-tap behaviour.
     */
    public ConfirmDialog setListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Without a listener either button just closes the dialog.
        if (this.listener == null) {
            dismiss();
        } else if (v == this.positiveView) {
            this.listener.onConfirm();
        } else {
            this.listener.onCancel();
        }
    }
}
