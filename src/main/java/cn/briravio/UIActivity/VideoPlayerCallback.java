/*
 * Links the player manager to the video page. Once the player is ready, it adds plugins and stores
 * the player on the activity. When playback switches between small and full screen, it shows or
 * hides the activity's header and bottom bars.
 */
package cn.briravio.UIActivity;

import android.app.Activity;
import android.view.View;

import cn.briravio.MainApplication;

import com.youku.player.base.YoukuBasePlayerManager;
import com.youku.player.base.YoukuPlayer;

// 视频播放回调类
class VideoPlayerCallback extends YoukuBasePlayerManager {

  // 回调类依赖于的Activity
  final VideoContentActivity activity;

  VideoPlayerCallback(VideoContentActivity activity, Activity context) {
    super(context);
    this.activity = activity;
  }

  /**
   * Left empty, so the pad horizontal layout hook changes nothing.
   */
  @Override
  public void setPadHorizontalLayout() {
  }

  @Override
  public void onInitializationSuccess(YoukuPlayer player) {
    addPlugins();
    // Stores the player on the activity, after addPlugins() has run.
    activity.videoPlayer = player;
  }

  // 显示控制按钮
  @Override
  public void onSmallscreenListener() {
    activity.includeView.setVisibility(View.VISIBLE);
    // isFabShown picks which bottom bar appears in small-screen mode. The other is set GONE, so
    // only one is ever visible.
    if (MainApplication.getInstance().isFabShown()) {
      activity.bottomFabLayout.setVisibility(View.VISIBLE);
      activity.bottomLayout.setVisibility(View.GONE);
    } else {
      activity.bottomLayout.setVisibility(View.VISIBLE);
      activity.bottomFabLayout.setVisibility(View.GONE);
    }
  }

  // 隐藏控制按钮
  @Override
  public void onFullscreenListener() {
    // Full screen hides the header and both bottom bar variants, whichever was showing.
    activity.includeView.setVisibility(View.GONE);
    activity.bottomLayout.setVisibility(View.GONE);
    activity.bottomFabLayout.setVisibility(View.GONE);
  }
}
