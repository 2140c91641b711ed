/*
 * Shows the activity's titleView again when the SearchView closes. Returning false lets the
 * SearchView still run its default close handling.
 */
package cn.briravio.Function;

import android.support.v7.widget.SearchView;
import android.view.View;

class SearchCollapseListener implements SearchView.OnCloseListener {
    final SearchActivity activity;

    SearchCollapseListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClose() {
        activity.titleView.setVisibility(View.VISIBLE);
        return false;
    }
}
