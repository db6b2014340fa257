/*
 * Binds behaviour to a view's attach event, and each listener removes itself the first time the
 * view is attached. Kind 0 looks up the ViewBindingHolder stored in the view's tag and runs its
 * runnable. Every other kind calls ViewTagHelper.refresh on the view. Detach events change nothing
 * for either kind.
 */
package binding;

import views.ViewTagHelper;

import android.view.View;

public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public final int kind;

    public AttachStateListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        switch (kind) {
            case 0 -> {
                // Cast from the view's tag, so the tag must hold a ViewBindingHolder once this
                // listener fires.
                ViewBindingHolder root = view != null ? (ViewBindingHolder) view.getTag(2131230899) : null;
                root.runnable.run();
                // Removing the listener after the run makes this a one-shot hook for the next
                // attach only.
                view.removeOnAttachStateChangeListener(this);
            }
            default -> {
                view.removeOnAttachStateChangeListener(this);
                ViewTagHelper.refresh(view);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        switch (kind) {
            case 0 -> {
                /* noop */
            }
            default -> {
                /* noop */
            }
        }
    }

    private final void onAttachedNoop(View view) { /* noop */ }

    private final void onDetachedNoop(View view) { /* noop */ }
}
