/*
 * Links AutographViewActivity's svContext field to the sv_context view and clears that link again
 * on unbind. The one-argument constructor looks the view up in the activity window's decor view;
 * the other takes any source view.
 */
package com.selrania.wds.ui.my;

import android.view.View;

import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.selrania.wds.R;
import com.selrania.wds.widget.SignatureView;

/**
 * 我的签名
 */
public class AutographViewActivity_ViewBinding implements Unbinder {
    private AutographViewActivity target;

    @UiThread
    public AutographViewActivity_ViewBinding(AutographViewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AutographViewActivity_ViewBinding(AutographViewActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails, naming the field in its message, when sv_context is absent
        // or is not a SignatureView.
        target.svContext = Utils.findRequiredViewAsType(source, R.id.sv_context, "field 'svContext'", SignatureView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AutographViewActivity target = this.target;
        // target is nulled on the first unbind, so a second call lands here and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.svContext = null;
    }
}
