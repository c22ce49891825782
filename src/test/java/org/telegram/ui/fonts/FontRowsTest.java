/*
 * Tests the font picker list. A header row and one row per font from FontList are built into an
 * ItemAdapter and shown in a RecyclerListView inside a fragment of LaunchActivity. Clicks go
 * through a listener that records the position and then calls that item's own onItemClick.
 * Choosing a font saves it, schedules an alarm that restarts LaunchActivity, and calls
 * System.exit. ExitTrap turns that exit into a SecurityException, so the test can check the
 * outcome.
 */
package org.telegram.ui.fonts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Cells.HeaderCell;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.LaunchActivity;

/**
 * The 2000dp height lets every row be laid out at once, so the child count equals the header plus
 * all fonts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FontRowsTest {

	private ActivityController<LaunchActivity> launched;
	private LaunchActivity activity;
	private RecyclerListView list;
	/**
	 * Position 0 is the header, and position p > 0 shows fonts.get(p - 1).
	 */
	private final ArrayList<AdapterItem> items = new ArrayList<>();
	private final List<FontList.FontInfo> fonts = FontList.getFonts();
	private final List<Integer> taps = new ArrayList<>();

	/** Turns System.exit into an exception, so the test JVM lives on. */
	private static class ExitTrap extends SecurityManager {
		/**
		 * Stays -1 until an exit is attempted.
		 */
		int status = -1;

		/**
		 * Allows every other permission check, so installing the manager and running the test go
		 * on as normal.
		 */
		public void checkPermission(Permission p) {
		}

		/**
		 * Records the exit status and throws, so the JVM isn't stopped.
		 */
		public void checkExit(int s) {
			status = s;
			throw new SecurityException("exit");
		}
	}

	@After
	public void tearDown() {
		launched.pause().stop().destroy();
	}

	@Before
	public void setUp() {
		launched = Robolectric.buildActivity(LaunchActivity.class).setup();
		activity = launched.get();
		items.add(new HeaderItem(activity, "Fonts"));
		for (FontList.FontInfo f : fonts)
			items.add(new FontItem(activity, f));
		list = new RecyclerListView(activity);
		list.setLayoutManager(new LinearLayoutManager(activity));
		list.setAdapter(new ItemAdapter(activity, items));
		list.setOnItemClickListener(new RecyclerListView.OnItemClickListener() {
			public void onItemClick(View view, int position) {
				taps.add(position);
				items.get(position).onItemClick(position);
			}
		});
		activity.getActionBarLayout().presentFragment(new BaseFragment() {
			public View createView(Context context) {
				return list;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The tests expect this form to return the named file's own typeface, even after another font
	 * is chosen. The one-argument form can instead return the chosen font, as the end of the
	 * second test shows.
	 */
	private Typeface exact(String file) {
		return AndroidUtilities.getTypeface("fonts/" + file, true);
	}

	@Test
	public void eachFontRowShowsItsOwnFontWhileAnotherIsChosen() {
		// With titr chosen, each cell must still render its own file's font.
		activity.getSharedPreferences("mainconfig", Context.MODE_PRIVATE).edit().putString("font", "titr.ttf").commit();
		list.invalidateViews();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(fonts.size() + 1, list.getChildCount());
		for (int i = 1; i < list.getChildCount(); i++) {
			FontCell cell = (FontCell) list.getChildAt(i);
			String file = fonts.get(list.getChildAdapterPosition(cell) - 1).fileName;
			assertEquals(fonts.get(i - 1).name, cell.textView.getText().toString());
			assertSame(exact(file), cell.textView.getTypeface());
			// Robolectric's typeface shadow records the asset path as the family name.
			assertEquals("fonts/" + file, shadowOf(exact(file)).getFontDescription().getFamilyName());
		}
	}

	@Test
	public void headerTapDoesNothingFontRowTapSavesChoiceRestartsAndCellsTakeIt() {
		assertSame(exact("rmedium.ttf"), AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
		assertTrue(list.getChildAt(0) instanceof HeaderCell);
		ExitTrap trap = new ExitTrap();
		System.setSecurityManager(trap);
		try {
			// The header row has no click effect, so no position is recorded.
			list.getChildAt(0).performClick();
			assertTrue(taps.isEmpty());
			// Position 13 is a font row, and its click saves the choice and calls System.exit(0).
			// The trap turns that into the SecurityException caught below.
			list.getChildAt(13).performClick();
			// Reached only if the tap didn't try to exit.
			fail("no restart");
		} catch (SecurityException e) {
			assertEquals(0, trap.status);
			assertEquals(13, (int) taps.get(0));
		} finally {
			// Removes the trap even when an assertion fails, so later tests can exit normally.
			System.setSecurityManager(null);
		}
		assertEquals("titr.ttf", activity.getSharedPreferences("mainconfig", Context.MODE_PRIVATE).getString("font", null));
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		assertEquals(LaunchActivity.class.getName(),
				shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
		// After the choice, the one-argument lookup for rmedium returns the chosen titr typeface.
		assertSame(exact("titr.ttf"), AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
	}
}
