/*
 * Robolectric tests of the ad flow. Each test seeds rows in tables of the "myAds" database, runs
 * MyAd with a mode, and checks which activity starts, what the user sees, how a row's rc count
 * changes, and which show and click reports reach a local stub server. Background work runs on the
 * calling thread, and idling the main looper delivers the results.
 */
package ir.bellenor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import ir.bellenor.activities.MyActivity;
import ir.bellenor.main.MyAd;
import ir.bellenor.utils.AdRecordHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Executor;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private StubServer server;
	private Application app;
	private String base;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = new StubServer(folder.getRoot());
		// start(0) returns the port the stub listens on. base, stored as the "ad_server"
		// preference, is the stub's address.
		base = "http://localhost:" + server.start(0) + "/";
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ad_server", base).commit();
		AdRecordHelper.init(app);
		// AsyncTask backgrounds run at once on the calling thread; results still wait for the main looper
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(Runnable r) {
				r.run();
			}
		});
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void insert(String table, String columns, Object... values) {
		SQLiteDatabase db = app.openOrCreateDatabase("myAds", Context.MODE_PRIVATE, null);
		// Makes one placeholder per value: n - 1 NUL characters each become ",?", so five values
		// give "?,?,?,?,?". At least one value is needed, since zero values make a negative array
		// size.
		db.execSQL("INSERT INTO " + table + " (" + columns + ") VALUES (?" + new String(new char[values.length - 1]).replace("\0", ",?") + ")", values);
		db.close();
	}

	private int rc(String table) {
		SQLiteDatabase db = app.openOrCreateDatabase("myAds", Context.MODE_PRIVATE, null);
		// Reads rc from the table's first row; each test puts at most one row in any table.
		Cursor c = db.rawQuery("SELECT rc FROM " + table, null);
		c.moveToFirst();
		int rc = c.getInt(0);
		c.close();
		db.close();
		return rc;
	}

	private Intent offer(String mode) {
		new MyAd(app).execute(mode);
		// Idling the main looper runs the task's result step, which may start an activity; null
		// comes back when none was started.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	private List<String> reports(int n) throws InterruptedException {
		// Polls about every 10ms, for up to about 5 seconds, until n reports arrive, then returns
		// what has come. Too few reports shows up as a failed get.
		for (int i = 0; i < 500 && server.reports().size() < n; i++)
			Thread.sleep(10);
		return server.reports();
	}

	private String report(String hs, String pn, String type, String mode, boolean click) {
		// The query string a report is expected to carry, with click false for a show and true for
		// a click.
		return "hs=" + hs + "&pn=" + pn + "&type=" + type + "&mode=" + mode + "&click=" + click;
	}

	@Test
	public void directAdShowsToastOpensStorePageAndReportsShow() throws Exception {
		// An rc of 2 makes the use visible: the count is 1 after the ad runs.
		insert("myDirect", "pn,hs,toast,rc,hsa", "com.ad.one", "h1", "Try it", 2, 1);
		Intent shown = offer("hsa");
		assertEquals(MyActivity.class.getName(), shown.getComponent().getClassName());

		ActivityController<MyActivity> c = Robolectric.buildActivity(MyActivity.class, shown).setup();
		assertEquals("Try it", ShadowToast.getTextOfLatestToast());
		assertEquals("http://cafebazaar.ir/app/com.ad.one/?l=fa", shadowOf(app).getNextStartedActivity().getDataString());
		assertTrue(c.get().isFinishing());
		assertEquals(1, rc("myDirect"));
		assertEquals(report("h1", "com.ad.one", "Direct", "hsa", false), reports(1).get(0));
	}

	@Test
	public void popupAdShowsDialogWithImageAndReportsShowAndClick() throws Exception {
		// The stub serves this copied image, and the row's imgUrl points to it under dl/.
		Files.copy(new File("res/drawable/ic_cafe.png").toPath(), new File(folder.getRoot(), "p.png").toPath());
		insert("myPopup", "pn,hs,imgUrl,title,content,positive,negative,nc,rc,hea", "com.ad.two", "h2",
				base + "dl/p.png", "New app", "Get it now", "Install", "Later", 1, 1, 1);
		Intent shown = offer("hea");
		assertTrue(shown.getBooleanExtra("isPopup", false));

		ActivityController<MyActivity> c = Robolectric.buildActivity(MyActivity.class, shown).setup();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("New app", shadowOf(d).getTitle());
		assertEquals("Get it now", shadowOf(d).getMessage());
		assertFalse(shadowOf(d).isCancelable());
		assertNotNull(((ImageView) shadowOf(d).getView()).getDrawable());
		// rc drops from 1 to 0 once the popup is shown.
		assertEquals(0, rc("myPopup"));
		assertEquals(report("h2", "com.ad.two", "Popup", "hea", false), reports(1).get(0));

		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://cafebazaar.ir/app/com.ad.two/?l=fa", shadowOf(app).getNextStartedActivity().getDataString());
		assertTrue(c.get().isFinishing());
		assertEquals(report("h2", "com.ad.two", "Popup", "hea", true), reports(2).get(1));
	}

	@Test
	public void notificationAdIsPostedAndItsTapOpensStorePageAndReportsClick() throws Exception {
		insert("myNotif", "pn,hs,title,content,c_backgroundColor,c_titleColor,c_contentColor,c_titleSize,hsc,rc,hsa",
				"com.ad.three", "h3", "Hello", "World", "FF0000", "FFFFFF", "EEEEEE", 14, 1, 1, 1);
		// A notification ad starts no activity, so offer returns null.
		assertNull(offer("hsa"));
		assertEquals(report("h3", "com.ad.three", "Notif", "hsa", false), reports(1).get(0));
		List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, all.size());
		Notification n = all.get(0);
		assertEquals("Hello", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(org.telegram.messenger.R.layout.notification_layout, n.contentView.getLayoutId());
		assertEquals(0, rc("myNotif"));

		// Sending the tap intent starts MyActivity, which then opens the store page and sends the
		// click report.
		n.contentIntent.send();
		Robolectric.buildActivity(MyActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		assertEquals("http://cafebazaar.ir/app/com.ad.three/?l=fa", shadowOf(app).getNextStartedActivity().getDataString());
		assertEquals(report("h3", "com.ad.three", "Notif", "hsa", true), reports(2).get(1));
	}

	@Test
	public void adWithNoShowsLeftOrForAnInstalledAppIsNotShown() throws Exception {
		// An rc of 0 means no shows are left; the popup row targets a package that is installed
		// just below.
		insert("myDirect", "pn,hs,rc,hsa", "com.ad.used", "h4", 0, 1);
		insert("myPopup", "pn,hs,rc,hsa", "com.ad.installed", "h5", 1, 1);
		PackageInfo p = new PackageInfo();
		p.packageName = "com.ad.installed";
		shadowOf(app.getPackageManager()).installPackage(p);
		assertNull(offer("hsa"));
		assertEquals(1, rc("myPopup"));
		// Waits a moment for any late report before checking that none came.
		Thread.sleep(200);
		assertTrue(server.reports().isEmpty());
	}
}
