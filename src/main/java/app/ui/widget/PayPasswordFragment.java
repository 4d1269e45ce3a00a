/*
 * Overrides only the entered-password step of SecondaryPasswordDialog; empty input and cancel
 * behave as in the base dialog.
 */
package app.ui.widget;

import android.content.Intent;

import com.selrania.wds.ui.my.SecondaryPasswordActivity;
import com.selrania.wds.ui.my.SetAutographActivity;

import app.api.AppServerApi;

/**
 * The secondary-password check in front of a protected settings screen: type 1 opens the
 * secondary-password screen, type 2 the signature screen, once the typed password matches the
 * stored one.
 */
public class PayPasswordFragment extends SecondaryPasswordDialog {
    private final int type;

    public PayPasswordFragment(int type) {
        // No TipView is needed, because this override never reaches the base onPasswordEntered.
        super(null);
        this.type = type;
    }

    @Override
    protected void onPasswordEntered(String password) {
        // On a mismatch the dialog stays open; showError also clears the input.
        if (!password.equals(AppServerApi.getInstance().getTwoPwd())) {
            showError("二级密码错误");
            return;
        }
        dismiss();
        // Any type other than 1 opens the signature screen.
        Class<?> screen = this.type == 1 ? SecondaryPasswordActivity.class : SetAutographActivity.class;
        startActivity(new Intent(getActivity(), screen));
    }
}
