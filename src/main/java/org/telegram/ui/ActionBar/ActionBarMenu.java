/*
 * Holds a row of icon buttons at the end of an ActionBar; each item is 48 dp wide and full height,
 * added left to right in call order, and its tap goes to the owning bar's itemClicked with the id
 * given to addItem.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.telegram.messenger.AndroidUtilities;

public class ActionBarMenu extends LinearLayout {

    private ActionBar parentActionBar;

    public ActionBarMenu(Context context, ActionBar actionBar) {
        super(context);
        parentActionBar = actionBar;
    }

    /** A button showing icon; a tap reports id to the bar's ActionBarMenuOnItemClick. */
    public View addItem(final int id, int icon) {
        ImageView item = new ImageView(getContext());
        item.setScaleType(ImageView.ScaleType.CENTER);
        item.setImageResource(icon);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // id is captured per item, so each button reports its own id; an id of -1 could
                // not be told apart from the back button.
                parentActionBar.itemClicked(id);
            }
        });
        addView(item, new LayoutParams(AndroidUtilities.dp(48), LayoutParams.MATCH_PARENT));
        return item;
    }
}
