/*
 * Switches the brand list between its three tabs when a radio button is checked: it sets classId,
 * shows that tab's adapter, loads data only for a tab whose adapter is still empty, and sets the
 * footer from that tab's paging. Each tab keeps its own rows and counters, so switching back shows
 * the earlier rows without a new request.
 */
package cn.briravio.UIActivity;

import android.view.View;
import android.widget.RadioGroup;

import cn.briravio.R;

/**
 * 选项卡监听事件
 */
class BrandTabListener implements RadioGroup.OnCheckedChangeListener {
    final BrandActivity activity;

    BrandTabListener(BrandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The empty view is hidden on every switch; a later response with a bad body shows it
        // again.
        activity.emptyView.setVisibility(View.GONE);
        switch (checkedId) {
            case R.id.common_rb1:
                // classId is set before loadData because the response handler reads it when the
                // answer arrives to choose which adapter gets the rows.
                activity.classId = 4;
                // An empty tab is loaded at its current max size, which is 10 unless earlier
                // load-more steps raised it.
                if (activity.evaluateAdapter.getCount() == 0) {
                    activity.loadData(activity.evaluateMaxSize);
                    activity.listView.setAdapter(activity.evaluateAdapter);
                } else {
                    activity.listView.setAdapter(activity.evaluateAdapter);
                }
                // The list footer is set again from the tab's index and total page count: showNoMoreData() when
                // they are equal, resetLoadMore() otherwise.
                if (activity.evaluatePageIndex == activity.evaluateTotalPage) {
                    activity.listView.showNoMoreData();
                } else {
                    activity.listView.resetLoadMore();
                }
                break;
            case R.id.common_rb2:
                activity.classId = 2;
                if (activity.classroomAdapter.getCount() == 0) {
                    activity.loadData(activity.classroomMaxSize);
                    activity.listView.setAdapter(activity.classroomAdapter);
                } else {
                    activity.listView.setAdapter(activity.classroomAdapter);
                }
                if (activity.classroomPageIndex == activity.classroomTotalPage) {
                    activity.listView.showNoMoreData();
                } else {
                    activity.listView.resetLoadMore();
                }
                break;
            case R.id.common_rb3:
                activity.classId = 5;
                if (activity.showAdapter.getCount() == 0) {
                    activity.loadData(activity.showMaxSize);
                    activity.listView.setAdapter(activity.showAdapter);
                } else {
                    activity.listView.setAdapter(activity.showAdapter);
                }
                if (activity.showPageIndex == activity.showTotalPage) {
                    activity.listView.showNoMoreData();
                } else {
                    activity.listView.resetLoadMore();
                }
                break;
        }
    }
}
