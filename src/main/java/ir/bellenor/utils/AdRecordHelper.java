/*
 * Keeps the local myAds database of ads and sends ad events to the ad server. init creates one
 * table per ad kind, each with its own columns plus rc, hsa, hea and an integer id key, and must
 * run before the other methods touch those tables. updateAdRecord lowers a row's rc by one,
 * stopping at 0; reportAdEvent posts a form to the server on a new thread. The package checks rest
 * on the package manager: an ad may be shown only while its package is not installed.
 */
package ir.bellenor.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import ir.smartgroup.videogram.R;

/**
 * The "myAds" database and the ad server's reports.
 */
public class AdRecordHelper {

	/**
	 * Column suffixes that each end with a comma and space, so definitions chain: "pn" + S gives
	 * "pn TEXT DEFAULT '', ".
	 */
	private static final String S = " TEXT DEFAULT '', ";
	private static final String I = " INTEGER DEFAULT 0, ";
	/**
	 * Each entry is a table name with an unclosed column list ending in a comma; init appends the
	 * shared columns and the closing parenthesis.
	 */
	private static final String[] TABLES = {
			"myDirect (pn" + S + "duration" + I + "hs" + S + "toast" + S + "imgUrl" + S,
			"myPopup (pn" + S + "imgUrl" + S + "duration" + I + "type" + I + "title" + S + "content" + S
					+ "positive" + S + "negative" + S + "hc" + S + "hs" + S + "nc" + I,
			"myNotif (pn" + S + "imgUrl" + S + "duration" + I + "ticker" + S + "title" + S + "content" + S
					+ "c_backgroundColor" + S + "c_titleColor" + S + "c_contentColor" + S + "c_titleSize" + I
					+ "c_contentSize" + I + "hsd" + I + "hsv" + I + "hso" + I + "hsc" + I + "hc" + S + "hs" + S
					+ "picUrl" + S,
			"mySug (pn" + S + "title" + S + "content" + S + "imgUrl" + S + "iconUrl" + S + "hc" + I
					+ "btnTitle" + S + "hs" + S };

	public static void init(Context context) {
		SQLiteDatabase db = null;
		try {
			db = context.openOrCreateDatabase("myAds", Context.MODE_PRIVATE, null);
			// IF NOT EXISTS makes reruns harmless, but a column added to TABLES later is not added
			// to a table that already exists.
			for (String t : TABLES)
				db.execSQL("CREATE TABLE IF NOT EXISTS " + t
						+ "rc" + I + "hsa" + I + "hea" + I + "id INTEGER PRIMARY KEY)");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
	}

	private static PackageInfo info(Context context, String pn) {
		try {
			// Any failure, a package that is not found included, becomes null.
			return context.getPackageManager().getPackageInfo(pn, 0);
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean canShowAd(Context context, String pn) {
		// True only when the package is not installed.
		return info(context, pn) == null;
	}

	public static int getVersionCode(Context context, String pn) {
		PackageInfo p = info(context, pn);
		// -1 marks a missing package.
		return p == null ? -1 : p.versionCode;
	}

	public static boolean isBazaarInstalled(Context context) {
		return info(context, "com.farsitel.bazaar") != null;
	}

	public static void updateAdRecord(Context context, String pn, String table) {
		SQLiteDatabase db = null;
		try {
			db = context.openOrCreateDatabase("myAds", Context.MODE_PRIVATE, null);
			// The rc > 0 condition keeps the counter from going below 0; a pn with no row changes
			// nothing.
			db.execSQL("UPDATE " + table + " SET rc = rc - 1 WHERE pn = ? AND rc > 0", new Object[] { pn });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
	}

	public static void reportAdEvent(Context context, String hs, String pn, String type, String mode, boolean click) {
		// The ad_server preference overrides the built-in resource; "report" is appended directly,
		// so a value ending in '/' gives "<value>report".
		final String server = PreferenceManager.getDefaultSharedPreferences(context)
				.getString("ad_server", context.getString(R.string.ad_server));
		// Built on the caller's thread; a null field becomes an empty value through enc.
		final String body = "hs=" + enc(hs) + "&pn=" + enc(pn) + "&type=" + enc(type) + "&mode=" + enc(mode)
				+ "&click=" + click;
		// The request runs on its own thread, so a caller on the main thread is not blocked, and
		// the caller never learns whether the report arrived.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection c = null;
				try {
					c = (HttpURLConnection) new URL(server + "report").openConnection();
					c.setRequestMethod("POST");
					c.setDoOutput(true);
					c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = c.getOutputStream();
					out.write(body.getBytes("UTF-8"));
					out.close();
					// Reading the response code makes the request complete before disconnect; the
					// response body is ignored.
					c.getResponseCode();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (c != null)
						c.disconnect();
				}
			}
		}).start();
	}

	private static String enc(String s) {
		try {
			// Null becomes an empty string, so the form never carries the text "null".
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
