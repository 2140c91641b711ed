// Stand-in for the video player SDK's controller: takes the activity's lifecycle and key calls and tells the page when the player is ready and when to show or hide its controls.
package com.youku.player.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;

public abstract class b {

    YoukuPlayerView view;

    public b(Activity activity) {
    }

    // A callback of the SDK that the stand-in never raises.
    public abstract void a();

    // The player is ready.
    public abstract void a(af player);

    // Show the page's controls (small screen).
    public abstract void b();

    // Hide the page's controls (full screen).
    public abstract void c();

    // The player takes over its view; nothing to add in the stand-in.
    public void f() {
    }

    // Lifecycle steps: created, started, resumed, paused, stopped, destroyed; nothing to do in the stand-in.
    public void e() {
    }

    public void C() {
    }

    public void j() {
    }

    public void h() {
    }

    public void i() {
    }

    public void k() {
    }

    // Back pressed.
    public void q() {
    }

    // Low memory.
    public void y() {
    }

    // Search requested: the player does not search.
    public boolean n() {
        return false;
    }

    // Whether the activity should handle keys itself.
    public boolean o() {
        return true;
    }

    // A key the player may consume: the stand-in consumes none.
    public boolean a(int keyCode, KeyEvent event) {
        return false;
    }

    // Landscape is full screen without the page's controls; portrait is the small screen with them.
    public void a(Configuration newConfig) {
        boolean full = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (view != null) {
            view.setFullScreen(full);
        }
        if (full) {
            c();
        } else {
            b();
        }
    }
}
