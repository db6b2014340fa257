/*
 * Connects a ViewBindingHolder to a changing value while keeping only a weak reference to the
 * binding. When a value arrives, the binding is asked whether field 0 changed and, if so, re-runs
 * its bindings. If the binding has been collected, the reference is unregistered instead. observe
 * does nothing until owner holds a live lifecycle owner.
 */
package binding;

import androidx.lifecycle.B_2;
import androidx.lifecycle.C_2;
import androidx.lifecycle.r_2;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public final class WeakLifecycleObserver implements C_2 {
    /** The lifecycle owner observe subscribes with; it stays null until the owner is set. */
    public WeakReference owner;
    public final WeakBindingReference weakRef;

    public WeakLifecycleObserver(ViewBindingHolder observed, ReferenceQueue referenceQueue) {
        this.weakRef = new WeakBindingReference(observed, this, referenceQueue);
    }

    @Override
    public final void a(Object value) {
        // A null referent means the binding was collected, so this observer drops its registration
        // rather than updating.
        ViewBindingHolder binding = (ViewBindingHolder) this.weakRef.get();
        if (binding == null) {
            this.weakRef.unregister();
        }

        if (binding != null) {
            // Rebinding is skipped when one is already pending, and it only runs if onFieldChange
            // reports a change.
            if (!binding.pendingRebind && binding.onFieldChange(0, this.weakRef.target)) {
                binding.executeBindings();
            }

        }
    }

    public final void observe(B_2 liveData) {
        r_2 lifecycleOwner;
        if (this.owner == null) {
            lifecycleOwner = null;
        } else {
            lifecycleOwner = (r_2) this.owner.get();
        }
        // A missing owner or one already collected means liveData.e is never called.
        if (lifecycleOwner != null) {
            liveData.e(lifecycleOwner, this);
        }
    }
}
