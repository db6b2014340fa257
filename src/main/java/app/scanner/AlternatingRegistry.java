/*
 * Point collector whose binary images alternate between the plain and the inverted luminance on
 * successive createSource calls, so consecutive calls cover both polarities.
 */
package app.scanner;

import barcode.BinaryImage;
import barcode.DecodeSettings;
import barcode.InvertedLuminance;
import barcode.LuminanceData;
import imaging.Binarizer;

public final class AlternatingRegistry extends CallbackRegistry {

    /**
     * Starts false and flips on every call, so calls 1, 2 and 3 binarize plain, inverted and plain
     * input.
     */
    public boolean alternate;

    public AlternatingRegistry(DecodeSettings settings) {
        super(settings);
    }

    @Override
    public final BinaryImage createSource(LuminanceData source) {
        if (alternate) {
            alternate = false;
            return new BinaryImage(new Binarizer(new InvertedLuminance(source)));
        } else {
            alternate = true;
            return new BinaryImage(new Binarizer(source));
        }
    }
}
