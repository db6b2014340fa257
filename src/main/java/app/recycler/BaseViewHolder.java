package app.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The app's name for RecyclerView's ViewHolder. */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
