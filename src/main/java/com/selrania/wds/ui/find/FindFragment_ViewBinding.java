/*
 * Sets FindFragment.list to the RecyclerView with id find_list under a given view, and sets it
 * back to null on unbind.
 */
package com.selrania.wds.ui.find;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.selrania.wds.R;

public class FindFragment_ViewBinding implements Unbinder {
  private FindFragment target;

  @UiThread
  public FindFragment_ViewBinding(FindFragment target, View source) {
    this.target = target;

    // If find_list is missing or is not a RecyclerView, the lookup throws an exception instead of
    // leaving list null.
    target.list = Utils.findRequiredViewAsType(source, R.id.find_list, "field 'list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindFragment target = this.target;
    // target is nulled right after this check, so a second unbind ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }
}
