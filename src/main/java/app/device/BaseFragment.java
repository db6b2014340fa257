package app.device;

import barcode.Result;
import barcode.ResultMetadataType;
import camera.LuminanceFrame;
import common.Checks;
import font.FontCallback;
import app.model.Snapshot;
import app.model.Tag;
import app.ui.report.EventLogPresenter;
import app.ui.report.IconListFragment;
import scan.ScanHost;
import scanner.DecodeResult;
import app.scanner.HostActivity;
import app.scanner.PreviewFrame;
import app.tariff.TariffEntry;
import tasks.ResourceHolder;
import androidx.appcompat.app.AppCompatActivity;
import ui.ScopeGuard;
import util.Callback;
import util.CallbackHandler;
import util.Config;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.YuvImage;
import android.util.Log;

import com.google.android.material.datepicker.A_2;
import com.google.android.material.datepicker.E_2;
import com.google.android.material.textfield.TextInputLayout;
import com.journeyapps.barcodescanner.CaptureActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Map;

import ru.quaririx.monitor.ui.eventlogs.view.EventLogDataView;
import ru.quaririx.monitor.ui.eventlogs.view.EventLogView;

/**
 * Runs one of several unrelated actions chosen by kind. The types that target and argument must
 * have depend on kind, and a mismatched pair fails with ClassCastException only when run. Any kind
 * other than 0 to 7 falls through to the event-log presenter branch.
 */
