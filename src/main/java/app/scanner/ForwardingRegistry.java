/*
 * Point callback that hands each point to a replaceable CallbackRegistry and drops points while
 * none is set.
 */
package app.scanner;

import barcode.PointCallback;
import barcode.ResultPoint;

public final class ForwardingRegistry implements PointCallback {

    public CallbackRegistry delegate;

    @Override
    public final void onPoint(ResultPoint point) {
        // The field is read once into a local, so the null check and the call see the same
        // delegate even if the field is reassigned.
        CallbackRegistry delegate = this.delegate;
        if (delegate != null) {
            delegate.onPoint(point);
        }
    }
}
