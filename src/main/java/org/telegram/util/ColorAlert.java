/*
 * A scrollable dialog with one 48dp bar per theme, each filled with that theme's action bar
 * colour.
 */
package org.telegram.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.ui.Components.LayoutHelper;

/**
 * A dialog with a row of each theme's colour. Picking one stores its id as Prefs "theme", posts
 * ThemeUpdated and closes the dialog.
 */
public class ColorAlert extends Dialog {

	public ColorAlert(Context context, ArrayList<Themes.ThemeInfo> themes) {
		super(context);
		setTitle(LocaleController.getString("ThemeColor", R.string.ThemeColor));
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		// The loop variable is final, so each row's click handler keeps its own theme.
		for (final Themes.ThemeInfo theme : themes) {
			View row = new View(context);
			row.setBackgroundColor(theme.actionBarColor);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The id is saved before ThemeUpdated is posted, so anything that reacts to
					// the notice and reads Prefs sees the new choice. The dialog closes last.
					Prefs.setValue("theme", theme.id);
					NotificationCenter.getInstance().postNotificationName(NotificationCenter.ThemeUpdated);
					dismiss();
				}
			});
			list.addView(row, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 48, 16, 4, 16, 4));
		}
		// The list sits in a ScrollView so that rows past the dialog's height can be reached.
		ScrollView scrollView = new ScrollView(context);
		scrollView.addView(list);
		setContentView(scrollView);
	}
}
