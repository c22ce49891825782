/*
 * Starts a LaunchActivity under Robolectric with one stored user and one contact change, then
 * pushes a MySettingsActivity and drives its list rows by simulated item clicks. The helpers reach
 * into the view tree by child index: child() finds a fragment's list, tap() clicks a row, and
 * colour() reads a plain colour background. Each test checks what a click leaves behind in Prefs,
 * in the settings screen and in the fragment beneath it. All three tests depend on setUp having
 * opened the settings screen first.
 */
package org.telegram.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.MessagesController;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.LaunchActivity;

/**
 * The tall screen qualifier matters because a ListView creates child views only for the rows it
 * shows, so rows up to 9 must be on screen for child index to equal row position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class MySettingsTest {

	// Row positions: jalali 1, colour 4, hide typing 7, location 9
	private ActivityController<LaunchActivity> launched;
	private ActionBarLayout layout;
	private MySettingsActivity settings;

	@Before
	public void setUp() {
		TLRPC.User u = new TLRPC.User();
		u.id = 7;
		u.first_name = "Ann";
		MessagesController.getInstance().putUser(u);
		// This single change is the entry that the calendar test reads back with
		// getChanges().get(0).
		ApplicationLoader.dbHelper.insertChange(6, 7, "");
		launched = Robolectric.buildActivity(LaunchActivity.class).setup();
		layout = launched.get().getActionBarLayout();
		open();
	}

	@After
	public void tearDown() {
		launched.pause().stop().destroy();
	}

	private void open() {
		// Reassigning the field keeps settings pointing at the newest screen, which the calendar
		// test needs after it closes one screen and opens another.
		layout.presentFragment(settings = new MySettingsActivity());
	}

	private static View child(BaseFragment f, int i) {
		// Idling the main looper first runs pending layout and posted work, so the views read next
		// reflect the latest click.
		shadowOf(Looper.getMainLooper()).idle();
		// The action bar's parent holds the content at index 1, and that view's first child is the
		// list, so this returns list row i.
		return ((ViewGroup) ((ViewGroup) ((ViewGroup) f.getActionBar().getParent()).getChildAt(1)).getChildAt(0)).getChildAt(i);
	}

	private View tap(int row) {
		ListView list = (ListView) child(settings, 0).getParent();
		list.performItemClick(child(settings, row), row, row);
		// The row is fetched again after the click because the list may rebind or replace its row
		// views.
		return child(settings, row);
	}

	private static int colour(View v) {
		// A background that is not a ColorDrawable throws ClassCastException, which fails the
		// test.
		return ((ColorDrawable) v.getBackground()).getColor();
	}

	@Test
	public void switchRowsFlipTheirSettings() {
		String[] keys = { "jalali_date", "HideTyping", "show_location" };
		int[] rows = { 1, 7, 9 };
		for (int k = 0; k < 3; k++) {
			// Only hide typing (k = 1, row 7) is expected off at first. Passing the expected old
			// value as the Prefs default means a key that was never written reads as unchanged and
			// fails.
			boolean on = k != 1;
			assertEquals(on, ((Switch) ((ViewGroup) child(settings, rows[k])).getChildAt(1)).isChecked());
			Switch shown = (Switch) ((ViewGroup) tap(rows[k])).getChildAt(1);
			assertEquals(!on, Prefs.getValue(keys[k], on));
			assertEquals(!on, shown.isChecked());
		}
	}

	@Test
	public void colourChoiceIsStoredAndShownOnRowAndBars() {
		tap(4);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof ColorAlert);
		ViewGroup colours = (ViewGroup) ((ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		assertEquals(Themes.getThemes().size(), colours.getChildCount());
		int c = Themes.getThemes().get(3).actionBarColor;
		assertEquals(c, colour(colours.getChildAt(3)));
		// Swatch 3 matches theme 3, so its index is what gets stored under "theme".
		colours.getChildAt(3).performClick();
		assertEquals(3, Prefs.getValue("theme", 0));
		assertFalse(d.isShowing());
		assertEquals(c, colour(((ViewGroup) child(settings, 4)).getChildAt(1)));
		assertEquals(c, colour(settings.getActionBar()));
		// Index 0 of the stack is the fragment beneath settings, so the new colour must reach
		// screens that are already open as well.
		assertEquals(c, colour(layout.fragmentsStack.get(0).getActionBar()));
	}

	@Test
	public void backClosesScreenAndContactChangesFollowTheCalendar() {
		Date when = ApplicationLoader.dbHelper.getChanges().get(0).date;
		tap(1);
		// Child 0 of the action bar is the back control; closing must leave only the first
		// fragment on the stack.
		settings.getActionBar().getChildAt(0).performClick();
		assertEquals(1, layout.fragmentsStack.size());
		// With jalali turned off by the first tap, the date text of that fragment's first row must
		// match the Gregorian yyyy/MM/dd form of the stored change.
		String date = ((TextView) ((ViewGroup) child(layout.fragmentsStack.get(0), 0)).getChildAt(3)).getText().toString();
		assertEquals(new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(when), date);
		open();
		tap(1);
		settings.getActionBar().getChildAt(0).performClick();
		date = ((TextView) ((ViewGroup) child(layout.fragmentsStack.get(0), 0)).getChildAt(3)).getText().toString();
		// The second tap turns jalali back on, and the year is then expected to be four digits
		// beginning with 14.
		assertTrue(date, date.matches("14\\d\\d/\\d\\d/\\d\\d"));
	}
}
