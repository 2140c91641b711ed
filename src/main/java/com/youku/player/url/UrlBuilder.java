package com.youku.player.url;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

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
		if (s == null || s.length() == 0) {
			return "";
		}
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
