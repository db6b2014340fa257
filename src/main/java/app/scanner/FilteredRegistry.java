/*
 * Point collector that always binarizes the inverted luminance, so every image it makes has light
 * and dark swapped relative to CallbackRegistry's default.
 */
package app.scanner;

import barcode.BinaryImage;
import barcode.DecodeSettings;
import barcode.InvertedLuminance;
import barcode.LuminanceData;
import imaging.Binarizer;

public final class FilteredRegistry extends CallbackRegistry {

    public FilteredRegistry(DecodeSettings settings) {
        super(settings);
    }

    @Override
    public final BinaryImage createSource(LuminanceData source) {
        return new BinaryImage(new Binarizer(new InvertedLuminance(source)));
    }
}
