/*
 * Shows and cancels toasts on the looper it is given. what 0 shows the "ToastMsg" text through one
 * shared ToastManager toast, what 2 cancels that toast, and what 1 shows a short "tipsString" tip
 * with repeats suppressed.
 */
package com.youku.player.url;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.youku.player.PlayerConfig;

class ToastHandler extends Handler {
	private String lastTip = "";
	private long lastTipTime;

	public ToastHandler(Looper mylooper) {
		super(mylooper);
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			// The first show creates the shared toast; later shows reset it and reuse it with the
			// new text.
			if (ToastManager.toast == null) {
				ToastManager.toast = Toast.makeText(PlayerConfig.context, message.getData().getString("ToastMsg"), Toast.LENGTH_LONG);
			} else {
				ToastManager.resetToast();
				ToastManager.toast.setText(message.getData().getString("ToastMsg"));
			}
			ToastManager.toast.show();
			break;

		case 2:
			if (ToastManager.toast != null) {
				ToastManager.toast.cancel();
			}
			break;

		case 1:
			showTip(message);
			break;
		}
		super.handleMessage(message);
	}

	private void showTip(Message message) {
		long now = System.currentTimeMillis();
		String tip = message.getData().getString("tipsString");
		String previousTip = lastTip;
		lastTip = tip;
		long previousTipTime = lastTipTime;
		lastTipTime = now;
		// 同一提示3.5秒内不重复显示
		if (tip != null && (now - previousTipTime > 3500L || !tip.equalsIgnoreCase(previousTip))) {
			Toast.makeText(PlayerConfig.context, tip, Toast.LENGTH_SHORT).show();
			lastTipTime = now;
		} else {
			lastTip = previousTip;
			lastTipTime = previousTipTime;
		}
	}
}
