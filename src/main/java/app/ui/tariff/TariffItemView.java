/*
 * Single tariff row: inflates the tariff_item layout into itself and keeps its triangle image and
 * two text views, which the three setters fill.
 */
package app.ui.tariff;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textview.MaterialTextView;
import ru.quaririx.monitor.R;

public final class TariffItemView extends ConstraintLayout {
    public final Context context;
    public final ImageView triangleView;
    public final MaterialTextView tariffText;
    public final MaterialTextView timeText;

    public TariffItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.tariff_item, this, true);
        this.context = context;
        this.triangleView = this.findViewById(R.id.tariff_triangle);
        this.tariffText = this.findViewById(R.id.tariff_number);
        this.timeText = this.findViewById(R.id.tariff_time);
    }

    /**
     * colorRes must be a color resource id, not a color value; it is resolved through the context
     * and applied as a color filter tinting the triangle, and an unknown id makes getColor throw.
     */
    public void setImageViewTriangleColorTariff(int colorRes) {
        this.triangleView.setColorFilter(this.context.getColor(colorRes));
    }

    public void setTariff(String tariff) {
        this.tariffText.setText(tariff);
    }

    public void setTariffTime(String time) {
        this.timeText.setText(time);
    }
}
