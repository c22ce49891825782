/*
 * Adapter that hands all row work to a list of AdapterItem objects: the item at a position builds
 * the view, binds it and decides whether it can be selected.
 */
package org.telegram.ui.fonts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import android.support.v7.widget.RecyclerView;
import org.telegram.ui.Components.RecyclerListView;

public class ItemAdapter extends RecyclerListView.SelectionAdapter {

    private Context context;
    private ArrayList<AdapterItem> items;

    public ItemAdapter(Context context, ArrayList<AdapterItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // every position gets its own view type, so onCreateViewHolder can look the item up by it
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(RecyclerView.ViewHolder holder) {
        return items.get(holder.getAdapterPosition()).enabled;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        items.get(position).bindView(holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because viewType equals the position, the view is built by the very item it will show;
        // the list must not be reordered or shrunk between the type lookup and creation.
        AdapterItem item = items.get(viewType);
        View view = item.createView(null);
        // WRAP_CONTENT height lets each cell's own onMeasure, such as FontCell's fixed 48dp, set
        // the row height.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new RecyclerListView.Holder(view);
    }

}