@SuppressWarnings("unchecked")
public final class BaseFragment implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public BaseFragment(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object argument = this.argument;
        Object target = this.target;
        switch (this.kind) {
            // The update chain is started before the busy flag is cleared and the progress dialog
            // is shown.
            case 0:
                MonthsFragment monthsFragment = (MonthsFragment) target;
                monthsFragment.updateItem((TariffEntry) argument);
                monthsFragment.loadingDialog.Q();
                monthsFragment.busyLiveData.k(Boolean.FALSE);
                monthsFragment.showLoadingDialog();
                return;
            case 1:
                ((FontCallback) target).apply((Typeface) argument);
                return;
            case 2:
                AppCompatActivity appActivity = (AppCompatActivity) target;
                Callback callback = (Callback) argument;
                int i = Config.limit;
                CallbackHandler callbackHandler = new CallbackHandler(callback, appActivity);
                appActivity.lifecycle.addObserver(callbackHandler);
                return;
            case 3:
                A_2 dateInput = (A_2) target;
                TextInputLayout textInputLayout = dateInput.f;
                Context context = textInputLayout.getContext();
                String string = context.getString(2131820803);
                Object[] descriptionArgs = new Object[1];
                String str = (String) argument;
                // Char 160 is the no-break space, so the wrapped error text never splits the value
                // across lines.
                descriptionArgs[0] = str.replace(' ', (char) 160);
                String format = String.format(context.getString(2131820805), descriptionArgs);
                String string2 = context.getString(2131820804);
                Object[] dateArgs = new Object[1];
                long timeInMillis = E_2.d().getTimeInMillis();
                Date date = new Date(timeInMillis);
                // The formatted date gets the same no-break spaces as the value above.
                dateArgs[0] = dateInput.h.format(date).replace(' ', (char) 160);
                textInputLayout.setError(string + "\n" + format + "\n" + String.format(string2, dateArgs));
                dateInput.o.getError();
                dateInput.p.getClass();
                dateInput.n.a();
                return;
            case 4:
                // Kinds 4 and 5 both release their guard or holder in finally, so it is freed even
                // when the task throws.
                Runnable task = (Runnable) argument;
                ScopeGuard scopeGuard = (ScopeGuard) target;
                scopeGuard.getClass();
                try {
                    task.run();
                } finally {
                    scopeGuard.release();
                }
                return;
            case 5:
                Runnable runnable = (Runnable) target;
                // Both references are checked before anything runs, so a null never leaves a
                // holder half-used.
                Checks.checkNotNull(runnable, "$command");
                ResourceHolder resourceHolder = (ResourceHolder) argument;
                Checks.checkNotNull(resourceHolder, "this$0");
                try {
                    runnable.run();
                    return;
                } finally {
                    resourceHolder.release();
                }
            case 6:
                ScanHost scanHost = (ScanHost) target;
                HostActivity hostActivity = (HostActivity) scanHost.host;
                // The image is written only when the host asks for it. Without it, no image path
                // extra is added.
                boolean saveImage = hostActivity.saveImage;
                DecodeResult decodeResult = (DecodeResult) argument;
                CaptureActivity captureActivity = hostActivity.activity;
                String imagePath = null;
                if (saveImage) {
                    PreviewFrame previewFrame = decodeResult.frame;
                    LuminanceFrame luminanceFrame = previewFrame.source;
                    Rect rect = new Rect(0, 0, luminanceFrame.width, luminanceFrame.height);
                    YuvImage yuvImage = new YuvImage(previewFrame.source.data, previewFrame.rotation, previewFrame.source.width, previewFrame.source.height, null);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    yuvImage.compressToJpeg(rect, 90, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decodes at half width and half height, so for example 1280x720 becomes
                    // 640x360.
                    options.inSampleSize = 2;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
                    int degrees = previewFrame.stride;
                    // Rotation is applied only when non-zero, which avoids an extra bitmap copy in
                    // the common case.
                    if (degrees != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(degrees);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                    }
                    try {
                        File file = File.createTempFile("barcodeimage", ".jpg", captureActivity.getCacheDir());
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        fileOutputStream.close();
                        imagePath = file.getAbsolutePath();
                    } catch (IOException e) {
                        Log.w("h", "Unable to create temporary file and store bitmap! " + e);
                    }
                }
                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.addFlags(524288);
                intent.putExtra("SCAN_RESULT", decodeResult.result.text);
                Result result = decodeResult.result;
                intent.putExtra("SCAN_RESULT_FORMAT", result.format.toString());
                byte[] rawBytes = result.rawBytes;
                // An empty byte array is treated like null, and no bytes extra is added.
                if (rawBytes != null && rawBytes.length > 0) {
                    intent.putExtra("SCAN_RESULT_BYTES", rawBytes);
                }
                Map<ResultMetadataType, Object> metadata = result.metadata;
                // Every metadata entry is optional. Each extra is added only when its key or value
                // is present.
                if (metadata != null) {
                    ResultMetadataType resultMetadataType = ResultMetadataType.UPC_EAN_EXTENSION;
                    if (metadata.containsKey(resultMetadataType)) {
                        intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", metadata.get(resultMetadataType).toString());
                    }
                    Number number = (Number) metadata.get(ResultMetadataType.ORIENTATION);
                    if (number != null) {
                        intent.putExtra("SCAN_RESULT_ORIENTATION", number.intValue());
                    }
                    String errorCorrectionLevel = (String) metadata.get(ResultMetadataType.ERROR_CORRECTION_LEVEL);
                    if (errorCorrectionLevel != null) {
                        intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", errorCorrectionLevel);
                    }
                    Iterable iterable = (Iterable) metadata.get(ResultMetadataType.BYTE_SEGMENTS);
                    if (iterable != null) {
                        // Segments are numbered from 0 in iteration order, as
                        // SCAN_RESULT_BYTE_SEGMENTS_0, _1 and so on.
                        int segmentIndex = 0;
                        for (byte[] segment : (Iterable<byte[]>) iterable) {
                            intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + segmentIndex, segment);
                            segmentIndex++;
                        }
                    }
                }
                if (imagePath != null) {
                    intent.putExtra("SCAN_RESULT_IMAGE_PATH", imagePath);
                }
                // -1 is Activity.RESULT_OK. The result is set on the capture activity before the
                // host finishes.
                captureActivity.setResult(-1, intent);
                hostActivity.finish();
                return;
            case 7:
                IconListFragment iconListFragment = (IconListFragment) target;
                iconListFragment.getClass();
                Tag tag = (Tag) argument;
                Intent intent2 = new Intent(iconListFragment.activity, EventLogView.class);
                // The extra key must match the key the event log screen reads.
                intent2.putExtra("eventLogGroupID", tag.groupId);
                iconListFragment.activity.startActivity(intent2);
                return;
            default:
                EventLogPresenter eventLogPresenter = (EventLogPresenter) target;
                eventLogPresenter.getClass();
                Intent intent3 = new Intent(eventLogPresenter.activity, EventLogDataView.class);
                // The Snapshot must be Parcelable or Serializable for putExtra to take it.
                intent3.putExtra("eventLog", (Snapshot) argument);
                eventLogPresenter.activity.startActivity(intent3);
                return;
        }
    }
}
