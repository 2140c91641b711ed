/*
 * Lists documents for the product id passed in the intent, across three tabs. Each tab has its own
 * adapter, page index, page size and total page count. onCreate inflates the shared tab layout,
 * finds the views, sets titles and adapters, attaches the tab, pull-to-refresh, load-more and
 * item-click listeners, and loads the first page. Those listeners and BrandDataHandler read and
 * write the package-private fields, and classId selects which tab's data a request fetches.
 */
package cn.briravio.UIActivity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.briravio.Function.BaseActivity;
import cn.briravio.MainApplication;
import cn.briravio.R;
import cn.briravio.Util.AutoListView;
import cn.briravio.adapter.ListItemAdapter;

import com.loopj.android.http.RequestParams;
/**
 * 品牌周边列表窗口Activity
 */
public class BrandActivity extends BaseActivity {
    private RadioGroup tabGroup;
    private RadioButton tabButton1;
    private RadioButton tabButton2;
    private RadioButton tabButton3;

    SwipeRefreshLayout refreshLayout;
    AutoListView listView;
    ListItemAdapter evaluateAdapter;
    ListItemAdapter classroomAdapter;
    ListItemAdapter showAdapter;

    LinearLayout emptyView;

    /**
     * Sent as classid in every request; 4 is the value used by the first load.
     */
    int classId = 4;
    int evaluatePageIndex = 1;
    int classroomPageIndex = 1;
    int showPageIndex = 1;
    int evaluateMaxSize = 10;
    int classroomMaxSize = 10;
    int showMaxSize = 10;
    /**
     * These stay 0 until a response sets them.
     */
    int evaluateTotalPage, classroomTotalPage, showTotalPage;
    /**
     * Flags for the refresh and load-more listeners; nothing in this class sets them.
     */
    boolean refreshing;
    boolean loadingMore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_tab);
        setCurrentActivity(this);
        initViews();
        initTabs();
        bindListeners();
        loadData(10);
    }

    /**
     * 加载后台数据
     *
     * @param maxSize 每页记录数
     */
    void loadData(int maxSize) {
        // page is always 1, so more rows are fetched by raising maxSize, for example 20 for two
        // pages' worth. Only a request of exactly 10 shows the loading overlay.
        if (maxSize == 10) {
            showLoading();
        }
        RequestParams params = new RequestParams();
        // A missing id extra sends 0.
        params.put("prodid", getIntent().getIntExtra("id", 0));
        params.put("page", 1);
        params.put("maxsize", maxSize);
        params.put("sort", "time");
        params.put("classid", classId);
        params.put("uid", MainApplication.getInstance().getUid());
        // BrandDataHandler receives the same maxSize that this request used.
        postRequest(this, "/document/list_product.php?action=v1", params,
                new BrandDataHandler(this, maxSize));
    }

    /**
     * 初始化所有视图资源
     */
    private void initViews() {
        tabGroup = (RadioGroup) findViewById(R.id.common_group);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.common_refresh);
        listView = (AutoListView) findViewById(R.id.common_list);
        emptyView = (LinearLayout) findViewById(R.id.not_info);
        tabButton1 = (RadioButton) findViewById(R.id.common_rb1);
        tabButton2 = (RadioButton) findViewById(R.id.common_rb2);
        tabButton3 = (RadioButton) findViewById(R.id.common_rb3);
    }

    /**
     * 初始化Tab
     */
    private void initTabs() {
        setupTitleBar(this, getIntent().getStringExtra("title"), true, true);
        tabButton1.setText(R.string.evaluate);
        tabButton2.setText(R.string.classroom);
        tabButton3.setText(R.string.showtime);
        evaluateAdapter = new ListItemAdapter(this, R.layout.item_show, false);
        classroomAdapter = new ListItemAdapter(this, R.layout.item_show, false);
        // Only the third tab's adapter is built with true as its last argument.
        showAdapter = new ListItemAdapter(this, R.layout.item_show, true);
    }

    /**
     * 事件绑定
     */
    private void bindListeners() {
        tabGroup.setOnCheckedChangeListener(new BrandTabListener(this));
        refreshLayout.setOnRefreshListener(new BrandRefreshListener(this));
        listView.setOnLoadListener(new BrandLoadMoreListener(this));
        listView.setOnItemClickListener(new BrandItemClickListener(this));
    }
}
