/*
 * Handles a click on the title bar search view. Once the view is expanded, it collapses it again
 * and starts SearchActivity from the activity's current context, so the bar's search icon works as
 * a shortcut to the search screen.
 */
package cn.briravio.Function;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;

//搜索按钮点击监听器
class SearchViewClickListener implements View.OnClickListener
{
    final BaseActivity activity;
    final SearchView searchView;

    SearchViewClickListener(BaseActivity activity, SearchView view)
    {
        this.activity = activity;
        this.searchView = view;
    }

    @Override
    public void onClick(View view)
    {
        // Does nothing while the view is still iconified.
        if (!searchView.isIconified())
        {
            searchView.setIconified(true);
            activity.startActivity(new Intent(activity.context, SearchActivity.class));
        }
    }
}
