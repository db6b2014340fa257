/*
 * Font-load callback whose behaviour depends on kind. With kind 0 the owner is a Chip: a failure
 * (d0) does nothing, and a success (e0) re-sets the text, then requests layout and a redraw. With
 * any other kind the owner is a z1.k_2 load state: a failure, or a success with z false, sets e to
 * true and calls a() on the callback returned by f.get(), if there is one.
 */
package app.chip;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;

import i3.k_2;

import app.chip.f_2;

public final class ChipFontCallback extends k_2 {
    public final int kind;
    public final Object owner;

    public ChipFontCallback(int kind, Object owner) {
        super(0);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void d0(int i) {
        switch (this.kind) {
            case 0:
                return;
            default:
                z1.k_2 chipLoadState = (z1.k_2) this.owner;
                chipLoadState.e = true;
                z1.j_2 callback = (z1.j_2) chipLoadState.f.get();
                if (callback != null) {
                    callback.a();
                    return;
                }
                return;
        }
    }

    @Override
    public final void e0(Typeface typeface, boolean z) {
        switch (this.kind) {
            case 0:
                Chip chip = (Chip) this.owner;
                f_2 chipDrawable = chip.j;
                // When the drawable's I0 flag is set, its K text is applied. Otherwise the chip's
                // current text is set again, so the text is reapplied after the typeface change
                // before layout and redraw.
                chip.setText(chipDrawable.I0 ? chipDrawable.K : chip.getText());
                chip.requestLayout();
                chip.invalidate();
                return;
            default:
                // A result with z true returns without marking the load state or calling the
                // callback.
                if (z) {
                    return;
                }
                z1.k_2 chipLoadState = (z1.k_2) this.owner;
                chipLoadState.e = true;
                z1.j_2 callback = (z1.j_2) chipLoadState.f.get();
                if (callback != null) {
                    callback.a();
                    return;
                }
                return;
        }
    }
}
