/*
 * Binds PendNewFragment's view fields to views in a given root and routes taps on the four rows to
 * its onViewClicked. The constructor finds each id, checks its type and assigns the field; for the
 * clickable rows it also keeps the view so unbind can remove the listener later. unbind nulls
 * every field and listener and marks itself spent, so it can run only once per binding.
 */
package com.selrania.wds.ui.pend;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.selrania.wds.R;

public class PendNewFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target means the bindings are already cleared.
   */
  private PendNewFragment target;

  /**
   * Clickable row views, kept only so unbind can detach their listeners.
   */
  private View workeView;
  private View msgView;
  private View dynamicView;
  private View noticeView;

  @UiThread
  public PendNewFragment_ViewBinding(final PendNewFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // description names the field in that error.
    target.pendWorkeNum = Utils.findRequiredViewAsType(source,
        R.id.pend_worke_num, "field 'pendWorkeNum'", TextView.class);
    target.pendWorkeTime = Utils.findRequiredViewAsType(source,
        R.id.pend_worke_time, "field 'pendWorkeTime'", TextView.class);
    target.pendMsgTime = Utils.findRequiredViewAsType(source,
        R.id.pend_msg_time, "field 'pendMsgTime'", TextView.class);
    target.pendNoticeTime = Utils.findRequiredViewAsType(source,
        R.id.pend_notice_time, "field 'pendNoticeTime'", TextView.class);
    target.pendWorkeSud = Utils.findRequiredViewAsType(source,
        R.id.pend_worke_sud, "field 'pendWorkeSud'", TextView.class);
    target.pendMsgSud = Utils.findRequiredViewAsType(source,
        R.id.pend_msg_sud, "field 'pendMsgSud'", TextView.class);
    target.pendNoticeSud = Utils.findRequiredViewAsType(source,
        R.id.pend_notice_sud, "field 'pendNoticeSud'", TextView.class);
    View pendWorke = Utils.findRequiredView(source,
        R.id.pend_worke, "field 'pendWorke' and method 'onViewClicked'");
    // The lookup and the cast are separate steps because the same view serves as the field and as
    // the click target, and the two error texts differ.
    target.pendWorke = Utils.castView(pendWorke,
        R.id.pend_worke, "field 'pendWorke'", LinearLayout.class);
    workeView = pendWorke;
    // DebouncingOnClickListener drops further clicks until its re-enable, posted to the main
    // thread, has run, so a double tap starts one activity.
    pendWorke.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    View pendMsg = Utils.findRequiredView(source,
        R.id.pend_msg, "field 'pendMsg' and method 'onViewClicked'");
    target.pendMsg = Utils.castView(pendMsg,
        R.id.pend_msg, "field 'pendMsg'", LinearLayout.class);
    msgView = pendMsg;
    pendMsg.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    View pendDynamic = Utils.findRequiredView(source,
        R.id.pend_dynamic, "field 'pendDynamic' and method 'onViewClicked'");
    target.pendDynamic = Utils.castView(pendDynamic,
        R.id.pend_dynamic, "field 'pendDynamic'", LinearLayout.class);
    dynamicView = pendDynamic;
    pendDynamic.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    View pendNotice = Utils.findRequiredView(source,
        R.id.pend_notice, "field 'pendNotice' and method 'onViewClicked'");
    target.pendNotice = Utils.castView(pendNotice,
        R.id.pend_notice, "field 'pendNotice'", LinearLayout.class);
    noticeView = pendNotice;
    pendNotice.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    PendNewFragment target = this.target;
    // A second call fails here instead of dereferencing the already nulled row views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the fragment from holding views of a destroyed layout.
    target.pendWorkeNum = null;
    target.pendWorkeTime = null;
    target.pendMsgTime = null;
    target.pendNoticeTime = null;
    target.pendWorkeSud = null;
    target.pendMsgSud = null;
    target.pendNoticeSud = null;
    target.pendWorke = null;
    target.pendMsg = null;
    target.pendDynamic = null;
    target.pendNotice = null;

    // Removing each listener drops the anonymous listener's reference to the fragment from the
    // view.
    workeView.setOnClickListener(null);
    workeView = null;
    msgView.setOnClickListener(null);
    msgView = null;
    dynamicView.setOnClickListener(null);
    dynamicView = null;
    noticeView.setOnClickListener(null);
    noticeView = null;
  }
}
