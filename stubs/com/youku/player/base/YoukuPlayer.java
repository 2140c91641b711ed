// Stand-in for the video player SDK's player: records and shows the video id it is asked to play.
package com.youku.player.base;

import com.baseproject.utils.Logger;

public class YoukuPlayer {

    // The video id most recently asked of any player, for whoever checks what was played.
    public static volatile String lastVid;

    private final YoukuPlayerView view;

    YoukuPlayer(YoukuPlayerView view) {
        this.view = view;
    }

    public void playVideo(String vid) {
        lastVid = vid;
        Logger.info("PlayerSDK", "play " + vid);
        view.showVideo(vid);
    }
}
