package com.selrania.wds.ui.my;

import android.view.View;

import app.init.ViewFinder;

import b.b.i_2;
import b.b.w0;

import butterknife.Unbinder;

import com.selrania.wds.R;
import com.selrania.wds.widget.SignatureView;

/**
 * 我的签名
 */
public class AutographViewActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind(). Doubles as the already-unbound marker.
     */
    private AutographViewActivity target;

    @w0
    public AutographViewActivity_ViewBinding(AutographViewActivity target) {
        // Without an explicit source view, searches the activity's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    @w0
    public AutographViewActivity_ViewBinding(AutographViewActivity target, View source) {
        this.target = target;

        target.svContext = ViewFinder.findRequiredViewAsType(source, R.id.sv_context, "field 'svContext'", SignatureView.class);
    }

    @Override
    @i_2
    public void unbind() {
        AutographViewActivity target = this.target;
        // A second unbind() throws. Bindings are cleared exactly once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Drops the view reference so the activity no longer holds it after unbinding.
        target.svContext = null;
    }
}
