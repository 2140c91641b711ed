/*
 * GridView that ignores the height its parent offers and asks for the height of all its rows,
 * leaving scrolling to the enclosing view.
 */
package cn.briravio.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView for use inside a scrolling page: it measures tall enough to show every row, so it
 * never scrolls by itself.
 */
public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a spec can carry lets GridView sum up all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // The parent's width spec is passed on unchanged, so the column count and widths follow
        // the parent as usual.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
