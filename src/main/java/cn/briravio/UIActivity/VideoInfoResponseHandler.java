/*
 * Fills the video page when the info request succeeds. It hides the loading view, reads the "msg"
 * object, stores the favourite and like flags and refreshes their icons, fills each text view, and
 * finally starts playback with the returned video id.
 */
package cn.briravio.UIActivity;

import android.text.Html;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import org.json.JSONObject;

// 请求视频信息异步类
class VideoInfoResponseHandler extends JsonHttpResponseHandler {

  // 回调类依赖于的Activity
  final VideoContentActivity activity;

  VideoInfoResponseHandler(VideoContentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    super.onSuccess(statusCode, headers, response);

    // 请求数据成功，隐藏加载界面
    activity.hideLoading();

    // 获取视频数据
    try {
      // A missing key throws and goes to the catch. Fields set before the failing key keep their
      // new values, and later ones, including playback, are skipped.
      JSONObject json = response.getJSONObject("msg");
      // collectState holds "hasFav" and loveState holds "hasLike"; the click listener treats only
      // "yes" as set.
      activity.collectState = json.getString("hasFav");
      activity.loveState = json.getString("hasLike");
      // The icons are refreshed from the fields just stored, so they match what the click listener
      // will toggle.
      activity.updateCollectState(activity.collectState);
      activity.updateLoveState(activity.loveState);
      // Title and body pass through Html.fromHtml so their markup shows as styled text. The other
      // fields are shown as plain strings.
      activity.titleView.setText(Html.fromHtml(json.getString("title")));
      activity.authorView.setText(json.getString("writer"));
      activity.timeView.setText(json.getString("pubdate"));
      activity.watchCountView.setText(json.getString("click"));
      activity.loveCountView.setText(json.getString("like"));
      activity.collectCountView.setText(json.getString("fav"));
      activity.commentCountView.setText(json.getString("commentNum"));
      activity.contentView.setText(Html.fromHtml(json.getString("body")));
      // Playback starts only when every earlier field was parsed without error.
      activity.playVideo(json.getString("youkuVid"));
    } catch (Exception e) {
      // 请求json数据异常
      Log.e("", "err===>" + e);
    }
  }
}
