/*
 * Binds UserPasswordActivity's three strength labels to their views by id and clears them on
 * unbind. A missing view, or one of the wrong type, makes the binding fail at once. unbind nulls
 * the fields and throws if it is called a second time. The one-argument constructor searches the
 * activity's decor view.
 */
package com.selrania.wds.ui.my;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrania.wds.R;

public class UserPasswordActivity_ViewBinding implements Unbinder {
    private UserPasswordActivity target;

    @UiThread
    public UserPasswordActivity_ViewBinding(UserPasswordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserPasswordActivity_ViewBinding(UserPasswordActivity target, View source) {
        this.target = target;

        target.ruo = Utils.findRequiredViewAsType(source, R.id.ruo, "field 'ruo'", TextView.class);
        target.zhong = Utils.findRequiredViewAsType(source, R.id.zhong, "field 'zhong'", TextView.class);
        target.qiang = Utils.findRequiredViewAsType(source, R.id.qiang, "field 'qiang'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is read and then cleared before the fields, so a repeated unbind is caught by the
        // check below.
        UserPasswordActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ruo = null;
        target.zhong = null;
        target.qiang = null;
    }
}
