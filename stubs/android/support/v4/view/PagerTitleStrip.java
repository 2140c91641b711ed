// Stand-in for the support library PagerTitleStrip used by the app: a child of the ViewPager showing the current page title.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PagerTitleStrip extends FrameLayout {
    /** Styled by the app through reflection. */
    TextView mCurrText;

    public PagerTitleStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the current title is shown, while the library's strip also shows the previous and
        // next titles.
        mCurrText = new TextView(context);
        mCurrText.setSingleLine();
        addView(mCurrText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    void setTitle(CharSequence title) {
        mCurrText.setText(title);
    }
}
