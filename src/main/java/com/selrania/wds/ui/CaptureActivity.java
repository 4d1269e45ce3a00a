/*
 * Runs a portrait, full-screen barcode scanner that lets the user switch between a QR/Data Matrix
 * mode and a one-dimensional barcode mode, toggle the camera light, and return the decoded text to
 * the caller. onCreate builds state and views, and it stops early when camera permission is
 * missing. onResume connects the viewfinder, reapplies the saved mode and opens the camera, either
 * at once or later when the SurfaceView reports its surface through the SurfaceHolder.Callback
 * methods. The hasSurface flag ties those two paths together, and onPause tears the handler and
 * camera down again. The chosen mode lives in the static scanMode and persists in default
 * SharedPreferences under "currentState"; it decides which format list and framing rectangle go to
 * the camera and handler.
 */
package com.selrania.wds.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selrania.wds.R;
import com.selrania.wds.widget.camera.ViewfinderView;

import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import app.image.PrefUtils;
import app.main.core.scan.camera.BeepManager;
import app.main.core.scan.camera.CameraManager;
import app.main.core.scan.camera.CaptureActivityHandler;
import app.main.core.scan.camera.FormatSets;
import app.main.core.scan.camera.InactivityTimer;

import java.io.IOException;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Vector;

public class CaptureActivity extends Activity implements SurfaceHolder.Callback {
    private CaptureActivityHandler handler;
    private TextView lampView;
    private LinearLayout lampLayout;
    /**
     * Only the lamp listener reads this, and it compares it against 1, so any other value counts
     * as off and the next tap turns the light on.
     */
    private int flashState = 2; // 1：开 2:关
    /**
     * Static, so the value is shared by all instances and outlives the activity. It is loaded in
     * initState and saved in onDestroy, and it holds "qrcode" or "onecode" once restoreScanMode
     * has run.
     */
    public static String scanMode;
    private CameraManager cameraManager;
    private SurfaceView surfaceView;
    private ViewfinderView viewfinderView;
    private TextView statusView;
    /**
     * True between surfaceCreated and surfaceDestroyed. onResume uses it to choose between opening
     * the camera now and waiting for the callback, and onPause uses it to decide whether to
     * unregister the callback.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private ImageView onecodeView, qrcodeView;
    private TextView titleView;
    /**
     * A new Vector replaces this on each mode change. The handler is built with whatever list is
     * current when initCamera runs and is updated afterwards through setDecodeFormats.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private LinearLayout returnView;
    private SurfaceHolder surfaceHolder;
    private static final String TAG = CaptureActivity.class.getSimpleName();

    private Intent intent;
    public SharedPreferences prefs; // 用来保存和读取上次选择的模式
    private static final Collection<ResultMetadataType> formats = EnumSet.of(ResultMetadataType.ISSUE_NUMBER,
            ResultMetadataType.SUGGESTED_PRICE, ResultMetadataType.ERROR_CORRECTION_LEVEL, ResultMetadataType.POSSIBLE_COUNTRY);

    /**
     * Writes to the same key that initState reads. commit() writes synchronously, so the value is
     * stored before onDestroy continues.
     */
    private void saveScanMode() {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("currentState", scanMode);
        edit.commit();
    }

    /**
     * Makes the mode buttons, prompt text, decode formats and framing rectangle match scanMode. It
     * must run after viewfinderView is looked up in onResume, because both branches use that view.
     */
    private void restoreScanMode() {
        // Any other stored value falls back to the QR mode
        while (true) {
            if (scanMode != null && scanMode.equals("onecode")) {
                qrcodeView.setBackgroundResource(R.mipmap.scan_qr);
                onecodeView.setBackgroundResource(R.mipmap.scan_store_hl);
                qrcodeView.setSelected(false);
                onecodeView.setSelected(true);
                viewfinderView.setVisibility(View.VISIBLE);
                setOnecodeFormats();
                statusView.setText(R.string.scan_onecode);
                return;
            }
            if (scanMode != null && scanMode.equals("qrcode")) {
                onecodeView.setBackgroundResource(R.mipmap.scan_store);
                qrcodeView.setBackgroundResource(R.mipmap.scan_qr_hl);
                qrcodeView.setSelected(true);
                onecodeView.setSelected(false);
                viewfinderView.setVisibility(View.VISIBLE);
                setQrFormats();
                statusView.setText(R.string.scan_qrcode);
                return;
            }
            // Example: a stored "foo" fails both checks, becomes "qrcode", and the next pass
            // applies QR mode.
            scanMode = "qrcode";
        }
    }

