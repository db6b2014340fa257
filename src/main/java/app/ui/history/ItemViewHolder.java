/*
 * Keeps the views of one history row so binding does not look them up again.
 * HistoryAdapter.onCreateViewHolder fills the fields after construction, so they stay null until
 * then.
 */
package app.ui.history;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public MaterialTextView deviceNameView;
    public MaterialTextView serialView;
    public MaterialTextView commentView;
    public MaterialTextView shortAddressView;
    public MaterialTextView channelView;
    public MaterialTextView dateView;
    public MaterialTextView timeView;
    public ImageView iconView;

    public ItemViewHolder(View view) {
        super(view);
    }
}
