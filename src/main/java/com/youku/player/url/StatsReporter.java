/*
 * Forwards playback analytics to AgentFactory; isEnabled is fixed to true. reportStart opens a
 * session unless skipReport is set, then clears the flag and records the play start.
 */
package com.youku.player.url;

import android.content.Context;

import com.youku.analytics.AgentFactory;
import com.youku.analytics.payload.StatEvent;

import java.util.HashMap;

public class StatsReporter {
	/**
	 * Only read and cleared here; when true, the next reportStart skips the session start once.
	 */
	private static boolean skipReport = false;

	public static boolean isEnabled() {
		return true;
	}
	
	public static void reportStart(Context context, StatEvent statEvent, String videoid, String playlistId) {
		if (isEnabled()) {
			if (skipReport == false) {
				AgentFactory.onSessionStart(context, statEvent.getType(), videoid, playlistId);
			}
			skipReport = false;
			AgentFactory.onPlayStart(context, statEvent, playlistId);
		}

	}

	/**
	 * 记录事件
	 * 
	 * @param context
	 * @param event
	 * @param datas
	 */
	public static void reportEvent(Context context, StatEvent event, String datas) {
		if (isEnabled()) {
			AgentFactory.onEvent(context, event, datas);
		}
	}

	public static void postStats(Context context, String host, String url, String url1, String url2, HashMap<String, String> formParams) {
		AgentFactory.sendStats(context, host, url, url1, url2, formParams);

	}

}
