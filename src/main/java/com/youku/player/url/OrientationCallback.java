package com.youku.player.url;

/**
 * 屏幕方向变化监听.
 */
public interface OrientationCallback {
	/**
	 * 回到竖屏.
	 */
	public void onReturnToUpright();
	/**
	 * 右侧朝上横屏.
	 */
	public void onRightOnTop();
	/**
	 * 左侧朝上横屏.
	 */
	public void onLeftOnTop();
	/**
	 * 屏幕倒置.
	 */
	public void onBottomUp();
	/**
	 * 暂停后回到竖屏.
	 */
	public void onResumeFromPause();
};
