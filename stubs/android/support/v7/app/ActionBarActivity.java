// Stand-in for the support library ActionBarActivity used by the app: an activity base that hosts fragments.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Has no getSupportActionBar or app-compat delegate, unlike the library class, so it acts as a
 * plain FragmentActivity.
 */
public class ActionBarActivity extends FragmentActivity {
}
