package cn.briravio.Function;

import android.view.View;
import android.widget.AdapterView;

import com.b.a.a.af;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.showLoading();

        af params = new af();
        params.a("classid", "");
        params.a("page", "1");
        params.a("maxsize", "10");
        params.a("keyword", activity.resultAdapter.getItem(position).toString());
        com.b.a.a.a httpClient = new com.b.a.a.a();
        httpClient.a("http://app.mediasite.example/document/list_search.php?action=v2", params,
                new SearchDetailHandler(this));
    }
}
