/*
 * Tests the ChannelFinder fragment, which lists rows from the mySug table of the "myAds" database.
 * Rows are inserted straight into that database before the fragment is opened. Each test points
 * the ad_server preference at a local stub server, so click reports can be read back from the
 * stub. Launching LaunchActivity provides the ActionBarLayout the fragment is shown in.
 */
package org.telegram.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import ir.smartgroup.videogram.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.LaunchActivity;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelFinderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private StubServer server;
	private Application app;
	private ActivityController<LaunchActivity> launched;
	private ActionBarLayout layout;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = new StubServer(folder.getRoot());
		// Report requests from the fragment go to this stub, on the port it chose.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString("ad_server", "http://localhost:" + server.start(0) + "/").commit();
		launched = Robolectric.buildActivity(LaunchActivity.class).setup();
		layout = launched.get().getActionBarLayout();
	}

	@After
	public void tearDown() {
		server.stop();
		launched.pause().stop().destroy();
	}

	/**
	 * content is the title plus " text", hs is "h" followed by the id, and both image URLs are
	 * empty.
	 */
	private void sug(int id, String pn, String title, String btn, int hc) {
		SQLiteDatabase db = app.openOrCreateDatabase("myAds", Context.MODE_PRIVATE, null);
		db.execSQL("INSERT INTO mySug (id,pn,title,content,imgUrl,iconUrl,btnTitle,hc,hs) VALUES (?,?,?,?,'','',?,?,?)",
				new Object[] { id, pn, title, title + " text", btn, hc, "h" + id });
		db.close();
	}

	private ListView open() {
		ChannelFinder f = new ChannelFinder();
		layout.presentFragment(f);
		shadowOf(Looper.getMainLooper()).idle();
		// The ListView is the first child of the fragment's content, which sits after the
		// ActionBar in their shared parent.
		return (ListView) ((ViewGroup) ((ViewGroup) f.getActionBar().getParent()).getChildAt(1)).getChildAt(0);
	}

	private static String text(ListView list, int row, int id) {
		TextView v = (TextView) list.getChildAt(row).findViewById(id);
		// Returns null for a hidden view, so tests can tell a hidden button from an empty one.
		return v.getVisibility() == View.VISIBLE ? v.getText().toString() : null;
	}

	@Test
	public void listsTableRowsInIdOrder() {
		// Inserted out of id order to show the list sorts by id. The blank " " button title leaves
		// the button hidden.
		sug(2, "http://b.example/", "Bee", " ", 0);
		sug(1, "http://a.example/", "Ay", "Join", 0);
		ListView list = open();
		assertEquals(2, list.getChildCount());
		assertEquals("Ay", text(list, 0, R.id.tvGroup));
		assertEquals("Ay text", text(list, 0, R.id.tvContent));
		assertEquals("Join", text(list, 0, R.id.btnTitle));
		assertEquals("Bee", text(list, 1, R.id.tvGroup));
		assertNull(text(list, 1, R.id.btnTitle));
		// The list hands the row without a button back for reuse at a row that has one.
		list.getAdapter().getView(0, list.getChildAt(1), list);
		assertEquals("Join", text(list, 1, R.id.btnTitle));
	}

	@Test
	public void emptyTableShowsSampleEntry() {
		ListView list = open();
		assertEquals(1, list.getChildCount());
		assertEquals("SampleChannel", text(list, 0, R.id.tvGroup));
		assertEquals("channel", text(list, 0, R.id.tvContent));
		assertNull(text(list, 0, R.id.btnTitle));
	}

	@Test
	public void tapOpensLinkAndReportsOnlyRowsWithHc() throws Exception {
		// Only the row with hc = 1 should produce a report.
		sug(1, "http://a.example/", "Ay", "", 0);
		sug(2, "http://b.example/?x=1", "Bee", "", 1);
		ListView list = open();
		list.getChildAt(0).performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://a.example/", open.getDataString());
		list.getChildAt(1).performClick();
		assertEquals("http://b.example/?x=1", shadowOf(app).getNextStartedActivity().getDataString());
		// The report is sent off the main thread. Polls for up to 500 × 10 ms, then waits 200 ms
		// more so an extra report would arrive before the exact check.
		for (int i = 0; i < 500 && server.reports().isEmpty(); i++)
			Thread.sleep(10);
		Thread.sleep(200);
		// A single form-encoded report: the row's hs, the URL-encoded link, type Sug, mode hsa and
		// click=true.
		assertEquals("[hs=h2&pn=http%3A%2F%2Fb.example%2F%3Fx%3D1&type=Sug&mode=hsa&click=true]", server.reports().toString());
	}
}
