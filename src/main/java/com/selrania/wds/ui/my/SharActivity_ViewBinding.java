/*
 * Connects SharActivity's annotated view fields to the views in its layout and clears them again.
 * The constructor looks up each id under a root view, casts the view to the field's type and
 * assigns it. unbind sets every field back to null and may be called only once per binding. Both
 * steps are marked to run on the UI thread.
 */
package com.selrania.wds.ui.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrania.wds.R;
import com.selrania.wds.widget.GradientColorTextView1;

public class SharActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets it to null, which is how a second unbind
     * is detected.
     */
    private SharActivity target;

    @UiThread
    public SharActivity_ViewBinding(SharActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SharActivity_ViewBinding(SharActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view is not of the given
        // class, and the quoted text names the field in that error. For example, if R.id.ll_weixin
        // were absent from the layout, binding would fail here rather than leaving llWeixin null
        // for onClick.
        target.activityReturnImg = Utils.findRequiredViewAsType(source, R.id.activity_return_img, "field 'activityReturnImg'", ImageView.class);
        target.tvReturn = Utils.findRequiredViewAsType(source, R.id.tv_return, "field 'tvReturn'", GradientColorTextView1.class);
        target.activityReturn = Utils.findRequiredViewAsType(source, R.id.activity_return, "field 'activityReturn'", LinearLayout.class);
        target.activityFinish = Utils.findRequiredViewAsType(source, R.id.activity_finish, "field 'activityFinish'", LinearLayout.class);
        target.activityTitle = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activityTitle'", TextView.class);
        target.activityText = Utils.findRequiredViewAsType(source, R.id.activity_text, "field 'activityText'", TextView.class);
        target.addaddress = Utils.findRequiredViewAsType(source, R.id.addaddress, "field 'addaddress'", LinearLayout.class);
        target.linAdviceEdi = Utils.findRequiredViewAsType(source, R.id.lin_advice_edi, "field 'linAdviceEdi'", LinearLayout.class);
        target.codelamp = Utils.findRequiredViewAsType(source, R.id.codelamp, "field 'codelamp'", TextView.class);
        target.linCodelamp = Utils.findRequiredViewAsType(source, R.id.lin_codelamp, "field 'linCodelamp'", LinearLayout.class);
        target.linCode = Utils.findRequiredViewAsType(source, R.id.lin_code, "field 'linCode'", LinearLayout.class);
        target.linAdd = Utils.findRequiredViewAsType(source, R.id.lin_add, "field 'linAdd'", LinearLayout.class);
        target.linSeach = Utils.findRequiredViewAsType(source, R.id.lin_seach, "field 'linSeach'", LinearLayout.class);
        target.tvUserinfo = Utils.findRequiredViewAsType(source, R.id.tv_userinfo, "field 'tvUserinfo'", TextView.class);
        target.linUserinfoview = Utils.findRequiredViewAsType(source, R.id.lin_userinfoview, "field 'linUserinfoview'", LinearLayout.class);
        target.activityHead = Utils.findRequiredViewAsType(source, R.id.activity_head, "field 'activityHead'", LinearLayout.class);
        target.llWeixin = Utils.findRequiredViewAsType(source, R.id.ll_weixin, "field 'llWeixin'", LinearLayout.class);
        target.llPengyouquan = Utils.findRequiredViewAsType(source, R.id.ll_pengyouquan, "field 'llPengyouquan'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SharActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so the guard above trips on any later call.
        this.target = null;
        target.activityReturnImg = null;
        target.tvReturn = null;
        target.activityReturn = null;
        target.activityFinish = null;
        target.activityTitle = null;
        target.activityText = null;
        target.addaddress = null;
        target.linAdviceEdi = null;
        target.codelamp = null;
        target.linCodelamp = null;
        target.linCode = null;
        target.linAdd = null;
        target.linSeach = null;
        target.tvUserinfo = null;
        target.linUserinfoview = null;
        target.activityHead = null;
        target.llWeixin = null;
        target.llPengyouquan = null;
    }
}
