/*
 * Non-clickable section title row: it builds a HeaderCell on a white background and writes its
 * title into it on each bind.
 */
package org.telegram.ui.fonts;

import android.app.Activity;
import android.view.View;

import android.support.v7.widget.RecyclerView;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.HeaderCell;

public class HeaderItem extends AdapterItem {
    public String title;

    public HeaderItem(Activity activity, String title) {
        super(activity);
        this.title = title;
        // With enabled false, ItemAdapter.isEnabled reports this row as not selectable.
        this.enabled = false;
    }

    @Override
    public View createView(View view) {
        HeaderCell headerCell = new HeaderCell(this.context);
        headerCell.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
        return headerCell;
    }

    @Override
    public void bindView(RecyclerView.ViewHolder holder) {
        ((HeaderCell) holder.itemView).setText(title);
    }
}
