/*
 * Callback that MainActivity.dispatchTouchEvent invokes with each touch while the home drawer is
 * closed.
 */
package cn.briravio;

import android.view.MotionEvent;

public interface TouchEventListener {
  void handleTouchEvent(MotionEvent event);
}
