/*
 * Reuses the scanner library's capture screen unchanged under its own activity class.
 */
package ru.quaririx.monitor.ui.connection.settings.view;

import com.journeyapps.barcodescanner.CaptureActivity;

public class ConnectionSettingsScanRadioModemView extends CaptureActivity {
}
