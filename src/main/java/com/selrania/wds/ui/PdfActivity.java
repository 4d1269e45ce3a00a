/*
 * Shows an attached document in a WebView through the pdf.js viewer bundled under the app's
 * assets. The file reference comes from the "file" intent extra. Unless it is empty, it is turned
 * into UTF-8 bytes, passed through Encoder, and appended as the viewer's file query parameter.
 * ButterKnife binds the views, and getLayout supplies the layout.
 */
package com.selrania.wds.ui;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.base.LocationActivity;
import app.main.core.util.Encoder;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrania.wds.R;

import java.io.UnsupportedEncodingException;

public class PdfActivity extends LocationActivity {

    @BindView(R.id.web)
    public WebView web;

    public String filePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle("附件");
        // The extra is read as a Serializable and cast, so it must have been put as a String.
        filePath = (String) getIntent().getSerializableExtra("file");
        // Links followed inside the viewer load in this same WebView rather than being handed to
        // another app.
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings ws = web.getSettings();
        ws.setSavePassword(false);
        ws.setJavaScriptEnabled(true);
        ws.setAllowFileAccessFromFileURLs(true);
        ws.setAllowUniversalAccessFromFileURLs(false);
        ws.setBuiltInZoomControls(true);
        web.setWebChromeClient(new WebChromeClient());
        // An empty path skips encoding and is appended to the URL unchanged.
        if (!"".equals(filePath)) {
            byte[] bytes = null;
            try {
                bytes = filePath.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (bytes != null) {
                filePath = new Encoder().encode(bytes);
            }
        }

        web.loadUrl("file:///android_asset/pdfjs/web/viewer.html?file=" + filePath);

    }

    @Override
    public int getLayout() {
        return R.layout.activity_pdf;
    }


}
