/*
 * Keeps the tabs, the left menu icon and the floating button in step with the current page, and
 * shows the last-tab divider only when four pages exist.
 */
package cn.briravio;

import android.support.v4.view.ViewPager;
import android.view.View;

/** 标签页滑动切换事件 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {

  final MainActivity activity;

  TabPageChangeListener(MainActivity mainActivity) {
    activity = mainActivity;
  }

  @Override
  public void onPageSelected(int pos) {
    // 提前进行fab背景切换
    if (MainActivity.pagerAdapter.getCount() == 4) {
      if (pos == 3) {
        MainActivity.searchFab.setImageBitmap(MainApplication.getInstance().getUserFace(activity));
        MainActivity.searchFab.setPadding(0, 0, 0, 0);
        activity.profileHandler.sendEmptyMessage(10);
      } else {
        MainActivity.searchFab.setImageResource(R.mipmap.search);
        MainActivity.searchFab.setPadding(activity.fabPadding[0],
            activity.fabPadding[1],
            activity.fabPadding[2],
            activity.fabPadding[3]);
      }
    }
    switch (pos) {
      case 0:
        // The left menu icon is visible only on the first page.
        MainActivity.leftMenuIcon.setVisibility(View.VISIBLE);
        activity.homeTab.setChecked(true);
        break;
      case 1:
        MainActivity.leftMenuIcon.setVisibility(View.GONE);
        activity.brandTab.setChecked(true);
        break;
      case 2:
        MainActivity.leftMenuIcon.setVisibility(View.GONE);
        activity.showTab.setChecked(true);
        break;
      case 3:
        MainActivity.leftMenuIcon.setVisibility(View.GONE);
        if (MainActivity.pagerAdapter.getCount() == 4) {
          MainActivity.personalTab.setChecked(true);

        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // The divider after the last tab is shown only while the fourth tab exists.
    if (MainActivity.pagerAdapter.getCount() == 4) {
      MainActivity.tabLastLine.setVisibility(View.VISIBLE);
    } else {
      MainActivity.tabLastLine.setVisibility(View.GONE);
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }
}
