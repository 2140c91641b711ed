/*
 * Wraps the app's default SharedPreferences; writes use commit, which blocks until the value is
 * stored, and a missing string key reads back as an empty string, not null.
 */
package com.youku.player.url;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceUtil {

	public static void putString(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}

	/**
	 * The value is a boxed Boolean, so passing null throws NullPointerException on unboxing.
	 */
	public static void putBoolean(Context context, String key, Boolean value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static String getString(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
	}

	public static boolean getBoolean(Context context, String key, boolean def) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, def);
	}

}
