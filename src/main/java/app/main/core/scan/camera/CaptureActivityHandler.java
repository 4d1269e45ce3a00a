/*
 * Coordinates scanning between the main thread and a private decode thread. The main-thread
 * handler asks CameraManager for a frame addressed to the decode handler. The decode handler
 * rotates and decodes that frame, then posts DECODE_SUCCEEDED or DECODE_FAILED back, and a failure
 * at once requests the next frame. state gates the loop: PREVIEW while a frame is outstanding,
 * SUCCESS after a result until restart_preview, and DONE after quitSynchronously, when decoding
 * stops. Construction starts the thread and the preview at once, so frames flow only if the camera
 * is already open.
 */
package app.main.core.scan.camera;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.selrania.wds.R;
import com.selrania.wds.ui.CaptureActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the scan on CaptureActivity: asks the camera for one preview frame at a time, decodes it
 * on a decode thread with ZXing for the chosen formats, and hands a result to
 * CaptureActivity.handleDecode, or asks for the next frame. R.id.restart_preview starts again.
 */
public final class CaptureActivityHandler extends Handler {

    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    private enum State {PREVIEW, SUCCESS, DONE}

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final String characterSet;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    /**
     * setDecodeFormats replaces the whole map, possibly while the decode thread reads it; volatile
     * makes the new map visible to that thread.
     */
    private volatile Map<DecodeHintType, Object> hints;
    private State state;

    public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        this.characterSet = characterSet;
        // This runs before the decode thread exists; characterSet has to be assigned first, and
        // the first decode needs hints in place.
        setDecodeFormats(decodeFormats);
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == DECODE) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                }
            }
        };
        // Starting in SUCCESS lets restartPreviewAndDecode pass its check and issue the first
        // frame request.
        state = State.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    public void setDecodeFormats(Vector<BarcodeFormat> decodeFormats) {
        Collection<BarcodeFormat> formats = new ArrayList<>();
        // A null or empty list falls back to the QR and Data Matrix sets from FormatSets. A
        // caller's list is copied, so later changes to the Vector do not affect decoding.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            formats.addAll(FormatSets.QR_CODE_FORMATS);
            formats.addAll(FormatSets.DATA_MATRIX_FORMATS);
        } else {
            formats.addAll(decodeFormats);
        }
        Map<DecodeHintType, Object> newHints = new EnumMap<>(DecodeHintType.class);
        newHints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        // Without a character set, ZXing chooses the text encoding itself.
        if (characterSet != null) {
            newHints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        hints = newHints;
    }

    @Override
    public void handleMessage(Message message) {
        // restart_preview acts only after a success; in PREVIEW or DONE, restartPreviewAndDecode
        // does nothing.
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == DECODE_SUCCEEDED) {
            // SUCCESS stops the frame requests, and the loop waits for restart_preview before
            // scanning again.
            state = State.SUCCESS;
            // obj is the array built in decode: the result, the thumbnail bitmap, and the ratio of
            // thumbnail width to decoded width.
            Object[] decoded = (Object[]) message.obj;
            activity.handleDecode((Result) decoded[0], (Bitmap) decoded[1], (Float) decoded[2]);
        } else if (message.what == DECODE_FAILED) {
            // 这一帧没有读到码，再取下一帧
            state = State.PREVIEW;
            // Requests reach the camera only while it is previewing, so a failure that arrives
            // after stopPreview asks for nothing.
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    public void quitSynchronously() {
        // DONE is set first, so a frame already queued on the decode thread is dropped at the
        // start of decode.
        state = State.DONE;
        cameraManager.stopPreview();
        // quit discards messages the decode looper has not yet handled. join waits at most 500 ms
        // for a decode in progress, and an interrupt is restored rather than lost.
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Results posted by that last decode are removed, so neither handleDecode nor a new frame
        // request follows the shutdown.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
            activity.drawViewfinder();
        }
    }

    /**
     * Decodes one NV21 preview frame (lying down, as the sensor gives it): turned upright for the
     * portrait screen, read inside the framing rectangle, then over the whole frame.
     */
    private void decode(byte[] data, int width, int height) {
        if (state == State.DONE) {
            return;
        }
        // Rotates the luminance plane 90 degrees clockwise: source pixel (x, y) goes to row x,
        // column height-1-y of an image that is height wide and width tall. With width 4 and
        // height 2, pixel (0, 0) lands at index 0*2+1 = 1, the top-right corner. Only the first
        // width*height bytes, the NV21 Y plane, are copied; the colour data after them is left
        // out.
        byte[] upright = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                upright[x * height + height - 1 - y] = data[y * width + x];
            }
        }
        // A new reader for each frame picks up the latest hints set through setDecodeFormats.
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        // After rotation the frame is height wide and width tall, hence the swapped arguments; a
        // 1920x1080 preview is decoded as 1080x1920.
        PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(upright, height, width);
        Result rawResult = decode(reader, source);
        // When the framing area yields nothing, the whole upright frame is tried. source then
        // refers to the whole frame, so the thumbnail and scale below describe whichever area
        // succeeded.
        if (rawResult == null) {
            source = new PlanarYUVLuminanceSource(upright, height, width, 0, 0, height, width, false);
            rawResult = decode(reader, source);
        }
        if (rawResult != null) {
            int[] pixels = source.renderThumbnail();
            int thumbnailWidth = source.getThumbnailWidth();
            Bitmap barcode = Bitmap.createBitmap(pixels, 0, thumbnailWidth, thumbnailWidth,
                    source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
            // The scale relates the thumbnail to the decoded area, so points of the result can be
            // mapped onto the thumbnail.
            float scaleFactor = (float) thumbnailWidth / source.getWidth();
            Message.obtain(this, DECODE_SUCCEEDED, new Object[]{rawResult, barcode, scaleFactor}).sendToTarget();
        } else {
            Message.obtain(this, DECODE_FAILED).sendToTarget();
        }
    }

    /**
     * Returns null on any ReaderException, such as no code found or a checksum or format error.
     * reset in finally clears the reader's state between the two attempts on one frame.
     */
    private static Result decode(MultiFormatReader reader, PlanarYUVLuminanceSource source) {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
