/*
 * Exercises CaptureActivity's QR scan under Robolectric's camera shadow. With camera permission
 * granted, the test creates the preview surface to open the camera. It then feeds one made-up NV21
 * frame holding a QR code of known text through the preview callback. The activity must finish
 * with RESULT_OK, return the text in the data extra and store it under checkList. Without the
 * permission the activity must finish at once and show a toast.
 */
package com.selrania.wds.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selrania.wds.Backend;
import com.selrania.wds.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import app.image.PrefUtils;

/** The scanner: a QR code in a preview frame is decoded and handed back; no camera permission, no scan. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @Test
    public void qrFrameEndsScanWithItsText() throws Exception {
        // Granted before the activity is built, because the permission check runs during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        SurfaceView preview = capture.findViewById(R.id.preview_view);
        // Called by hand to run the camera start-up that the surface callback would trigger.
        capture.surfaceCreated(preview.getHolder());
        // The camera manager's private camera field is read so the frame can be sized to its
        // preview and sent to its callback.
        Camera camera = ReflectionHelpers.getField(capture.getCameraManagerInstance(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(nv21("PCQDQR:7", size.width, size.height));
        // Decoding may finish after this call returns, so the test polls until the activity is
        // finishing.
        Backend.waitFor(capture::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertEquals("PCQDQR:7", shadowOf(capture).getResultIntent().getStringExtra("data"));
        assertEquals("PCQDQR:7", PrefUtils.getString(capture, "checkList"));
    }

    @Test
    public void withoutCameraPermissionFinishesWithToast() {
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        assertTrue(capture.isFinishing());
        assertEquals("未授权调用摄像头", ShadowToast.getTextOfLatestToast());
    }

    /** A landscape NV21 frame (as the sensor gives it) showing the QR code of text in its middle. */
    private static byte[] nv21(String text, int width, int height) throws Exception {
        // The code takes four fifths of the shorter side; for a 640x480 preview that is 384
        // pixels.
        int side = Math.min(width, height) * 4 / 5;
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 is a full-size luma plane followed by a chroma plane half its size, so
        // width*height*3/2 bytes; for 640x480 that is 460800.
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 makes the chroma neutral gray; only the luma plane is written below.
        Arrays.fill(frame, (byte) 128);
        // Offsets that center the code: for 640x480 and side 384, left is 128 and top is 48.
        int left = (width - side) / 2, top = (height - side) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean dark = x >= left && x < left + side && y >= top && y < top + side && qr.get(x - left, y - top);
                // Dark modules get luma 16 and all else 235, video-range black and white, which
                // leaves a light border around the code.
                frame[y * width + x] = (byte) (dark ? 16 : 235);
            }
        }
        return frame;
    }
}
