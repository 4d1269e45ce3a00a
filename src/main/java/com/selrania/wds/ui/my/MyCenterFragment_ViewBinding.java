/*
 * Binds fourteen views of MyCenterFragment's layout to its fields on creation and clears them all
 * on unbind. Each field needs a line in both the constructor and unbind, and the class given must
 * match the view in the layout; imaUserCenterHead, for example, is a LinearLayout.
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
import com.selrania.wds.widget.MyGridView;

public class MyCenterFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that is how a second unbind is caught.
   */
  private MyCenterFragment target;

  /**
   * Must run on the main thread, as it touches views.
   */
  @UiThread
  public MyCenterFragment_ViewBinding(MyCenterFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.tvUsercenterUserName = Utils.findRequiredViewAsType(source, R.id.tv_usercenter_userName, "field 'tvUsercenterUserName'", TextView.class);
    target.tvUsercenterPost = Utils.findRequiredViewAsType(source, R.id.tv_usercenter_post, "field 'tvUsercenterPost'", TextView.class);
    target.imaUserCenterHead = Utils.findRequiredViewAsType(source, R.id.ima_userCenter_head, "field 'imaUserCenterHead'", LinearLayout.class);
    target.tvUsercenterLoverNum = Utils.findRequiredViewAsType(source, R.id.tv_usercenter_loverNum, "field 'tvUsercenterLoverNum'", TextView.class);
    target.tvUsercenterAddress = Utils.findRequiredViewAsType(source, R.id.tv_usercenter_address, "field 'tvUsercenterAddress'", TextView.class);
    target.imageMy = Utils.findRequiredViewAsType(source, R.id.image_my, "field 'imageMy'", ImageView.class);
    target.gridviewMore = Utils.findRequiredViewAsType(source, R.id.gridview_more, "field 'gridviewMore'", MyGridView.class);
    target.setupAutograph = Utils.findRequiredViewAsType(source, R.id.setup_autograph, "field 'setupAutograph'", LinearLayout.class);
    target.setupPersonaldata = Utils.findRequiredViewAsType(source, R.id.setup_personaldata, "field 'setupPersonaldata'", LinearLayout.class);
    target.setupSecondaryPassword = Utils.findRequiredViewAsType(source, R.id.setup_secondary_password, "field 'setupSecondaryPassword'", LinearLayout.class);
    target.setupModifypassword = Utils.findRequiredViewAsType(source, R.id.setup_modifypassword, "field 'setupModifypassword'", LinearLayout.class);
    target.layoutSetting = Utils.findRequiredViewAsType(source, R.id.layout_setting, "field 'layoutSetting'", LinearLayout.class);
    target.myBanner = Utils.findRequiredViewAsType(source, R.id.my_banner, "field 'myBanner'", ImageView.class);
    target.layoutUsercenterQrcode = Utils.findRequiredViewAsType(source, R.id.layout_usercenter_qrcode, "field 'layoutUsercenterQrcode'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCenterFragment target = this.target;
    // A second unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above trips on any later call.
    this.target = null;

    // Dropping each view reference keeps the fragment from holding views of a destroyed layout.
    target.tvUsercenterUserName = null;
    target.tvUsercenterPost = null;
    target.imaUserCenterHead = null;
    target.tvUsercenterLoverNum = null;
    target.tvUsercenterAddress = null;
    target.imageMy = null;
    target.gridviewMore = null;
    target.setupAutograph = null;
    target.setupPersonaldata = null;
    target.setupSecondaryPassword = null;
    target.setupModifypassword = null;
    target.layoutSetting = null;
    target.myBanner = null;
    target.layoutUsercenterQrcode = null;
  }
}
