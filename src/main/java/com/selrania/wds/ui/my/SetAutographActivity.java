/*
 * Lets the user set a signature image, view it enlarged, clear it and upload it. On start the
 * screen shows either the prompt text or the image frame, depending on whether the client already
 * reports a stored signature; a stored one is decoded from Base64 text into a bitmap. A new
 * signature arrives either from AutographDialog directly or from AutographViewActivity through
 * onActivityResult. Each of these paths stores the image in autographBitmap and swaps the prompt
 * for the frame. ok() encodes that bitmap as Base64 PNG and sends it through the client, and the
 * submitting flag prevents overlapping uploads.
 */
package com.selrania.wds.ui.my;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrania.wds.R;
import com.selrania.wds.client.CommonCallback;
import com.selrania.wds.widget.AutographDialog;

import app.api.ApiResponse;
import app.base.LocationActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/***
 * 签名设置
 */
public class SetAutographActivity extends LocationActivity {

    @BindView(R.id.tv_autograph)
    public TextView tvAutograph;
    @BindView(R.id.iv_context_clean)
    public ImageView ivContextClean;
    @BindView(R.id.iv_context)
    public ImageView ivContext;
    @BindView(R.id.fl_has)
    public FrameLayout flHas;
    @BindView(R.id.btn_ok)
    public Button btnOk;
    /**
     * Guards ok() against a second upload while one is pending. It is cleared on every path that
     * leaves the screen open (no bitmap, error, server rejection) but not on success, since the
     * activity then finishes.
     */
    private boolean submitting = false;
    public AutographDialog autographDialog;

    /**
     * The signature that ok() uploads; null means there is nothing to submit.
     */
    public Bitmap autographBitmap;

    public void setAutograph(View view) {

    }

    /**
     * A new dialog is built on each tap of the prompt. The first listener accepts the signature
     * drawn in the dialog, and the second hands off to AutographViewActivity and waits for its
     * result under REQUEST_AUTOGRAPH.
     */
    private void createAutographDialog() {
        autographDialog = new AutographDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                autographDialog.dismiss();
                tvAutograph.setVisibility(View.GONE);
                flHas.setVisibility(View.VISIBLE);
                ivContext.setImageBitmap(autographDialog.getBitmap());
                autographBitmap = autographDialog.getBitmap();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autographDialog.dismiss();
                Intent intent = new Intent(SetAutographActivity.this, AutographViewActivity.class);
                startActivityForResult(intent, REQUEST_AUTOGRAPH);
            }
        });


    }

    /**
     * Request code matched in onActivityResult to recognise the return from AutographViewActivity.
     */
    private static final int REQUEST_AUTOGRAPH = 2001;

    @Override
    public int getLayout() {
        return R.layout.activity_setautograph;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle("签名设置");
        tvAutograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                createAutographDialog();
                autographDialog.show();

            }
        });
        ivContextClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the frame and dropping the bitmap returns the screen to the no-signature
                // state, so ok() refuses to submit until a new one is set.
                tvAutograph.setVisibility(View.VISIBLE);
                flHas.setVisibility(View.GONE);
                autographBitmap = null;
            }
        });
        flHas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the current signature full-width in a plain dialog; a fresh image view is
                // created for each tap.
                Dialog dialog = new Dialog(SetAutographActivity.this);
                ImageView img = new ImageView(SetAutographActivity.this);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                img.setLayoutParams(layoutParams);
                img.setImageBitmap(autographBitmap);
                dialog.setContentView(img);
                dialog.show();
            }
        });

        // hasAutograph and getAutographText are read from the client, where SettingActivity caches
        // them after its status and text requests, so this screen makes no request of its own on
        // start.
        if (!client.hasAutograph()) {
            tvAutograph.setVisibility(View.VISIBLE);
            flHas.setVisibility(View.GONE);
        } else {
            tvAutograph.setVisibility(View.GONE);
            flHas.setVisibility(View.VISIBLE);
            byte[] bytes = Base64.decode(client.getAutographText(), Base64.DEFAULT);
            // BitmapFactory returns null for bytes it cannot decode, which leaves autographBitmap
            // null and makes ok() ask for a signature.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            ivContext.setImageBitmap(bitmap);
            autographBitmap = bitmap;
        }
    }

    /**
     * Produces the same format that initView decodes: PNG bytes wrapped in Base64 with DEFAULT
     * flags. autographBitmap must be non-null, which ok() checks first.
     */
    public String encodeAutograph() {
        byte[] bytes = compressBitmap(autographBitmap);
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    public byte[] compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] bytes = byteArrayOutputStream.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect, so the catch exists only for the
            // checked exception.
            byteArrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    public void ok(View view) {
        if (submitting) {
            return;
        }
        submitting = true;
        if (autographBitmap == null) {
            submitting = false;
            toast("请先设置签名再提交");
        } else {
            client.saveAutograph(encodeAutograph(), new CommonCallback<ApiResponse>() {
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    submitting = false;
                    toast("提交失败");
                }

                @Override
                public void onSuccess(ApiResponse result) {
                    if (result.isSuccess()) {
                        toast("提交成功");
                        finish();
                    } else {
                        // A server rejection keeps the screen open and shows the server's message,
                        // so the flag must be released to allow another attempt.
                        submitting = false;
                        toast(result.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return changes anything; a cancelled AutographViewActivity leaves the
        // previous signature in place.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_AUTOGRAPH) {
                // The bitmap is passed through the client rather than the Intent. The local
                // variable shadows the field, hence the this. on the assignment below.
                Bitmap autographBitmap = client.getAutographBitmap();
                tvAutograph.setVisibility(View.GONE);
                flHas.setVisibility(View.VISIBLE);
                this.autographBitmap = autographBitmap;
                ivContext.setImageBitmap(autographBitmap);
                // Clearing the client's copy after taking it means a later result cannot pick up
                // this same bitmap again.
                client.setAutographBitmap(null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
