/*
 * Static typed getters and setters over a single private SharedPreferences file named by resName,
 * reopened from the application context on each call (mode 0 is MODE_PRIVATE). Getters return the
 * given default when a key is missing. Setters use commit, so the write is finished before they
 * return.
 */
package org.telegram.util;

import android.content.SharedPreferences;

import org.telegram.messenger.ApplicationLoader;

public class Prefs {

	public static int getValue(String name, int defvalue) {
		SharedPreferences setting = ApplicationLoader.applicationContext.getSharedPreferences(resName, 0);
		return setting.getInt(name, defvalue);
	}

	public static Boolean getValue(String name, Boolean defvalue) {
		SharedPreferences setting = ApplicationLoader.applicationContext.getSharedPreferences(resName, 0);
		return setting.getBoolean(name, defvalue);
	}

	public static String getValue(String name, String defvalue) {
		SharedPreferences setting = ApplicationLoader.applicationContext.getSharedPreferences(resName, 0);
		return setting.getString(name, defvalue);
	}
	
	
	public static void setValue(String name, int value) {
		ApplicationLoader.applicationContext.getSharedPreferences(resName, 0).edit().putInt(name, value).commit();
	}

	public static void setValue(String name, Boolean value) {
		ApplicationLoader.applicationContext.getSharedPreferences(resName, 0).edit().putBoolean(name, value).commit();
	}

	public static void setValue(String name, String value) {
		ApplicationLoader.applicationContext.getSharedPreferences(resName, 0).edit().putString(name, value).commit();
	}
	
	/**
	 * Although declared last, this is set when the class is initialized, before any method can
	 * read it.
	 */
	private static String resName = "Myconfig";
}
