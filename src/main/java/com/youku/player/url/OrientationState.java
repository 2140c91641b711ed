/*
 * Coarse device orientations tracked by OrientationWatcher, with UNKONWN before any reading.
 */
package com.youku.player.url;

/**
 * 屏幕方向状态.
 */
public enum OrientationState {
	UNKONWN,
	UPRIGHT,
	LEFTONTOP,
	BOTTOMUP,
	RIGHTONTOP
}
