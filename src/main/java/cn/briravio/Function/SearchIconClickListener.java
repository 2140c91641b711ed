/*
 * Collapses the SearchView back to its icon, makes titleView visible again and calls resetSearch.
 * One tap both closes the field and resets the search state.
 */
package cn.briravio.Function;

import android.support.v7.widget.SearchView;
import android.view.View;

class SearchIconClickListener implements View.OnClickListener {
    final SearchActivity activity;
    final SearchView searchView;

    SearchIconClickListener(SearchActivity activity, SearchView searchView) {
        this.activity = activity;
        this.searchView = searchView;
    }

    @Override
    public void onClick(View v) {
        searchView.setIconified(true);
        activity.titleView.setVisibility(View.VISIBLE);
        activity.resetSearch();
    }
}
