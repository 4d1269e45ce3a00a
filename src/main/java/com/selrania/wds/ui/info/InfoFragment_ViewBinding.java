/*
 * Binds InfoFragment's four view fields by id from a view tree and clears them again on unbind.
 * Only the first unbind does the clearing, because it nulls target, and any later call throws
 * IllegalStateException.
 */
package com.selrania.wds.ui.info;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrania.wds.R;

public class InfoFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind, which is how a repeated unbind is detected.
     */
    private InfoFragment target;

    @UiThread
    public InfoFragment_ViewBinding(InfoFragment target, View source) {
        this.target = target;

        // Butter Knife's findRequiredViewAsType fails if the id is absent from source or the view
        // has a different type; the text names the field in that error.
        target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
        target.searchBottom = Utils.findRequiredViewAsType(source, R.id.search_bottom, "field 'searchBottom'", ImageView.class);
        target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'layoutSearch'", RelativeLayout.class);
        target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InfoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind hit the exception above.
        this.target = null;

        target.tvSearch = null;
        target.searchBottom = null;
        target.layoutSearch = null;
        target.tvNone = null;
    }
}
