// Stand-in for the support library Fragment used by the app (shrunk lifecycle names), run by the manager s.
package android.support.v4.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    static final int DESTROYED = -1, INITIALIZING = 0, CREATED = 1, STARTED = 2, RESUMED = 3;

    FragmentActivity host;
    String tag;
    View view;
    boolean detached;
    int state = INITIALIZING;

    /** Create. */
    public void a(Bundle savedInstanceState) {
    }

    /** Create the view; the manager adds it to the container. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** Start. */
    public void c() {
    }

    /** Resume. */
    public void p() {
    }

    /** Pause. */
    public void q() {
    }

    /** Stop. */
    public void d() {
    }

    /** Destroy. */
    public void r() {
    }

    /** Hidden changed (only a hide/show of the fragment would call it). */
    public void e(boolean hidden) {
    }

    /** Result of a(Intent, int). */
    public void a(int requestCode, int resultCode, Intent data) {
    }

    /** The activity hosting this fragment. */
    public final FragmentActivity g() {
        return host;
    }

    public void a(Intent intent) {
        host.startActivity(intent);
    }

    public void a(Intent intent, int requestCode) {
        host.startActivityFromFragment(this, intent, requestCode);
    }

    public final String a(int resId) {
        return host.getResources().getString(resId);
    }

    /** Is visible: added, its view in a window and shown. */
    public final boolean n() {
        return host != null && !detached && view != null && view.getWindowToken() != null
                && view.getVisibility() == View.VISIBLE;
    }

    /** Walks the lifecycle up or down to the target state. */
    void moveTo(int target) {
        while (state < target && state >= INITIALIZING) {
            if (state == INITIALIZING) {
                state = CREATED;
                a((Bundle) null);
            } else if (state == CREATED) {
                state = STARTED;
                c();
            } else {
                state = RESUMED;
                p();
            }
        }
        while (state > target) {
            if (state == RESUMED) {
                state = STARTED;
                q();
            } else if (state == STARTED) {
                state = CREATED;
                d();
            } else if (state == CREATED) {
                state = DESTROYED;
                r();
            } else {
                state = DESTROYED;
            }
        }
    }
}
