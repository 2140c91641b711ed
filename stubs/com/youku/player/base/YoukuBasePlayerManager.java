// Stand-in for the video player SDK's controller: takes the activity's lifecycle and key calls and tells the page when the player is ready and when to show or hide its controls.
package com.youku.player.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;

public abstract class YoukuBasePlayerManager {

    YoukuPlayerView view;

    public YoukuBasePlayerManager(Activity activity) {
    }

    // A callback of the SDK (the tablet layout) that the stand-in never raises.
    public abstract void setPadHorizontalLayout();

    // The player is ready.
    public abstract void onInitializationSuccess(YoukuPlayer player);

    // Show the page's controls.
    public abstract void onSmallscreenListener();

    // Hide the page's controls.
    public abstract void onFullscreenListener();

    // Adds the player's own controls to its view; nothing to add in the stand-in.
    public void addPlugins() {
    }

    // Lifecycle steps: nothing to do in the stand-in.
    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onBackPressed() {
    }

    public void onLowMemory() {
    }

    // The player does not search.
    public boolean onSearchRequested() {
        return false;
    }

    // Whether the activity should handle keys itself.
    public boolean shouldCallSuperKeyDown() {
        return true;
    }

    // A key the player may consume: the stand-in consumes none.
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    // Landscape is full screen without the page's controls; portrait is the small screen with them.
    public void onConfigurationChanged(Configuration newConfig) {
        boolean full = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (view != null) {
            view.setFullScreen(full);
        }
        if (full) {
            onFullscreenListener();
        } else {
            onSmallscreenListener();
        }
    }
}
