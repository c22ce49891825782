/*
 * Builds LaunchActivity under Robolectric and prints three things from the first screen to
 * standard output: the action bar title, the resource name of each menu icon, and every TextView
 * text in the fragment's view. It asserts nothing.
 */
package org.telegram.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telegram.ui.ActionBar.ActionBar;

/** Starts the app here: LaunchActivity through its lifecycle, then prints what its first screen shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		LaunchActivity a = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		// Runs the work posted during startup so the first fragment and its action bar exist
		// before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		ActionBar bar = a.getActionBarLayout().getLastFragment().getActionBar();
		System.out.println("Screen: " + bar.getTitle());
		ViewGroup menu = bar.createMenu();
		for (int i = 0; i < menu.getChildCount(); i++) {
			// Assumes each menu child is an ImageView. The shadow gives the resource id the
			// drawable was loaded from, which is turned into its entry name.
			int icon = shadowOf(((ImageView) menu.getChildAt(i)).getDrawable()).getCreatedFromResId();
			System.out.println("Menu: " + a.getResources().getResourceEntryName(icon));
		}
		StringBuilder rows = new StringBuilder();
		// The fragment's content is the child after the ActionBar in their shared parent.
		texts(((ViewGroup) bar.getParent()).getChildAt(1), rows);
		System.out.println("Rows:" + (rows.length() == 0 ? " (none)" : rows));
	}

	/**
	 * Walks the tree depth first and appends each TextView's text on its own indented line. It
	 * recurses only into ViewGroups, and a TextView that is also a ViewGroup gets its children
	 * visited too.
	 */
	private void texts(View v, StringBuilder out) {
		if (v instanceof TextView)
			out.append("\n  ").append(((TextView) v).getText());
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			texts(((ViewGroup) v).getChildAt(i), out);
	}
}
