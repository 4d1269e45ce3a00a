/*
 * Wraps a SignatureView in an untitled dialog. The clear button wipes the pad directly, while the
 * OK and full-screen buttons run only the listeners passed to the constructor, and the dialog
 * never dismisses itself. getBitmap renders whatever is currently drawn on the pad.
 */
package com.selrania.wds.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;

import com.selrania.wds.R;

/**
 * A small signature pad in a dialog. "OK" and "full screen" go to the caller's listeners, which
 * dismiss it; "clear" wipes the pad.
 */
public class AutographDialog extends Dialog {
    private SignatureView signatureView;

    public AutographDialog(Context context, View.OnClickListener okListener, View.OnClickListener fullScreenListener) {
        super(context);
        // requestWindowFeature has to come before setContentView; the platform rejects the request
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_autograph_dialog);
        this.signatureView = findViewById(R.id.widget_autograph_sign);
        findViewById(R.id.widget_autograph_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signatureView.clear();
            }
        });
        findViewById(R.id.widget_autograph_ok).setOnClickListener(okListener);
        findViewById(R.id.widget_autograph_full).setOnClickListener(fullScreenListener);
    }

    /**
     * Renders the pad at its current size, white background included.
     */
    public Bitmap getBitmap() {
        return this.signatureView.getBitmap();
    }
}
