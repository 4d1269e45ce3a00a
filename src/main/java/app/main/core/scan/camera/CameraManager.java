/*
 * Owns the single Camera instance the scanner uses. openDriver opens and configures it,
 * startPreview and stopPreview toggle the preview, requestPreviewFrame delivers one frame per
 * request to a Handler, and closeDriver releases it. The screen size, read once in the
 * constructor, drives both the preview size choice and the framing rectangle. That rectangle is
 * cached in screen coordinates and separately in frame coordinates, and the frame cache is cleared
 * whenever the camera or the rectangle changes. The public methods synchronize on the manager, but
 * the preview callback reads previewHandler without that lock.
 */
package app.main.core.scan.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * Opens the back camera for the (portrait) scanner, shows its preview on the SurfaceView, hands
 * single preview frames to the decoder, keeps the framing rectangle the viewfinder draws and the
 * decoder reads, and switches the torch.
 */
public final class CameraManager {

    private final Context context;
    private final Point screenResolution;
    private Camera camera;
    /**
     * The preview size actually in force on the camera, read back after setParameters; null until
     * openDriver.
     */
    private Point cameraResolution;
    /**
     * True between startPreview and stopPreview; requestPreviewFrame does nothing while it is
     * false.
     */
    private boolean previewing;
    private Rect framingRect;
    /**
     * Cache for getFramingRectInPreview; null forces a recompute from the screen rectangle on the
     * next call.
     */
    private Rect framingRectInPreview;
    /**
     * The requested size after it has been clamped to the screen.
     */
    private int requestedFramingRectWidth;
    private int requestedFramingRectHeight;
    /**
     * Target of the next preview frame. It is non-null only between requestPreviewFrame and either
     * the frame's delivery or stopPreview.
     */
    private Handler previewHandler;
    private int previewMessage;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Local copies keep a concurrent stopPreview, which nulls previewHandler, from causing
            // a null between the check and the send. Clearing the field after sending matches the
            // one-shot callback: one request gives one message.
            Handler handler = previewHandler;
            Point resolution = cameraResolution;
            if (handler != null && resolution != null) {
                handler.obtainMessage(previewMessage, resolution.x, resolution.y, data).sendToTarget();
                previewHandler = null;
            }
        }
    };

    public CameraManager(Context context) {
        this.context = context;
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenResolution = new Point();
        // The screen size is read only here, so a later rotation or resize is not picked up.
        manager.getDefaultDisplay().getSize(screenResolution);
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        Camera theCamera = camera;
        // An already open camera is reused, so calling openDriver again only re-targets the
        // surface and reapplies the parameters.
        if (theCamera == null) {
            // Camera.open returns null when the device has no back-facing camera; that case
            // becomes an IOException.
            theCamera = Camera.open();
            if (theCamera == null) {
                throw new IOException("No camera");
            }
            camera = theCamera;
        }
        theCamera.setPreviewDisplay(holder);
        // setDisplayOrientation turns only the on-screen preview; the byte arrays given to the
        // preview callback stay in sensor orientation, which is why the decoder rotates them
        // itself.
        theCamera.setDisplayOrientation(90);
        Camera.Parameters parameters = theCamera.getParameters();
        Camera.Size size = findBestPreviewSize(parameters);
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        }
        // Continuous-picture focus is set only when the camera lists it; otherwise the camera
        // keeps its default focus mode.
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        theCamera.setParameters(parameters);
        // The size is read back from the camera because a null size leaves the camera's default in
        // place.
        Camera.Size previewSize = theCamera.getParameters().getPreviewSize();
        cameraResolution = new Point(previewSize.width, previewSize.height);
        // The preview dimensions may have changed, so the frame-space rectangle is recomputed on
        // next use.
        framingRectInPreview = null;
    }

    /**
     * The supported preview size whose shape is nearest the screen's (taken lying down, as the
     * sensor delivers it), the larger one on a tie.
     */
    private Camera.Size findBestPreviewSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        // Both ratios are the long side over the short side, so orientation does not matter; a
        // 1080x2340 screen gives 2.1667. Math.max(1, ...) keeps a zero dimension from dividing by
        // zero.
        float screenRatio = (float) Math.max(screenResolution.x, screenResolution.y)
                / Math.max(1, Math.min(screenResolution.x, screenResolution.y));
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // Sizes with more pixels than 1920x1080 are skipped. If every size is larger, best
            // stays null and openDriver keeps the camera's default.
            if (size.width * size.height > 1920 * 1080) {
                continue;
            }
            float ratio = (float) Math.max(size.width, size.height) / Math.max(1, Math.min(size.width, size.height));
            float diff = Math.abs(ratio - screenRatio);
            // A candidate wins when it is more than 0.01 closer in shape, or within 0.01 and
            // larger in area. For a ratio of 2.1667, 1920x1080 (1.7778, diff 0.389) beats 640x480
            // (1.3333, diff 0.833). 1280x720, with the same diff as 1920x1080, does not replace it
            // because its area is smaller.
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            // stopPreview runs before release, so the one-shot callback is removed and
            // previewHandler is cleared before the camera goes away.
            stopPreview();
            camera.release();
            camera = null;
            framingRectInPreview = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // The pending one-shot callback is removed first, so no frame is delivered for a
            // stopped preview.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
        // previewHandler is cleared even when the preview was already stopped, which drops any
        // pending frame request.
        previewHandler = null;
    }

    /**
     * Sends the next preview frame to handler as message what: arg1 width, arg2 height, obj the
     * NV21 bytes.
     */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        // While the camera is closed or not previewing, the request is dropped and the caller gets
        // no message. A new request replaces an earlier one that has not been answered.
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = what;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    public synchronized void turnOnLight() throws IOException {
        setTorch(Camera.Parameters.FLASH_MODE_TORCH);
    }

    /**
     * Switching off ignores a closed camera, whereas turnOnLight reports it as an IOException.
     */
    public synchronized void turnOffLight() {
        try {
            setTorch(Camera.Parameters.FLASH_MODE_OFF);
        } catch (IOException ignored) {
        }
    }

    private void setTorch(String mode) throws IOException {
        if (camera == null) {
            throw new IOException("Camera not open");
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        // A mode the camera does not list is ignored without error, so turnOnLight on a device
        // without a torch does nothing.
        if (flashModes != null && flashModes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /**
     * The scanning window on the screen, centred: the size last asked for by
     * setManualFramingRect, else three quarters of the screen width, square.
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            // A 1080-pixel-wide screen gives an 810x810 square.
            int side = screenResolution.x * 3 / 4;
            setManualFramingRect(side, side);
        }
        return framingRect;
    }

    public synchronized void setManualFramingRect(int width, int height) {
        // Sizes larger than the screen are clamped to it, and the rectangle is centred using
        // integer halves. For example, 810x810 on a 1080x2340 screen gives left 135, top 765,
        // right 945, bottom 1575.
        requestedFramingRectWidth = Math.min(width, screenResolution.x);
        requestedFramingRectHeight = Math.min(height, screenResolution.y);
        int leftOffset = (screenResolution.x - requestedFramingRectWidth) / 2;
        int topOffset = (screenResolution.y - requestedFramingRectHeight) / 2;
        framingRect = new Rect(leftOffset, topOffset, leftOffset + requestedFramingRectWidth,
                topOffset + requestedFramingRectHeight);
        // Clearing the frame-space cache makes the next getFramingRectInPreview scale the new
        // rectangle.
        framingRectInPreview = null;
    }

    /**
     * The framing rectangle in the coordinates of a preview frame turned upright (portrait):
     * width previewHeight, height previewWidth.
     */
    public synchronized Rect getFramingRectInPreview(int uprightWidth, int uprightHeight) {
        // The cached rectangle is returned whatever the arguments are, so a call with another
        // frame size gets the old rectangle until openDriver, closeDriver or setManualFramingRect
        // clears the cache.
        if (framingRectInPreview == null) {
            Rect rect = new Rect(getFramingRect());
            // Each edge is scaled by frame size over screen size, multiplying before dividing.
            // With a 1080x2340 screen, a 1080x1920 upright frame and the rectangle (135, 765, 945,
            // 1575), left stays 135, top becomes 765*1920/2340 = 627 and bottom 1575*1920/2340 =
            // 1292.
            rect.left = rect.left * uprightWidth / screenResolution.x;
            rect.right = rect.right * uprightWidth / screenResolution.x;
            rect.top = rect.top * uprightHeight / screenResolution.y;
            rect.bottom = rect.bottom * uprightHeight / screenResolution.y;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /**
     * The part of an upright frame inside the framing rectangle, as ZXing's luminance source.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview(width, height);
        // An empty rectangle, or one reaching past the frame's right or bottom edge, falls back to
        // the whole frame rather than handing ZXing a crop outside the data.
        if (rect.width() <= 0 || rect.height() <= 0 || rect.right > width || rect.bottom > height) {
            // The final false means the image is not mirrored horizontally.
            return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        }
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
    }
}
