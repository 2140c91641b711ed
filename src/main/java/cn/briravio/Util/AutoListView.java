/*
 * Infinite-scroll list: onScroll watches for the last row, sets loading and calls the registered
 * ActionCallback, and the owner must then call onLoadMoreComplete once a page is added, or
 * showNoMoreData when nothing is left. The loading and noMoreData flags block further calls, and
 * resetLoadMore clears both for a new first page. The footer text follows the same state.
 */
package cn.briravio.Util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with one empty header row (so item positions start at 1) and a load-more footer.
 * When the last row comes into view, the load callback runs once, unless loading is disabled,
 * already under way or there is no more data.
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {

    private TextView footerText;
    private ActionCallback loadListener;
    private boolean loadEnable = true;
    /**
     * Set just before the callback runs and cleared only by the three state methods; while it is
     * true no further load is requested.
     */
    private boolean loading;
    /**
     * Cleared only by resetLoadMore, so onLoadMoreComplete cannot undo it.
     */
    private boolean noMoreData;

    public AutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The header has no height and cannot be clicked; it only shifts the positions by one.
        View header = new View(context);
        header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);
        setHeaderDividersEnabled(false);

        footerText = new TextView(context);
        int padding = AppUtils.dpToPx(context, 10f);
        footerText.setPadding(padding, padding, padding, padding);
        footerText.setGravity(Gravity.CENTER);
        footerText.setTextColor(Color.GRAY);
        footerText.setText("加载中…");
        addFooterView(footerText, null, false);
        setFooterDividersEnabled(false);

        setOnScrollListener(this);
    }

    public void setOnLoadListener(ActionCallback listener) {
        loadListener = listener;
    }

    /**
     * Disabling hides the footer and stops the load callback.
     */
    public void setLoadEnable(boolean enable) {
        loadEnable = enable;
        footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * Ends loading and shows "no more" until resetLoadMore.
     */
    public void showNoMoreData() {
        loading = false;
        noMoreData = true;
        footerText.setText("没有更多了");
    }

    /**
     * A page has arrived; the next time the end is reached another one is requested.
     */
    public void onLoadMoreComplete() {
        loading = false;
        // Keeps the no-more text when showNoMoreData came first.
        if (!noMoreData) {
            footerText.setText("加载中…");
        }
    }

    /**
     * Back to the first-page state, for example after a refresh or a tab switch.
     */
    public void resetLoadMore() {
        loading = false;
        noMoreData = false;
        footerText.setText("加载中…");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Only rows of data count: an empty list (header and footer alone) requests nothing.
        boolean hasData = totalItemCount > getHeaderViewsCount() + getFooterViewsCount();
        // totalItemCount includes header and footer, so atEnd means the footer row is on screen: a
        // first visible position of 8 plus 3 visible rows reaches a total of 11.
        boolean atEnd = firstVisibleItem + visibleItemCount >= totalItemCount;
        if (hasData && atEnd && loadEnable && !loading && !noMoreData && loadListener != null) {
            // Set before calling out, so scroll events raised while the callback runs, or before
            // its page arrives, do not start a second load.
            loading = true;
            footerText.setText("加载中…");
            loadListener.onAction();
        }
    }
}
