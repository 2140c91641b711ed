package cn.briravio.Function;

import android.support.v7.widget.dc;
import android.view.View;

class SearchCollapseListener implements dc {
    final SearchActivity activity;

    SearchCollapseListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean a() {
        activity.titleView.setVisibility(View.VISIBLE);
        return false;
    }
}
