/*
 * Tests what LaunchActivity does at startup, on back press, and with its rate prompt. It starts
 * real activities with Robolectric, and app data such as the ad database and preferences carries
 * over between launches within a test. Every activity started through launch() is recorded and
 * torn down after the test. answer() combines a new launch with a click on the latest dialog, so
 * one test can follow the prompt across several launches.
 */
package org.telegram.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.contacts.ContactChangesActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

	private Application app = RuntimeEnvironment.getApplication();

	/**
	 * Keeps every controller started in a test so tearDown can close each of them, including the
	 * ones from earlier launches.
	 */
	private final ArrayList<ActivityController<LaunchActivity>> launched = new ArrayList<>();

	@After
	public void tearDown() {
		for (ActivityController<LaunchActivity> c : launched)
			c.pause().stop().destroy();
	}

	private LaunchActivity launch() {
		launched.add(Robolectric.buildActivity(LaunchActivity.class).setup());
		LaunchActivity a = launched.get(launched.size() - 1).get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/**
	 * Each call starts another launch, then answers whichever dialog that launch left as the
	 * latest one.
	 */
	private AlertDialog answer(int button) {
		launch();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(d.isShowing());
		return d;
	}

	@Test
	public void startsOnContactChangesAndBackOnLastScreenOffersLeaveAdsAndCloses() {
		// Runs AsyncTasks at once on the calling thread, so background work started by the
		// activity finishes before the next step.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(Runnable r) {
				r.run();
			}
		});
		LaunchActivity a = launch();
		BaseFragment first = a.getActionBarLayout().getLastFragment();
		assertTrue(first instanceof ContactChangesActivity);
		assertEquals(app.getString(R.string.ContactChanges), first.getActionBar().getTitle().toString());

		// Adds one row to the myDirect table of the "myAds" database. A back press on the last
		// screen should then start that entry's activity before the app closes.
		SQLiteDatabase db = app.openOrCreateDatabase("myAds", Context.MODE_PRIVATE, null);
		db.execSQL("INSERT INTO myDirect (pn,hs,rc,hea) VALUES (?,?,?,?)", new Object[] { "com.ad.leave", "h9", 1, 1 });
		db.close();
		a.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		Intent ad = shadowOf(app).getNextStartedActivity();
		assertEquals("com.ad.leave", ad.getStringExtra("pn"));
		assertEquals("hea", ad.getStringExtra("Mode"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void ratePromptFromSecondLaunchLaterKeepsItNoStopsIt() {
		launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		AlertDialog later = answer(AlertDialog.BUTTON_NEUTRAL);
		assertEquals(app.getString(R.string.rate_title), shadowOf(later).getTitle());
		AlertDialog no = answer(AlertDialog.BUTTON_NEGATIVE);
		assertNotSame(later, no);
		launch();
		assertSame(no, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void rateOpensStoreLinkAndStopsPrompt() {
		launch();
		AlertDialog rate = answer(AlertDialog.BUTTON_POSITIVE);
		// The positive button opens the bazaar details link for this package name.
		assertEquals("bazaar://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
		launch();
		// No new dialog after Rate, so the latest dialog is still the one answered here.
		assertSame(rate, ShadowAlertDialog.getLatestAlertDialog());
	}
}
