/*
 * Static holder of the version string, plus a pass-through to DeviceUtils.urlEncode with the same
 * null and empty handling.
 */
package com.youku.player.url;

import com.youku.cache.DeviceUtils;

public class UrlBuilder {

	/**
	 * The app's version name, sent with the player's log requests. The player SDK sets it at
	 * start-up.
	 */
	public static String appVersion = "";

	/**
	 * UTF-8 form encoding; null or empty gives "".
	 */
	public static String urlEncode(String s) {
		return DeviceUtils.urlEncode(s);
	}
}
