package appinfo;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Row taps on the About screen: 0 the details row shows or hides its content, 1 the mode row
 * switches between the light and the dark theme (app_settings/app_theme, read by BaseScreen);
 * the night mode change recreates the screen, which then shows the new mode.
 */
public final class RowClickListener implements View.OnClickListener {
    public final AppInfoPresenter rows;
    public final int kind;

    public RowClickListener(final AppInfoPresenter rows, final int kind) {
        this.rows = rows;
        this.kind = kind;
    }

    @Override
    public void onClick(final View view) {
        switch (kind) {
            case 0 -> rows.detailsContent.setVisibility(rows.detailsContent.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            case 1 -> {
                final boolean dark = !rows.modeEnabled;
                rows.activity.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                        .putString("app_theme", dark ? "True" : "False").apply();
                AppCompatDelegate.setDefaultNightMode(dark ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
            }
        }
    }
}
