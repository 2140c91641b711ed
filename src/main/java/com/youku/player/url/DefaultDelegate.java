/*
 * Holds the three plugin objects that ConfigInitializer creates through its class loader; each
 * stays null until loading succeeds.
 */
package com.youku.player.url;

import com.youku.player.ui.base.BasePlayer;
import com.youku.player.ui.base.MediaDelegate;
import com.youku.player.ui.base.PlaybackObserver;

public class DefaultDelegate {

    /**
     * 代理加载的apk中的类 (ui && mediaPlayer)
     */
    public static MediaDelegate mediaPlayerDelegate = null;

    public static BasePlayer baseMediaPlayer = null;

    public static PlaybackObserver videoAdvService = null;
}
