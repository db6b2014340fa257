package callback;

import android.view.View;

import app.databinding.ChipGroupBinding;

/** A bound view's click, handed to its binding with the view's source id. */
public final class OnClickListener implements View.OnClickListener {
    public final ChipGroupBinding binding;
    public final int sourceId;

    /** The third argument (0 at every call) has no use the callers show. */
    public OnClickListener(ChipGroupBinding binding, int sourceId, int unused) {
        this.binding = binding;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        binding._internalCallbackOnClick(sourceId, view);
    }
}