    /**
     * Scales both endpoints by scaleFactor before drawing, so (10,20) and (30,40) at factor 2 give
     * a line from (20,40) to (60,80). If either point is null, nothing is drawn.
     */
    private static void drawResultLine(Canvas canvas, Paint paint, ResultPoint start, ResultPoint end, float scaleFactor) {
        if (!(start == null || end == null)) {
            canvas.drawLine(start.getX() * scaleFactor, start.getY() * scaleFactor, end.getX() * scaleFactor,
                    end.getY() * scaleFactor, paint);
        }
    }

    /**
     * Marks where the barcode was found on the bitmap. Two points become one line of width 4, and
     * four points of a UPC-A or EAN-13 result become the segments 0–1 and 2–3. Any other count is
     * drawn as dots of width 10, and a result with no points is left untouched.
     */
    private void drawResultPoints(Bitmap bitmap, float scaleFactor, Result rawResult) {
        ResultPoint[] points = rawResult.getResultPoints();
        if (points != null && points.length > 0) {
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setColor(getResources().getColor(R.color.result_points));
            if (points.length == 2) {
                paint.setStrokeWidth(4.0f);
                drawResultLine(canvas, paint, points[0], points[1], scaleFactor);
            } else if (points.length == 4
                    && (rawResult.getBarcodeFormat() == BarcodeFormat.UPC_A || rawResult.getBarcodeFormat() == BarcodeFormat.EAN_13)) {
                // No stroke width is set on this branch, so the Paint default applies.
                drawResultLine(canvas, paint, points[0], points[1], scaleFactor);
                drawResultLine(canvas, paint, points[2], points[3], scaleFactor);
            } else {
                paint.setStrokeWidth(10.0f);
                for (ResultPoint point : points) {
                    if (point != null) {
                        canvas.drawPoint(point.getX() * scaleFactor, point.getY() * scaleFactor, paint);
                    }
                }
            }
        }
    }

