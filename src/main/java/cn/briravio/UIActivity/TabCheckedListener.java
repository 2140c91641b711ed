/*
 * Shows either the info panel or the related grid on the activity, based on which radio button is
 * checked, and always hides the other.
 */
package cn.briravio.UIActivity;

import android.view.View;
import android.widget.RadioGroup;

import cn.briravio.R;

// RadioGroup被选中事件监听器
class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {

  // 回调类依赖于的Activity
  final VideoContentActivity activity;

  TabCheckedListener(VideoContentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    // Any other id, including -1 when the group is cleared, matches no case and leaves both views
    // unchanged.
    switch (checkedId) {
      // 选中视频信息
      case R.id.video_content_video_info:
        activity.infoLayout.setVisibility(View.VISIBLE);
        activity.gridView.setVisibility(View.GONE);
        break;
      // 选中猜你喜欢
      case R.id.video_content_guess_like:
        activity.infoLayout.setVisibility(View.GONE);
        activity.gridView.setVisibility(View.VISIBLE);
        break;
    }
  }
}
