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
		// The what codes are: 0 shows ToastMsg reusing one shared toast, 1 shows tipsString with
		// throttling, and 2 cancels the shared toast.
		switch (message.what) {
		case 0:
			if (ToastManager.toast == null) {
				// Duration 1 is Toast.LENGTH_LONG; the 0 in showTip is LENGTH_SHORT.
				ToastManager.toast = Toast.makeText(PlayerConfig.context, message.getData().getString("ToastMsg"), 1);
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
		long l = System.currentTimeMillis();
		String s = message.getData().getString("tipsString");
		String tempTip = "";
		long tempTime = 0L;
		tempTip = lastTip;
		lastTip = s;
		tempTime = lastTipTime;
		lastTipTime = l;
		// 同一提示3.5秒内不重复显示
		if (s != null && (l - tempTime > 3500L || !s.equalsIgnoreCase(tempTip))) {
			Toast.makeText(PlayerConfig.context, message.getData().getString("tipsString"), 0).show();
			lastTipTime = l;
		} else {
			lastTip = tempTip;
			lastTipTime = tempTime;
		}
	}
}