    /**
     * Opens the driver on the given holder and creates the decode handler only when none exists.
     * onPause nulls the handler, so each resume builds a fresh one with the current formats. A
     * call while the driver is already open is only logged.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        } else if (this.cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
        } else {
            try {
                // If this throws, the handler creation below is skipped, so getHandler keeps
                // returning null.
                this.cameraManager.openDriver(surfaceHolder);
                if (this.handler == null) {
                    this.handler = new CaptureActivityHandler(this, this.decodeFormats, this.characterSet, this.cameraManager);
                }
            } catch (IOException e) {
                Log.w(TAG, e);
                onCameraError();
            } catch (RuntimeException e) {
                Log.w(TAG, "Unexpected error initializing camera", e);
                onCameraError();
            }

        }
    }

    /**
     * Runs before initViews so that cameraManager exists when the lamp listener and onResume use
     * it. The mode defaults to "qrcode" when nothing is stored.
     */
    private void initState() {

        this.hasSurface = false;
        this.inactivityTimer = new InactivityTimer(this);
        this.beepManager = new BeepManager(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        scanMode = prefs.getString("currentState", "qrcode");
        cameraManager = new CameraManager(getApplication());
    }

    /**
     * The QR listener repeats the "qrcode" branch of restoreScanMode inline, so keep the two in
     * step. onResume later calls restoreScanMode, which overrides the initial selection made here.
     */
    private void setupListeners() {
        this.qrcodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onecodeView.setBackgroundResource(R.mipmap.scan_store);
                qrcodeView.setBackgroundResource(R.mipmap.scan_qr_hl);
                qrcodeView.setSelected(true);
                onecodeView.setSelected(false);
                statusView.setText(R.string.scan_qrcode);
                viewfinderView.setVisibility(View.VISIBLE);
                scanMode = "qrcode";
                setQrFormats();
            }
        });
        this.onecodeView.setOnClickListener(onecodeClickListener);
        this.qrcodeView.setSelected(true);
    }

    /**
     * onCreate calls this before setContentView because requestWindowFeature must run before
     * content is set, or the platform throws.
     */
    private void setupWindow() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * When camera permission is missing, this shows a toast and finishes, and onCreate and
     * onResume check isFinishing to skip their remaining work. The surface, status and mode-button
     * views are looked up after that check, so they stay null in that case.
     */
    private void initViews() {
        this.intent = getIntent();

        this.titleView = findViewById(R.id.activity_title);
        titleView.setText("扫一扫");
        this.lampView = findViewById(R.id.codelamp);
        this.lampLayout = findViewById(R.id.lin_codelamp);
        this.lampLayout.setVisibility(View.VISIBLE);

        lampView.setBackgroundResource(R.mipmap.ic_lamp_off);

        //调用系统相机的安全检查
        if (ContextCompat.checkSelfPermission(CaptureActivity.this, android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(CaptureActivity.this, "未授权调用摄像头", Toast.LENGTH_LONG).show();
            CaptureActivity.this.finish();
            return;
        }

        // Each tap flips the light, the lamp icon and flashState together.
        this.lampLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flashState == 1) {
                    lampView.setBackgroundResource(R.mipmap.ic_lamp_off);
                    cameraManager.turnOffLight();
                    flashState = 2;
                } else {
                    try {
                        cameraManager.turnOnLight();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    lampView.setBackgroundResource(R.mipmap.ic_lamp_ol);
                    flashState = 1;
                }
            }
        });
        this.returnView = findViewById(R.id.activity_return);
        this.returnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        this.surfaceView = findViewById(R.id.preview_view);
        this.statusView = findViewById(R.id.status_view);
        this.onecodeView = findViewById(R.id.onecode_id);
        this.qrcodeView = findViewById(R.id.qrcode_id);
        this.qrcodeView.setBackgroundResource(R.mipmap.scan_qr_hl);
    }

    /**
     * Uses the one-dimensional formats from FormatSets and a fixed 360 by 222 framing rectangle.
     * The list goes to the handler only when one exists; otherwise initCamera passes it in when it
     * creates the handler.
     */
    private void setOnecodeFormats() {
        this.decodeFormats = new Vector(7);
        this.decodeFormats.clear();
        this.decodeFormats.addAll(FormatSets.ONE_D_FORMATS);
        if (this.handler != null) {
            this.handler.setDecodeFormats(this.decodeFormats);
        }
        getViewfinder().refreshDrawableState();
        getCameraManagerInstance().setManualFramingRect(360, 222);
        getViewfinder().refreshDrawableState();
    }

    /**
     * Limits decoding to QR Code and Data Matrix with a square frame three quarters of the screen
     * width.
     */
    private void setQrFormats() {
        this.decodeFormats = new Vector(2);
        this.decodeFormats.clear();
        this.decodeFormats.add(BarcodeFormat.QR_CODE);
        this.decodeFormats.add(BarcodeFormat.DATA_MATRIX);
        if (this.handler != null) {
            this.handler.setDecodeFormats(this.decodeFormats);
        }

        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE); // 获屏幕宽、高用
        int screenWidth = windowManager.getDefaultDisplay().getWidth();

        getViewfinder().refreshDrawableState();
        // The division happens first: a width of 1080 gives 1080/4 = 270, times 3 = 810, so the
        // frame is 810 by 810. A width of 1081 gives the same result.
        getCameraManagerInstance().setManualFramingRect((screenWidth / 4) * 3, (screenWidth / 4) * 3);
        getViewfinder().refreshDrawableState();
    }

    private void showViewfinder() {
        this.viewfinderView.setVisibility(View.VISIBLE);
    }

    /**
     * Queues R.id.restart_preview on the decode handler after delayMS. When the handler is null,
     * before the camera opens or after onPause, only the viewfinder is made visible again.
     */
    public void restartPreviewDelayed(long delayMS) {
        if (this.handler != null) {
            this.handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
        showViewfinder();
    }

    public void drawViewfinder() {
        this.viewfinderView.drawViewfinder();
    }

    public CameraManager getCameraManagerInstance() {
        return this.cameraManager;
    }

    /**
     * The order matters: window features come before setContentView, state comes before views so
     * cameraManager exists, and listeners are attached only if initViews did not finish the
     * activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(R.layout.activity_capture);
        initState();
        initViews();
        if (isFinishing()) {
            return;
        }
        setupListeners();
    }

    /**
     * The mode is persisted only here, so the stored value is whatever scanMode holds at
     * destruction.
     */
    @Override
    public void onDestroy() {
        this.inactivityTimer.shutdown();
        saveScanMode();
        super.onDestroy();
    }

    /**
     * Stops the handler before closing the driver, then nulls it so initCamera builds a new one.
     * The surface callback is removed only while no surface exists, which is the case where
     * onResume registered it and surfaceCreated has not fired.
     */
    @Override
    public void onPause() {
        if (this.handler != null) {
            this.handler.quitSynchronously();
            this.handler = null;
        }
        this.inactivityTimer.onPause();
        this.cameraManager.closeDriver();
        if (!this.hasSurface) {
            ((SurfaceView) findViewById(R.id.preview_view)).getHolder().removeCallback(this);
        }
        super.onPause();
    }

    /**
     * Also runs right after onCreate, so it returns early when the permission check finished the
     * activity. viewfinderView is looked up here and must be set before restoreScanMode, which
     * uses it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isFinishing()) {
            return;
        }
        this.inactivityTimer.onActivity();
        this.viewfinderView = findViewById(R.id.viewfinder_view);
        this.viewfinderView.setCameraManager(this.cameraManager);
        this.surfaceHolder = this.surfaceView.getHolder();
        restoreScanMode();
        showViewfinder();
        // An existing surface opens the camera now; otherwise surfaceCreated opens it once the
        // surface appears.
        if (this.hasSurface) {
            initCamera(this.surfaceHolder);
        } else {
            this.surfaceHolder.addCallback(this);
        }
        this.beepManager.updatePrefs();
        this.inactivityTimer.onResume();
    }

    /**
     * Returns null before initCamera creates the handler, when opening the driver failed, and
     * after onPause.
     */
    public Handler getHandler() {
        return this.handler;
    }

    public ViewfinderView getViewfinder() {
        return this.viewfinderView;
    }

    /**
     * Beeps, stores the result's toString under "checkList" through PrefUtils unless it is empty,
     * and hands getText back to the caller as the "data" extra with RESULT_OK before finishing.
     */
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        this.inactivityTimer.onActivity();
        this.beepManager.playBeepSound();

        Intent intent = new Intent();

        if (!rawResult.toString().equals("")) {
            PrefUtils.saveString(this, "checkList", rawResult.toString());
        }
        intent.putExtra("data", rawResult.getText());
        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    /**
     * The hasSurface check makes a repeated callback a no-op. A null holder is only logged here,
     * and initCamera rejects it by throwing IllegalStateException.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        if (!this.hasSurface) {
            this.hasSurface = true;
            initCamera(surfaceHolder);
        }
    }

    /**
     * Only clears the flag; the camera itself is closed in onPause.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        this.hasSurface = false;
    }

    private void onCameraError() {
    }

    /**
     * Repeats the "onecode" branch of restoreScanMode, so icon or text changes must be made in
     * both places.
     */
    private View.OnClickListener onecodeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            qrcodeView.setBackgroundResource(R.mipmap.scan_qr);
            onecodeView.setBackgroundResource(R.mipmap.scan_store_hl);
            qrcodeView.setSelected(false);
            onecodeView.setSelected(true);
            statusView.setText(R.string.scan_onecode);
            viewfinderView.setVisibility(View.VISIBLE);
            scanMode = "onecode";
            setOnecodeFormats();
        }
    };

}
