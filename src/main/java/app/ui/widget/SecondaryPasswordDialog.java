/*
 * Builds the widget_password_dialog view, checks that something was typed and passes it to
 * onPasswordEntered, which subclasses override to check it themselves. Error text goes through
 * showError, which subclasses also use.
 */
package app.ui.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.selrania.wds.R;

import app.mvp.view.TipView;

/**
 * Asks for the secondary password and hands what was typed to the TipView; the page that asked
 * checks it. title replaces the heading and subtitle adds a line under it; with isLog the error text
 * of a failed try (errorname) is shown above the buttons.
 */
public class SecondaryPasswordDialog extends DialogFragment {
    private String title;
    private String subtitle;
    private boolean isLog;
    private String errorname;
    private TipView tipView;
    private EditText inputView;
    private TextView errorView;

    /**
     * Leaves title, subtitle and errorname null and isLog false, so the layout's own heading shows
     * with no subtitle or error.
     */
    public SecondaryPasswordDialog(TipView tipView) {
        this.tipView = tipView;
    }

    public SecondaryPasswordDialog(String title, String subtitle, boolean isLog, String errorname, TipView tipView) {
        this.title = title;
        this.subtitle = subtitle;
        this.isLog = isLog;
        this.errorname = errorname;
        this.tipView = tipView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog's title bar is dropped before the view is shown; the heading lives in the
        // layout.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.widget_password_dialog, container, false);
        // Both must be found before showError runs below, as it writes to both.
        this.inputView = view.findViewById(R.id.widget_password_input);
        this.errorView = view.findViewById(R.id.widget_password_error);
        // An empty title keeps the heading text from the layout.
        if (!TextUtils.isEmpty(this.title)) {
            ((TextView) view.findViewById(R.id.widget_password_title)).setText(this.title);
        }
        if (!TextUtils.isEmpty(this.subtitle)) {
            TextView subtitleView = view.findViewById(R.id.widget_password_subtitle);
            subtitleView.setText(this.subtitle);
            subtitleView.setVisibility(View.VISIBLE);
        }
        // An empty or null errorname keeps the error line hidden.
        if (this.isLog) {
            showError(this.errorname);
        }
        view.findViewById(R.id.widget_password_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes without calling onPasswordEntered.
                dismiss();
            }
        });
        view.findViewById(R.id.widget_password_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = inputView.getText().toString();
                // Empty input shows a prompt in the error line and keeps the dialog open.
                if (password.length() == 0) {
                    showError("请输入二级密码");
                } else {
                    onPasswordEntered(password);
                }
            }
        });
        return view;
    }

    /**
     * Closes the dialog and hands the password on.
     */
    protected void onPasswordEntered(String password) {
        dismiss();
        this.tipView.showToast(password);
    }

    protected void showError(String error) {
        // Empty text hides the line; any call also clears the input, so the user retypes the whole
        // password.
        this.errorView.setText(error);
        this.errorView.setVisibility(TextUtils.isEmpty(error) ? View.GONE : View.VISIBLE);
        this.inputView.setText("");
    }
}
