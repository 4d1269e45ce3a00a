/*
 * Holds three fixed, read-only format sets for the camera scanner to choose from: eleven 1D
 * symbologies, QR code alone and Data Matrix alone. Each is an EnumSet wrapped as unmodifiable, so
 * a caller that tries to add or remove a format gets UnsupportedOperationException instead of
 * changing the set for every later scan.
 */
package app.main.core.scan.camera;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;

/**
 * The barcode formats the scanner decodes in each mode: 1D (product and industrial codes),
 * QR code and Data Matrix.
 */
public final class FormatSets {

    public static final Collection<BarcodeFormat> ONE_D_FORMATS = Collections.unmodifiableSet(EnumSet.of(
            BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
            BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
            BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR));
    public static final Collection<BarcodeFormat> QR_CODE_FORMATS = Collections.unmodifiableSet(EnumSet.of(BarcodeFormat.QR_CODE));
    public static final Collection<BarcodeFormat> DATA_MATRIX_FORMATS = Collections.unmodifiableSet(EnumSet.of(BarcodeFormat.DATA_MATRIX));

    /**
     * No instances; the class only carries the constants.
     */
    private FormatSets() {
    }
}
