/*
 * Every row attached to the window gets one shared click listener. It forwards the tap and the
 * row's adapter position to the set OnItemClickListener, but only if the adapter is a
 * SelectionAdapter that enables that holder.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A RecyclerView whose rows report taps to an OnItemClickListener when the adapter enables them. */
public class RecyclerListView extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static abstract class SelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public abstract boolean isEnabled(RecyclerView.ViewHolder holder);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    private OnItemClickListener onItemClickListener;

    private final View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ViewHolder holder = getChildViewHolder(view);
            // A tap is dropped when no listener is set or when the row has no adapter position, as
            // during pending adapter changes.
            if (onItemClickListener == null || holder == null || holder.getAdapterPosition() == NO_POSITION) {
                return;
            }
            // An adapter of any other type never reports taps.
            if (getAdapter() instanceof SelectionAdapter && ((SelectionAdapter) getAdapter()).isEnabled(holder)) {
                onItemClickListener.onItemClick(view, holder.getAdapterPosition());
            }
        }
    };

    public RecyclerListView(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        // This replaces any click listener the row view already had.
        child.setOnClickListener(rowClickListener);
    }

    /** Binds the shown rows again. */
    public void invalidateViews() {
        if (getAdapter() != null) {
            // Rebinds every row; without an adapter nothing happens.
            getAdapter().notifyDataSetChanged();
        }
    }
}
