/*
 * DrawerLayout that wires up its own DrawerIconListener in the constructor; a later
 * setDrawerListener call from outside replaces it, and the folding and icon swap stop with it.
 */
package cn.briravio.Util;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/**
 * Drawer layout whose drawer folds as it slides: it registers a DrawerIconListener, which folds
 * a FoldLayout drawer by the slide offset and swaps the menu icon when it opens or closes.
 */
public class FoldDrawerLayout extends DrawerLayout {
    /** Read by DrawerIconListener to load the icons. */
    final Context context;

    public FoldDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setDrawerListener(new DrawerIconListener(this));
    }
}
