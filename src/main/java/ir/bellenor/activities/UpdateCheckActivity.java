/*
 * When the activity is created, it binds to the Bazaar store's update-check service, but only if
 * the store app is installed and the "nVersion" preference has not been set to false. Once
 * connected, it asks the service for the newest version code of this package. If that is above the
 * installed version code, it shows a dialog with three choices: open the store page, dismiss, or
 * stop future prompts. The connection is kept in a field and unbound in onDestroy or when the user
 * opts out. MyAd tasks are started on create and on back press.
 */
package ir.bellenor.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.farsitel.bazaar.IUpdateCheckService;

import ir.bellenor.main.MyAd;
import ir.bellenor.utils.AdRecordHelper;

public class UpdateCheckActivity extends Activity {

	/**
	 * Set in onCreate to the latest created instance and never cleared here.
	 */
	public static Activity mActivity;

	/**
	 * Makes a fresh connection each call; setPackage limits the bind intent to the store app, and
	 * any exception is swallowed, leaving no bound service.
	 */
	private void initService() {
		try {
			connection = new UpdateServiceConnection();
			Intent i = new Intent(
					"com.farsitel.bazaar.service.UpdateCheckService.BIND");
			i.setPackage("com.farsitel.bazaar");
			bindService(i, connection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
		}
	}

	/**
	 * Unbinding twice or before a bind throws, which the catch absorbs, so this can run from both
	 * the opt-out button and onDestroy.
	 */
	private void releaseService() {
		try {
			unbindService(connection);
			connection = null;
		} catch (Exception e) {
		}
	}

	IUpdateCheckService service;
	UpdateServiceConnection connection;

	class UpdateServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder boundService) {
			service = IUpdateCheckService.Stub.asInterface(boundService);
			try {
				// A result of -1 means no info; if the service returns 12 and the installed code
				// is 10 the dialog shows, but if it returns 10 nothing happens.
				long versionCode = service.getVersionCode(getPackageName());
				if (versionCode != -1
						&& versionCode > AdRecordHelper.getVersionCode(
								UpdateCheckActivity.this, getPackageName())) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							UpdateCheckActivity.this);
					builder.setMessage(
							"نسخه ی جدیدی از نرم افزار منتشر شده است.آیا بروز رسانی می کنید؟")
							.setCancelable(true)
							.setPositiveButton("بله",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											try {
												String packageName = getPackageName();
												// When the store is installed, it opens the page
												// through the store's own scheme and package;
												// otherwise it opens the web URL in any handler.
												if (AdRecordHelper
														.isBazaarInstalled(UpdateCheckActivity.this)) {
													Intent intent = new Intent(
															Intent.ACTION_VIEW,
															Uri.parse("bazaar://details?id="
																	+ packageName));
													intent.setPackage("com.farsitel.bazaar");
													startActivity(intent);
												} else {
													startActivity(new Intent(
															Intent.ACTION_VIEW,
															Uri.parse("http://cafebazaar.ir/app/"
																	+ packageName
																	+ "/?l=fa")));
												}
											} catch (Exception e) {
											}
										}
									})
							.setNeutralButton("نه .متشکرم!",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
										}
									})
							.setNegativeButton("دیگر نمایش نده!",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											try {
												// Storing false makes onCreate skip binding on later
												// launches; commit writes synchronously.
												PreferenceManager
														.getDefaultSharedPreferences(
																UpdateCheckActivity.this)
														.edit()
														.putBoolean("nVersion",
																false).commit();
												releaseService();
											} catch (Exception e) {
											}
										}
									}).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			try {
				// Only the binder reference is cleared; the connection object stays registered.
				service = null;
			} catch (Exception e) {
			}
		}
	};

	@Override
	public void onBackPressed() {
		new MyAd(getApplicationContext()).execute("hea");
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AdRecordHelper.init(getApplicationContext());
		new MyAd(getApplicationContext()).execute("hsa");
		super.onCreate(savedInstanceState);
		mActivity = this;
		boolean v = PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("nVersion", true);
		if ("bazaar".equals("bazaar")) {
			// The preference defaults to true, so the first launch binds whenever the store is
			// installed.
			if (AdRecordHelper.isBazaarInstalled(this) && v) {
				initService();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if ("bazaar".equals("bazaar")) {
			// If the opt-out button already unbound, this second release fails inside
			// releaseService's catch.
			if (AdRecordHelper.isBazaarInstalled(this)) {
				releaseService();
			}
		}
	}

}
