/*
 * Finishes SearchActivity on a rightward swipe. ACTION_DOWN stores x in downX. ACTION_UP consumes
 * the event and closes the activity when the finger moved more than 200 pixels right. Every other
 * event returns false.
 */
package cn.briravio.Function;

import android.view.MotionEvent;
import android.view.View;

class SearchTouchListener implements View.OnTouchListener {
    final SearchActivity activity;

    SearchTouchListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                activity.upX = event.getX();
                if (activity.upX - activity.downX > 200) {
                    activity.finish();
                    return true;
                }
                break;
        }
        return false;
    }
}
