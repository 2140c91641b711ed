/*
 * Personal page with three tabs for favorites, likes and viewed items, each backed by its own
 * PersonalAdapter over the same row layout. currentTab chooses which list onStart reloads. Each
 * load shows the progress dialog and posts a one-page request. The likes and viewed handlers put
 * the rows into their adapter, set it on the shared list, and clear the refreshing flag to end a
 * pull-to-refresh.
 */
package cn.briravio.Fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import cn.briravio.MainApplication;
import cn.briravio.R;
import cn.briravio.Util.AutoListView;
import cn.briravio.adapter.PersonalAdapter;

import com.loopj.android.http.RequestParams;

/**
 * 个人页面Fragment
 */
public class PersonalFragment extends BaseFragment {

    boolean refreshing;
    /**
     * 1 loads favorites, 2 likes and 3 viewed items in onStart; any other value also loads
     * favorites.
     */
    int currentTab = 1;

    LinearLayout emptyView;
    SwipeRefreshLayout refreshLayout;
    AutoListView listView;
    PersonalAdapter favoritesAdapter, likesAdapter, myViewAdapter;

    private View rootView;
    private RadioGroup tabGroup;

    /**
     * 页面加载所需任务
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_personal, container, false);
        attachActivity(getActivity());

        bindViews();

        initAdapters();

        bindListeners();

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            // Whichever adapter is current, an empty one triggers a favorites load, not a load of
            // the selected tab.
            if(listView!=null && listView.getAdapter().isEmpty())
                loadFavorites();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The list of the selected tab is reloaded, so the shown rows match currentTab.
        if (currentTab == 2) {
            loadLikes();
        } else if (currentTab == 3) {
            loadMyViews();
        } else {
            loadFavorites();
        }
    }

    /**
     * 加载收藏列表
     */
    final void loadFavorites() {
        showProgressDialog();
        RequestParams params = new RequestParams();
        params.put("page", "1");
        // One page of at most 100 rows; all three tabs use the same sizes.
        params.put("maxsize", "100");
        params.put("classid", "-1");
        params.put("mid", MainApplication.getInstance().getUid());

        requestData(getActivity(), "/document/list_fav.php?action=v1", params, new PersonalResponseHandler(this));
    }

    /**
     * 加载点赞列表
     */
    final void loadLikes() {
        showProgressDialog();

        RequestParams params = new RequestParams();
        params.put("page", "1");
        params.put("maxsize", "100");
        // Likes send classid "-41", where the other two tabs send "-1".
        params.put("classid", "-41");
        params.put("mid", MainApplication.getInstance().getUid());

        requestData(getActivity(), "/document/list_like.php?action=v1", params, new PersonalFavoritesCallback(this));

    }

    /**
     * 加载我看列表
     */
    final void loadMyViews() {
        showProgressDialog();

        RequestParams params = new RequestParams();
        params.put("page", "1");
        params.put("maxsize", "100");
        params.put("classid", "-1");
        // This request identifies the user under "uid", while the other two use "mid".
        params.put("uid", MainApplication.getInstance().getUid());

        requestData(getActivity(), "/document/list_myview.php?action=v1", params, new PersonalMyViewCallback(this));
    }

    private void bindViews() {
        tabGroup = (RadioGroup) rootView.findViewById(R.id.personal_rg_group);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.fragment_personal_refresh);
        listView = (AutoListView) rootView.findViewById(R.id.fragment_personal_list);
        emptyView = (LinearLayout) rootView.findViewById(R.id.not_info);
    }

    private void initAdapters() {
        favoritesAdapter = new PersonalAdapter(getActivity(), R.layout.item_personal);
        likesAdapter = new PersonalAdapter(getActivity(), R.layout.item_personal);
        myViewAdapter = new PersonalAdapter(getActivity(), R.layout.item_personal);
        // Favorites are shown first, before any reply arrives.
        listView.setAdapter(favoritesAdapter);
        listView.setLoadEnable(false);
    }

    private void bindListeners() {
        // Tab changes, pull-to-refresh and row clicks each get a listener that holds this
        // fragment.
        tabGroup.setOnCheckedChangeListener(new PersonalTabListener(this));
        refreshLayout.setOnRefreshListener(new PersonalRefreshListener(this));
        listView.setOnItemClickListener(new PersonalItemClickListener(this));
    }

}
