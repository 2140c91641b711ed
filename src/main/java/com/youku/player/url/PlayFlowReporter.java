/*
 * Sends playback-step reports as a query string on a background request thread; logInfo and
 * logWarning do nothing.
 */
package com.youku.player.url;

import android.content.Context;
import android.os.Build;

public class PlayFlowReporter {
	public static void logInfo(String msg) {
	}

	public static void logWarning(String msg) {
	}

	public static void reportStep(Context context, int step, String sid, String at) {
		String url = "http://log.example/mlog?";
		url += "lvs=1";
		url += "&step=" + step;
		url += "&os=android";
		boolean isPad = com.baseproject.utils.DeviceUtils.isTablet(context);
		url += "&bt=" + (isPad ? "pad" : "phone");
		// Only the brand is URL-encoded; sid and at are appended as given, so callers must pass
		// values that need no escaping.
		url += "&bd=" + UrlBuilder.urlEncode(Build.BRAND);
		url += "&avs=" + UrlBuilder.appVersion;
		url += "&sid=" + sid;
		url += "&at=" + at;

		new com.youku.player.network.HttpRequestThread("PlayFlow", url, null).start();
	}
}
