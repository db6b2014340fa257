/*
 * Hides a view holder's root view from accessibility services while touch exploration is on, and
 * exposes it again when exploration turns off. Nothing changes when the holder has no
 * auto-complete field or when Logging.isEditable reports that field as editable. Equality and hash
 * code come only from the owning dispatcher, so two listeners over the same dispatcher compare
 * equal.
 */
package app.accessibility;

import view.ViewTags;
import app.ui.dispatch.CallbackDispatcher;
import holder.ViewHolder;
import util.Logging;

import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.AutoCompleteTextView;

import java.util.WeakHashMap;

public final class AccessibilityListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final CallbackDispatcher owner;

    public AccessibilityListener(CallbackDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public final boolean equals(Object other) {
        boolean result;
        if (this == other)
            return true;
        if (((other instanceof AccessibilityListener)) &&
                this.owner.equals((((AccessibilityListener) other)).owner))
            result = true;
        else
            result = false;
        return result;
    }

    @Override
    public final int hashCode() {
        return this.owner.hashCode();
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean isEnabled) {
        int i;
        // The dispatcher's target is cast to ViewHolder, so a target of any other type throws
        // ClassCastException here.
        ViewHolder vh = (ViewHolder) this.owner.target;
        AutoCompleteTextView proxy = vh.autoCompleteTextView;
        if (proxy != null) {
            if (!Logging.isEditable(proxy)) {
                // The value is the inverse of the flag: exploration enabled gives
                // IMPORTANT_FOR_ACCESSIBILITY_NO and disabled gives
                // IMPORTANT_FOR_ACCESSIBILITY_YES.
                if (isEnabled) {
                    i = View.IMPORTANT_FOR_ACCESSIBILITY_NO;
                } else {
                    i = View.IMPORTANT_FOR_ACCESSIBILITY_YES;
                }
                WeakHashMap tags = ViewTags.tags;
                View root = vh.rootView;
                root.setImportantForAccessibility(i);
            }
        }
    }
}
