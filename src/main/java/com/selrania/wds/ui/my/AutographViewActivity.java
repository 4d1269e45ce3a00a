/*
 * Lets the user draw a signature on svContext, wipe it with the ic_clean control, and then either
 * leave or submit. Submitting stores the view's getBitmapAddText bitmap on client, sets RESULT_OK
 * and finishes. cancel finishes without setting a result here. onCreate binds svContext through
 * ButterKnife after super.onCreate has run.
 */
package com.selrania.wds.ui.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.base.LocationActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrania.wds.R;
import com.selrania.wds.widget.SignatureView;

/**
 * 我的签名
 */
public class AutographViewActivity extends LocationActivity {
    @BindView(R.id.sv_context)
    public SignatureView svContext;

    public void cancel(View v) {
        // Nothing is written to client, so a signature stored earlier stays as it was.
        finishActivity();
    }

    @Override
    public void initView() {
        findViewById(R.id.ic_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the drawing surface is emptied; the bitmap already held by client is not
                // touched.
                svContext.clear();
            }
        });
    }

    public void finishActivity() {
        this.finish();
    }

    /**
     * 提交签字
     */
    public void submitSignature() {
        // The bitmap is stored before setResult and finish, so a caller that gets RESULT_OK finds
        // the new signature already on client.
        client.setSignature(svContext.getBitmapAddText());
        setResult(Activity.RESULT_OK);
        finish();
    }

    public void ok(View v) {
        submitSignature();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // svContext stays null until this bind runs, so the ic_clean listener set in initView
        // depends on it.
        ButterKnife.bind(this);
    }



    @Override
    public int getLayout() {
        return R.layout.activity_autograph_view;
    }


}
