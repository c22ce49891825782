/*
 * Tests the store update check. With the store app installed and its update service stubbed,
 * launching UpdateCheckActivity shows a dialog only when the store reports a higher version code
 * than the installed one. Yes opens the app's store page, and the negative button stops later
 * checks.
 */
package ir.bellenor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.farsitel.bazaar.IUpdateCheckService;

import ir.bellenor.activities.UpdateCheckActivity;
import ir.bellenor.utils.AdRecordHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

	private static final String STORE = "com.farsitel.bazaar";
	private Application app;
	private int installed;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		installed = AdRecordHelper.getVersionCode(app, app.getPackageName());
		PackageInfo p = new PackageInfo();
		p.packageName = STORE;
		shadowOf(app.getPackageManager()).installPackage(p);
	}

	// The store app's update service, as that app would hand it to a bind
	private AlertDialog launch(final long storeVersion) {
		// The store's bind action, limited to the store package, is answered with the stub below.
		Intent bind = new Intent("com.farsitel.bazaar.service.UpdateCheckService.BIND").setPackage(STORE);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(STORE, "UpdateCheckService"),
				new IUpdateCheckService.Stub() {
					public long getVersionCode(String packageName) {
						// Reports storeVersion for this app and -1 for any other package.
						return packageName.equals(app.getPackageName()) ? storeVersion : -1;
					}
				});
		Robolectric.buildActivity(UpdateCheckActivity.class).setup();
		// Idling runs the work posted to the main thread, so any dialog exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Returns null when no dialog was shown.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void higherVersionShowsDialogAndYesOpensStorePage() {
		AlertDialog d = launch(installed + 1);
		assertTrue(d.isShowing());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent page = shadowOf(app).getNextStartedActivity();
		// The store page opens through the store's own details URI, aimed at the store package.
		assertEquals("bazaar://details?id=" + app.getPackageName(), page.getDataString());
		assertEquals(STORE, page.getPackage());
	}

	@Test
	public void equalVersionShowsNoDialog() {
		assertNull(launch(installed));
	}

	@Test
	public void dontShowAgainStopsTheCheck() {
		launch(installed + 1).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The negative button stores "nVersion" as false.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("nVersion", true));
		// Clearing the last dialog makes the null check below reflect only the second launch.
		ShadowAlertDialog.reset();
		assertNull(launch(installed + 1));
	}
}
