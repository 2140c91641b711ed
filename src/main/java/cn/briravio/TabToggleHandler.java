/*
 * Handles app-wide messages: 6 shows the exit dialog, 4 adds the personal tab and 5 removes it.
 * Adding or removing the tab sets the adapter's page count to 4 or 3 and refreshes the adapter, so
 * MainActivity's static views must already be bound. The visibility checks turn repeated messages
 * into no-ops.
 */
package cn.briravio;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.briravio.adapter.MainPagerAdapter;

final class TabToggleHandler extends Handler {

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
      case 6:
        if (MainActivity.exitDialog != null && !MainActivity.exitDialog.isShowing()) {
          MainActivity.exitDialog.show();
        }
        break;
      case 4:
        if (MainActivity.personalTab.getVisibility() == View.GONE) {
          MainActivity.personalTab.setVisibility(View.VISIBLE);
          MainPagerAdapter
              .setPageCount(4);
          MainActivity.pagerAdapter.notifyDataSetChanged();
          MainActivity.tabLastLine.setVisibility(View.VISIBLE);
        }
        break;
      case 5:
        if (MainActivity.personalTab.getVisibility() == View.VISIBLE) {
          MainActivity.personalTab.setVisibility(View.GONE);
          MainPagerAdapter
              .setPageCount(3);
          MainActivity.pagerAdapter.notifyDataSetChanged();
          MainActivity.tabLastLine.setVisibility(View.GONE);
        }
        break;
      default:
        break;
    }
  }
}
