package com.youku.player.url;

import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.youku.player.PlayerConfig;

/**
 * The player's toasts and tips, shown on the main thread by a ToastHandler.
 */
public class ToastManager {

	/**
	 * The one toast that showToast reuses.
	 */
	public static Toast toast;

	private static ToastHandler handler;

	/**
	 * Cancels the shown toast and puts a fresh one in its place, so the next text shows at once.
	 */
	public static void resetToast() {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(PlayerConfig.context, "", Toast.LENGTH_LONG);
	}

	public static void showToast(String msg) {
		send(0, "ToastMsg", msg);
	}

	/**
	 * The same tip is not shown again within 3.5 seconds.
	 */
	public static void showTip(String tip) {
		send(1, "tipsString", tip);
	}

	public static void cancelToast() {
		getHandler().sendEmptyMessage(2);
	}

	private static synchronized ToastHandler getHandler() {
		if (handler == null) {
			handler = new ToastHandler(Looper.getMainLooper());
		}
		return handler;
	}

	private static void send(int what, String key, String text) {
		Message message = getHandler().obtainMessage(what);
		message.getData().putString(key, text);
		message.sendToTarget();
	}
}
