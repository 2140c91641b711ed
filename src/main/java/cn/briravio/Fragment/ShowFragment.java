/*
 * Show tab: a paged list of documents with typeid "44", loaded into a ListItemAdapter each time
 * the fragment starts. Refresh, load-more and row clicks go to listener classes that hold the
 * fragment. The reply goes to ShowResponseHandler.
 */
package cn.briravio.Fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.briravio.MainApplication;
import cn.briravio.R;
import cn.briravio.Util.AutoListView;

import com.loopj.android.http.RequestParams;

/**
 * 展示页面Fragment
 */
public class ShowFragment extends BaseFragment {

    boolean loadingMore;
    int totalPages, currentPage = 1;
    boolean refreshing;
    int pageSize = 10;
    cn.briravio.adapter.ListItemAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    AutoListView listView;

    /**
     * 页面加载
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_show, container, false);

        attachActivity(getActivity());

        bindViews(rootView);

        initAdapter();

        bindListeners();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so returning to the tab always requests page 1 again.
        loadShowList();
    }

    /**
     * 初始化页面控件
     */
    private void bindViews(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.show_srl);
        listView = (AutoListView) view.findViewById(R.id.show_list);
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        adapter = new cn.briravio.adapter.ListItemAdapter(getActivity(), R.layout.item_show, true);
        listView.setAdapter(adapter);
    }

    /**
     * 绑定控件监听器
     */
    private void bindListeners() {
        refreshLayout.setOnRefreshListener(new ShowRefreshListener(this));
        listView.setOnLoadListener(new ShowLoadMoreListener(this));
        listView.setOnItemClickListener(new ShowItemClickListener(this));
    }

    /**
     * 加载展示Tab标签数据
     */
    final void loadShowList() {
        RequestParams params = new RequestParams();
        // Always page 1 with pageSize rows, 10 by default, sorted by time.
        params.put("page", 1);
        params.put("maxsize", pageSize);
        params.put("typeid", "44");
        params.put("sort", "time");
        params.put("isTop", "yes");
        // The uid is read from application state at call time.
        params.put("uid", MainApplication.getInstance().getUid());

        requestData(getActivity(), "/document/list.php?action=v1", params, new ShowResponseHandler(this));
    }

}
