// Stand-in for the video player SDK's type of the player's media player, which the renderer plug-in implements.
package com.youku.player.ui.base;

public interface BasePlayer {
}
