// Stand-in for the video player SDK's player view: a dark area that shows the id of the video it plays.
package com.youku.player.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youku.player.url.ConfigInitializer;

public class YoukuPlayerView extends FrameLayout {

    private final TextView label;
    private ViewGroup.LayoutParams smallParams;
    private ViewGroup.LayoutParams fullParams;

    public YoukuPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setMinimumHeight((int) (200 * context.getResources().getDisplayMetrics().density));
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    // Layout params of the small screen, which is where the player starts.
    public void setSmallScreenLayoutParams(ViewGroup.LayoutParams params) {
        smallParams = params;
        setLayoutParams(params);
    }

    public void setFullScreenLayoutParams(ViewGroup.LayoutParams params) {
        fullParams = params;
    }

    // Joins the controller: the plug-in is refreshed, then the controller is told the player is ready.
    public void initialize(YoukuBasePlayerManager controller) {
        controller.view = this;
        ConfigInitializer.refreshMediaPlayerDelegate(getContext());
        controller.onInitializationSuccess(new YoukuPlayer(this));
    }

    void setFullScreen(boolean full) {
        ViewGroup.LayoutParams params = full ? fullParams : smallParams;
        if (params != null) {
            setLayoutParams(params);
        }
    }

    void showVideo(String vid) {
        label.setText(vid);
    }
}
