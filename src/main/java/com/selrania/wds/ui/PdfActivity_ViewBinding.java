package com.selrania.wds.ui;

import android.view.View;
import android.webkit.WebView;

import b.b.i_2;
import b.b.w0;

import butterknife.Unbinder;

import app.init.g_2;

import com.selrania.wds.R;

public class PdfActivity_ViewBinding implements Unbinder {
  private PdfActivity target;

  @w0
  public PdfActivity_ViewBinding(PdfActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @w0
  public PdfActivity_ViewBinding(PdfActivity target, View source) {
    this.target = target;

    target.web = g_2.f(source, R.id.web, "field 'web'", WebView.class);
  }

  @Override
  @i_2
  public void unbind() {
    PdfActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.web = null;
  }
}
