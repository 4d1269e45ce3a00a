/*
 * Copies views from an inflated layout into the fragment's fields and later clears them. The
 * constructor looks up each view by id inside the given root view and casts it to the field's
 * declared type. unbind nulls the same fields so the fragment stops holding views once they are
 * gone. The constructor must run before the fragment touches any of these fields, and unbind works
 * only once per binding, because a second call throws.
 */
package com.selrania.wds.ui.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.selrania.wds.R;
import com.selrania.wds.widget.ListViewForScrollView;

/**
 * Holds the fragment that was filled; a null value marks that unbind has already run.
 */
public class IndexFragment_ViewBinding implements Unbinder {
  private IndexFragment target;

  @UiThread
  public IndexFragment_ViewBinding(IndexFragment target, View source) {
    this.target = target;

    // Every lookup here is required. If the id is absent from source, or the view has another
    // type, ButterKnife throws an exception whose message carries the quoted field description. A
    // layout change that drops or retypes one of these ids therefore fails at bind time rather
    // than later with a null field.
    target.indexTitleTv = Utils.findRequiredViewAsType(source, R.id.index_title_tv, "field 'indexTitleTv'", TextView.class);
    target.indexTitleIv = Utils.findRequiredViewAsType(source, R.id.index_title_iv, "field 'indexTitleIv'", ImageView.class);
    target.titleLay = Utils.findRequiredViewAsType(source, R.id.title_lay, "field 'titleLay'", LinearLayout.class);
    target.activityTitle = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activityTitle'", TextView.class);
    target.llIndexAchievements = Utils.findRequiredViewAsType(source, R.id.ll_index_achievements, "field 'llIndexAchievements'", LinearLayout.class);
    target.indexShouyeLay = Utils.findRequiredViewAsType(source, R.id.index_shouye_lay, "field 'indexShouyeLay'", LinearLayout.class);
    target.titleImg = Utils.findRequiredViewAsType(source, R.id.title_img, "field 'titleImg'", ImageView.class);
    target.gvLanuchStart = Utils.findRequiredViewAsType(source, R.id.gv_lanuch_start, "field 'gvLanuchStart'", RecyclerView.class);
    target.noticImg = Utils.findRequiredViewAsType(source, R.id.notic_img, "field 'noticImg'", ImageView.class);
    target.noticPoint = Utils.findRequiredViewAsType(source, R.id.notic_point, "field 'noticPoint'", LinearLayout.class);
    target.homepageNoticeVf = Utils.findRequiredViewAsType(source, R.id.homepage_notice_vf, "field 'homepageNoticeVf'", ViewFlipper.class);
    target.noticWarn = Utils.findRequiredViewAsType(source, R.id.notic_warn, "field 'noticWarn'", ImageView.class);
    target.mainNotice = Utils.findRequiredViewAsType(source, R.id.main_notice, "field 'mainNotice'", RelativeLayout.class);
    target.indexMore = Utils.findRequiredViewAsType(source, R.id.index_more, "field 'indexMore'", TextView.class);
    target.myWorkTv = Utils.findRequiredViewAsType(source, R.id.myWork_tv, "field 'myWorkTv'", TextView.class);
    target.noticeTv = Utils.findRequiredViewAsType(source, R.id.notice_tv, "field 'noticeTv'", TextView.class);
    // The view is cast to ListViewForScrollView, so the layout must declare that widget class for
    // this id; a plain list view would fail the cast.
    target.indexList = Utils.findRequiredViewAsType(source, R.id.index_list, "field 'indexList'", ListViewForScrollView.class);
    target.datanotice = Utils.findRequiredViewAsType(source, R.id.datanotice, "field 'datanotice'", TextView.class);
    target.ll_index_achievements_fraction = Utils.findRequiredViewAsType(source, R.id.ll_index_achievements_fraction, "field 'll_index_achievements_fraction'", TextView.class);
    target.linNoData = Utils.findRequiredViewAsType(source, R.id.lin_noData, "field 'linNoData'", LinearLayout.class);
    target.llindex_baoguang = Utils.findRequiredViewAsType(source, R.id.ll_index_baoguang, "field 'llindex_baoguang'", LinearLayout.class);
    target.indexScrollView = Utils.findRequiredViewAsType(source, R.id.index_scrollView, "field 'indexScrollView'", NestedScrollView.class);
    target.index_duty = Utils.findRequiredViewAsType(source, R.id.index_duty, "field 'index_duty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field cleared before the views are nulled, so a
    // second unbind finds null and throws instead of running twice.
    IndexFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These are the fields set in the constructor, cleared in the same order; a field added to one
    // list has to be added to the other.
    target.indexTitleTv = null;
    target.indexTitleIv = null;
    target.titleLay = null;
    target.activityTitle = null;
    target.llIndexAchievements = null;
    target.indexShouyeLay = null;
    target.titleImg = null;
    target.gvLanuchStart = null;
    target.noticImg = null;
    target.noticPoint = null;
    target.homepageNoticeVf = null;
    target.noticWarn = null;
    target.mainNotice = null;
    target.indexMore = null;
    target.myWorkTv = null;
    target.noticeTv = null;
    target.indexList = null;
    target.datanotice = null;
    target.ll_index_achievements_fraction = null;
    target.linNoData = null;
    target.llindex_baoguang = null;
    target.indexScrollView = null;
    target.index_duty = null;
  }
}
