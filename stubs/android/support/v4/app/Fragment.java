// Stand-in for the support library Fragment used by the app, run by its FragmentManager.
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

    public void onCreate(Bundle savedInstanceState) {
    }

    /** The manager adds the view to the container. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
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

    /** Only a hide/show of the fragment would call it. */
    public void onHiddenChanged(boolean hidden) {
    }

    /** Result of startActivityForResult. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public final FragmentActivity getActivity() {
        return host;
    }

    public void startActivity(Intent intent) {
        host.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        host.startActivityFromFragment(this, intent, requestCode);
    }

    public final String getString(int resId) {
        return host.getResources().getString(resId);
    }

    /** Added, its view in a window and shown. */
    public final boolean isVisible() {
        return host != null && !detached && view != null && view.getWindowToken() != null
                && view.getVisibility() == View.VISIBLE;
    }

    /** Walks the lifecycle up or down to the target state. */
    void moveTo(int target) {
        // onCreate always gets null here, so saved state never reaches the fragment, while the
        // library passes the saved bundle when there is one. This walk runs only onCreate,
        // onStart, onResume and their reverses, while the library's fragment also gets onAttach,
        // onActivityCreated, onDestroyView and onDetach.
        while (state < target && state >= INITIALIZING) {
            if (state == INITIALIZING) {
                state = CREATED;
                onCreate(null);
            } else if (state == CREATED) {
                state = STARTED;
                onStart();
            } else {
                state = RESUMED;
                onResume();
            }
        }
        while (state > target) {
            if (state == RESUMED) {
                state = STARTED;
                onPause();
            } else if (state == STARTED) {
                state = CREATED;
                onStop();
            } else if (state == CREATED) {
                state = DESTROYED;
                onDestroy();
            } else {
                state = DESTROYED;
            }
        }
    }
}
