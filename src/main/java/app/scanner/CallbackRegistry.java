/*
 * Base point callback that keeps each reported ResultPoint in the listeners list and builds binary
 * images from luminance data; subclasses replace only createSource to choose which luminance is
 * binarized.
 */
package app.scanner;

import java.util.ArrayList;

import barcode.BinaryImage;
import barcode.DecodeSettings;
import barcode.LuminanceData;
import barcode.PointCallback;
import barcode.ResultPoint;
import imaging.Binarizer;

public class CallbackRegistry implements PointCallback {

    public final ArrayList listeners = new ArrayList<>();
    public final DecodeSettings settings;

    public CallbackRegistry(DecodeSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void onPoint(ResultPoint point) {
        // Points accumulate without limit or deduplication; nothing here clears the list.
        listeners.add(point);
    }

    public BinaryImage createSource(LuminanceData source) {
        return new BinaryImage(new Binarizer(source));
    }

}
