// Stand-in for the support library FragmentManager used by the app: keeps the fragments and runs their lifecycle with the activity's.
package android.support.v4.app;

import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;

public class FragmentManager {
    final FragmentActivity host;
    final ArrayList<Fragment> fragments = new ArrayList<>();
    int state = Fragment.INITIALIZING;

    FragmentManager(FragmentActivity host) {
        this.host = host;
    }

    Fragment findByTag(String tag) {
        for (Fragment f : fragments) {
            if (tag.equals(f.tag)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Adding, attaching and detaching take effect at once through these package calls. The
     * library's manager does them only through a FragmentTransaction that is committed and run
     * later.
     */
    void add(Fragment f, String tag) {
        f.host = host;
        f.tag = tag;
        fragments.add(f);
    }

    /** Creates the fragment (once) and its view in the container, then brings it to the activity's state. */
    void attach(Fragment f, ViewGroup container) {
        f.detached = false;
        f.moveTo(Fragment.CREATED);
        f.view = f.onCreateView(host.getLayoutInflater(), container, null);
        if (f.view != null) {
            container.addView(f.view);
        }
        f.moveTo(state);
    }

    /** Takes the fragment's view away; the fragment itself stays created. */
    void detach(Fragment f) {
        f.moveTo(Math.min(f.state, Fragment.CREATED));
        f.detached = true;
        if (f.view != null) {
            ViewParent parent = f.view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(f.view);
            }
            f.view = null;
        }
    }

    void dispatch(int newState) {
        state = newState;
        for (Fragment f : new ArrayList<>(fragments)) {
            if (!f.detached || newState == Fragment.DESTROYED) {
                f.moveTo(newState);
            }
        }
        if (newState == Fragment.DESTROYED) {
            fragments.clear();
        }
    }
}
