package ir.bellenor.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class AdClickHelper {

	/** Opens pn: a link, or (isPackage) the app's page in the store app, or the store's web page without it. */
	public static void openLink(Context context, String pn, boolean isPackage) {
		try {
			Intent intent;
			if (!isPackage) {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pn));
			} else if (AdRecordHelper.isBazaarInstalled(context)) {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bazaar://details?id=" + pn));
				intent.setPackage("com.farsitel.bazaar");
			} else {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://cafebazaar.ir/app/" + pn + "/?l=fa"));
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Reports a click on pn's row of table (myDirect, myPopup, myNotif or mySug) to the ad server. */
	public static void reportClick(Context context, String pn, String table, String mode) {
		String hs = "";
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = context.openOrCreateDatabase("myAds", Context.MODE_PRIVATE, null);
			c = db.rawQuery("SELECT hs FROM " + table + " WHERE pn = ? ORDER BY id", new String[] { pn });
			if (c.moveToFirst())
				hs = c.getString(0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
			if (db != null)
				db.close();
		}
		AdRecordHelper.reportAdEvent(context, hs, pn, table.substring(2), mode, true);
	}
}
