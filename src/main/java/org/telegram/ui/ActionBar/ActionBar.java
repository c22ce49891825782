/*
 * Lays out a horizontal bar: a hidden back button, a title that takes the remaining width, and a
 * menu added on the first createMenu call, in that order. Clicks from the back button and from the
 * menu items all go through itemClicked to the single listener, which may be null. The background
 * takes the theme's action bar colour once, at creation; ActionBarLayout repaints it on a theme
 * change.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.util.Themes;

/**
 * The bar over each screen: an optional back button, the title and the menu items.
 */
public class ActionBar extends LinearLayout {

    public static class ActionBarMenuOnItemClick {
        /** id is -1 for the back button, else the id of the menu item. */
        public void onItemClick(int id) {
        }
    }

    private ImageView backButton;
    private TextView titleView;
    private ActionBarMenu menu;
    /**
     * Package-visible so that ActionBarMenu's items reach it through itemClicked; while it is
     * null, clicks are dropped.
     */
    ActionBarMenuOnItemClick actionBarMenuOnItemClick;

    public ActionBar(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Themes.getTheme().actionBarColor);

        backButton = new ImageView(context);
        backButton.setScaleType(ImageView.ScaleType.CENTER);
        backButton.setVisibility(GONE);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClicked(-1);
            }
        });
        // Stays GONE, taking no room, until setBackButtonImage is called.
        addView(backButton, new LayoutParams(AndroidUtilities.dp(54), LayoutParams.MATCH_PARENT));

        titleView = new TextView(context);
        titleView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        titleView.setTextColor(0xffffffff);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleView.setSingleLine(true);
        titleView.setPadding(AndroidUtilities.dp(16), 0, AndroidUtilities.dp(16), 0);
        // Width 0 with weight 1: the title fills whatever the back button and menu leave, kept on
        // one line.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    void itemClicked(int id) {
        if (actionBarMenuOnItemClick != null) {
            actionBarMenuOnItemClick.onItemClick(id);
        }
    }

    public void setBackButtonImage(int resource) {
        backButton.setImageResource(resource);
        backButton.setVisibility(VISIBLE);
        // With the button showing, the left padding is dropped, since the 54 dp button already
        // keeps the title from the edge.
        titleView.setPadding(0, 0, AndroidUtilities.dp(16), 0);
    }

    /** Nothing here overlays the title, so this changes nothing. */
    public void setAllowOverlayTitle(boolean value) {
    }

    public void setTitle(CharSequence value) {
        titleView.setText(value);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setActionBarMenuOnItemClick(ActionBarMenuOnItemClick listener) {
        actionBarMenuOnItemClick = listener;
    }

    public ActionBarMenu createMenu() {
        if (menu == null) {
            // Created once and added after the title, so it sits at the end of the bar; later
            // calls return the same menu.
            menu = new ActionBarMenu(getContext(), this);
            addView(menu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        return menu;
    }
}
