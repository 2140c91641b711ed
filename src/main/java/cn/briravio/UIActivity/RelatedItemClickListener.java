/*
 * Handles a tap on a related-videos grid item. It opens a new VideoContentActivity with that
 * item's title, id, typeid and class taken from the adapter's JSON, then closes the current page.
 */
package cn.briravio.UIActivity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

// 猜你喜欢列表项单击事件
class RelatedItemClickListener implements AdapterView.OnItemClickListener {

  // 回调类依赖于的Activity
  final VideoContentActivity activity;

  RelatedItemClickListener(VideoContentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    try {
      Intent intent = new Intent();
      // "class" arrives as a string, so it is parsed here. A non-numeric value throws, the catch
      // below swallows it, and nothing opens.
      int classId = Integer.valueOf(activity.gridAdapter.getJsonItem(position).getString("class"));
      // 视频播放页面
      if (classId == 5) {
        intent.setClass(activity, VideoContentActivity.class);
      } else {
        intent.setClass(activity, VideoContentActivity.class);
      }
      intent.putExtra("title", activity.gridAdapter.getJsonItem(position).getString("title"));
      intent.putExtra("id", activity.gridAdapter.getJsonItem(position).getString("id"));
      intent.putExtra("typeid", activity.gridAdapter.getJsonItem(position).getString("typeid"));
      intent.putExtra("class", String.valueOf(classId));
      // The parsed value goes under both "class" and "classid"; a class of "5" gives class="5" and
      // classid="5".
      intent.putExtra("classid", String.valueOf(classId));
      activity.startActivity(intent);
      // finish() removes this page, so Back does not return to the previous video.
      activity.finish();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
