/*
 * Watches device orientation events and compares the display's rotation with the value last
 * recorded in the shared RotationState. When the value differs, it records the new rotation and
 * schedules a DispatchRunnable for the preview listener 250 ms later. Events are ignored while the
 * state has no window manager or listener.
 */
package app.scanner;

import actions.DispatchRunnable;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import app.db.schema.PreviewCallback;

import com.journeyapps.barcodescanner.BarcodeView;

import rotation.RotationState;

public final class DisplayRotationListener extends OrientationEventListener {

    public final RotationState barcodeSource;

    public DisplayRotationListener(RotationState barcodeSource, Context context) {
        super(context, SensorManager.SENSOR_DELAY_NORMAL);
        this.barcodeSource = barcodeSource;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        WindowManager windowManager = (WindowManager) barcodeSource.windowManager;
        PreviewCallback camera = (PreviewCallback) barcodeSource.listener;
        // Orientation events arrive far more often than rotation changes; comparing with
        // lastRotation means only a real change schedules work.
        if (windowManager != null && camera != null) {
            int newRotation = windowManager.getDefaultDisplay().getRotation();
            if (newRotation != barcodeSource.lastRotation) {
                barcodeSource.lastRotation = newRotation;
                final int delay = 250;
                BarcodeView previewFragment = (BarcodeView) camera.barcodeView;
                previewFragment.h.postDelayed(new DispatchRunnable(12, camera), delay);
            }
        }
    }
}
