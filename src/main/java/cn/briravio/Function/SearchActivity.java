/*
 * Search screen built on BaseActivity. It expands the search view, hides the title and shows the
 * loading dialog. It then posts a first request sorted by time, page 1 with 10 items, whose
 * SearchKeywordHandler fills the list. Listeners for back, item clicks, query text, close and
 * touch are attached to the views. resetSearch clears the query and binds the list again to
 * resultList.
 */
package cn.briravio.Function;

import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.briravio.R;
import cn.briravio.Util.NetworkUtil;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

//搜索界面
public class SearchActivity extends BaseActivity
{
    //搜索结果
    ArrayList resultList;
    HashMap resultMap;
    ArrayAdapter resultAdapter;

    TextView titleView;

    /**
     * Separate from BaseActivity's private swipe fields of the same names.
     */
    float downX;
    float upX;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_listview);

        //初始化搜索结果
        resultList = new ArrayList();
        resultMap = new HashMap();

        //搜索框
        SearchView searchView = (SearchView) findViewById(R.id.include_search);
        //搜索结果显示列表
        ListView resultListView = (ListView) findViewById(R.id.search_lv);
        //标题栏
        titleView = (TextView) findViewById(R.id.include_title);
        //返回按钮
        ImageView backButton = (ImageView) findViewById(R.id.include_back);

        // 设置搜索框直接展开显示
        searchView.setIconified(false);
        titleView.setText("搜索");

        //标题不可见
        titleView.setVisibility(View.GONE);

        // Works because super.onCreate has already created the loading dialog.
        showLoading();

        //按时间加载列表
        RequestParams params = new RequestParams();
        params.put("sort", "time");
        params.put("page", "1");
        params.put("maxsize", "10");

        // A new client is made for this request instead of BaseActivity's shared one, and the full
        // URL is given directly.
        NetworkUtil.newHttpClient().post("http://app.example/search/list.php?action=v1", params, new SearchKeywordHandler(this, resultListView));

        //后退按钮
        backButton.setOnClickListener(new SearchIconClickListener(this, searchView));

        //搜索列表点击监听器
        resultListView.setOnItemClickListener(new SearchItemClickListener(this));

        // 设置搜索文本监听
        searchView.setOnQueryTextListener(new SearchQueryListener(this, resultListView));

        //触发关闭
        searchView.setOnCloseListener(new SearchCollapseListener(this));

        // 滑动屏幕
        resultListView.setOnTouchListener(new SearchTouchListener(this));
    }

    //重置搜索：清空搜索文字，显示全部关键字
    void resetSearch()
    {
        ((SearchView) findViewById(R.id.include_search)).setQuery("", false);
        // A new adapter over resultList each time, so the list shows whatever resultList holds
        // now. The query is cleared without being submitted.
        resultAdapter = new ArrayAdapter<>(this, android.R.layout.simple_expandable_list_item_1, resultList);
        ((ListView) findViewById(R.id.search_lv)).setAdapter(resultAdapter);
    }
}
