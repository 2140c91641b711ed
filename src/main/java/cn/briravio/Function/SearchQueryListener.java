/*
 * Filters the suggestions as the user types. Every resultList entry that contains the query,
 * ignoring case, is copied into a new list with its first match colored red. A new adapter over
 * that list then replaces activity.resultAdapter on the ListView. resultList itself never changes,
 * so deleting characters widens the results again, and submitting is left to the SearchView's
 * default.
 */
package cn.briravio.Function;

import android.graphics.Color;
import android.support.v7.widget.SearchView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final SearchActivity activity;
    final ListView listView;

    SearchQueryListener(SearchActivity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        List<CharSequence> queryList = new ArrayList<>();
        for (int i = 0; i < activity.resultList.size(); i++) {
            if (((String) activity.resultList.get(i)).toLowerCase().contains(newText.toLowerCase())) {
                String value = (String) activity.resultList.get(i);
                // Example: value "Hello" and query "LL" match at index 2, so the span covers
                // indexes 2 to 4, that is "ll". An empty query matches every entry with an empty
                // span.
                int firstPos = value.toLowerCase().indexOf(newText.toLowerCase());
                int lastPos = firstPos + newText.length();
                SpannableStringBuilder highlight = new SpannableStringBuilder(value);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                highlight.setSpan(redSpan, firstPos, lastPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                queryList.add(highlight);
            }
        }
        activity.resultAdapter = new ArrayAdapter<>(activity,
                android.R.layout.simple_expandable_list_item_1, queryList);
        listView.setAdapter(activity.resultAdapter);
        activity.resultAdapter.notifyDataSetChanged();
        return true;
    }
}
