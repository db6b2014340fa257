/*
 * Exposes a chip's close icon to accessibility services as a virtual view apart from the chip
 * body. l lists the virtual view ids: 0 for the body, and 1 for the close icon when it qualifies.
 * o fills the node for each id. Only id 1 gets a real description, bounds from Chip.a, the N.e_2.e
 * action and the chip's enabled state. Any other id gets an empty description and Chip.C bounds.
 */
package app.chip;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.R;
import com.google.android.material.chip.Chip;

import java.util.ArrayList;

import app.chip.f_2;

public final class ChipAccessHelper extends V.b_2 {
    public final Chip chip;

    /**
     * The first chip is read for state. The second goes to the superclass.
     */
    public ChipAccessHelper(Chip chip, Chip chip2) {
        super(chip2);
        this.chip = chip;
    }

    @Override
    public final void l(ArrayList arrayList) {
        // Id 0 is always listed, so the body stays a virtual view even without a close icon.
        arrayList.add(Integer.valueOf(0));
        Rect rect = Chip.C;
        if (this.chip.c()) {
            f_2 chipDrawable = this.chip.j;
            // The close icon is a separate virtual view only when it is shown and clickable
            if (chipDrawable != null && chipDrawable.Q && this.chip.m != null) {
                arrayList.add(Integer.valueOf(1));
            }
        }
    }

    @Override
    public final void o(int i, N.j_2 nodeInfo) {
        AccessibilityNodeInfo node = nodeInfo.a;
        if (i != 1) {
            node.setContentDescription("");
            node.setBoundsInParent(Chip.C);
            return;
        }
        Chip chip = this.chip;
        CharSequence closeIconContentDescription = chip.getCloseIconContentDescription();
        if (closeIconContentDescription != null) {
            node.setContentDescription(closeIconContentDescription);
        } else {
            CharSequence text = chip.getText();
            node.setContentDescription(chip.getContext().getString(R.string.mtrl_chip_close_icon_content_description, !TextUtils.isEmpty(text) ? text : "").trim());
        }
        node.setBoundsInParent(Chip.a(chip));
        nodeInfo.b(N.e_2.e);
        node.setEnabled(chip.isEnabled());
    }
}
