/*
 * Static toast state for the player: the handler, created when the class loads, runs the player's
 * messages on the main thread, and resetToast swaps the shared toast for a new one.
 */
package com.youku.player.url;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.youku.player.PlayerConfig;

/**
 * The player's toast, shown on the main thread by the ToastHandler that the player sends its
 * messages to.
 */
public class ToastManager {

	/**
	 * The one toast that message 0 reuses.
	 */
	public static Toast toast;

	/**
	 * Takes the player's messages: 0 shows ToastMsg, 1 shows the tip tipsString, 2 cancels the toast.
	 */
	public static Handler handler = new ToastHandler(Looper.getMainLooper());

	/**
	 * Cancels the shown toast and puts a fresh one in its place, so the next text shows at once.
	 */
	public static void resetToast() {
		if (toast != null) {
			toast.cancel();
		}
		// Needs PlayerConfig.context set before the first call; the fresh toast starts with empty
		// text and a long duration.
		toast = Toast.makeText(PlayerConfig.context, "", Toast.LENGTH_LONG);
	}
}
