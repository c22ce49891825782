/*
 * Counts app launches in the private "rate_app" preferences and, once the count reaches
 * LAUNCH_UNTIL_PROMPT and DAYS_UNTIL_PROMPT days have passed since the first recorded launch,
 * shows a dialog asking the user to rate the app. app_launched must run before showRateDialog,
 * because it sets APP_TITLE, which the dialog uses as its title. The Rate and No buttons set
 * "dontshowagain", which stops later counting. The Later button only dismisses, so the dialog
 * comes back on the next launch.
 */
package org.telegram.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import ir.smartgroup.videogram.R;

import org.telegram.messenger.LocaleController;

public class AppRater {
	/**
	 * With zero days, the time check always passes, and the prompt depends only on the launch
	 * count.
	 */
	private final static int DAYS_UNTIL_PROMPT = 0;// Min number of days
	private final static int LAUNCH_UNTIL_PROMPT = 2;// Min number of launches
	private static String APP_PACKAGE_NAME;// Package Name
	private static String APP_TITLE;// App Name

	@SuppressWarnings("deprecation")
	static void RateApp(Context context) {
		String id = context.getPackageName();
		try {
			context.startActivity(new Intent(Intent.ACTION_EDIT, Uri.parse("bazaar://details?id=" + id)));
		} catch (Exception e) {
			context.startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse("http://cafebazaar.ir/app/" + id + "/?l=fa")));
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// This writes to the default shared preferences, not to the "rate_app" file that
		// app_launched reads.
		prefs.edit().putBoolean("showStartUp", false).commit();
	}

	public static boolean app_launched(Context mContext) {
		boolean flag=false;
		APP_TITLE = LocaleController.getString("rate_title",
				R.string.rate_title);
		APP_PACKAGE_NAME = mContext.getPackageName();
		SharedPreferences prefs = mContext.getSharedPreferences("rate_app",
				Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false))
			return flag;
		SharedPreferences.Editor editor = prefs.edit();
		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);
		// Get date of first launch
		Long date_firstLaunch = prefs.getLong("date_first_launch", 0);
		// Zero means no first launch is recorded yet, so the current time is stored once and kept
		// on later launches.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_first_launch", date_firstLaunch);
		}
		// Wait at least n days before opening
		if (launch_count >= LAUNCH_UNTIL_PROMPT) {
			// Example: the first launch gives a count of 1, stores the date and shows nothing. The
			// second launch gives 2 >= 2, the time test passes with zero days added, and the
			// dialog shows with true returned.
			if (System.currentTimeMillis() >= date_firstLaunch
					+ (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
				showRateDialog(mContext, editor);
				flag=true;
			}
		}
		// Commits the counter and first-launch date even when the dialog is shown. The dialog's
		// buttons commit the same editor again later.
		editor.commit();
		return flag;
	}

	public static void showRateDialog(final Context context,final SharedPreferences.Editor editor) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(LocaleController.getString("rate_txt", R.string.rate_txt))
				.setTitle(APP_TITLE)
				.setIcon(context.getApplicationInfo().icon)
				.setCancelable(false)
				.setPositiveButton(
						LocaleController.getString("rate_action",
								R.string.rate_action),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								editor.putBoolean("dontshowagain", true);
								editor.commit();
								RateApp(context);
								dialog.dismiss();
							}
						})
				.setNeutralButton(
						LocaleController.getString("rate_late",
								R.string.rate_late),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						})
				.setNegativeButton(
						LocaleController.getString("rate_no", R.string.rate_no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								if (editor != null) {
									editor.putBoolean("dontshowagain", true);
									editor.commit();
								}
								dialog.dismiss();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();

	}
}
