/*
 * Puts the "msg" JSON array from the related-videos response into the activity's grid adapter and
 * redraws the grid.
 */
package cn.briravio.UIActivity;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.testin.agent.TestinAgent;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONObject;

// 猜你喜欢数据请求回调
class GuessLikeResponseHandler extends JsonHttpResponseHandler {

  // 回调类依赖于的Activity
  final VideoContentActivity activity;

  GuessLikeResponseHandler(VideoContentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    super.onSuccess(statusCode, headers, response);

    try {
      // A missing or non-array "msg" makes getJSONArray throw, so the grid keeps its old items and
      // the error is reported to TestinAgent.
      JSONArray jsonArray = response.getJSONArray("msg");
      activity.gridAdapter.setItems(jsonArray);
      // The grid only shows the new items after notifyDataSetChanged, so it must follow setItems.
      activity.gridAdapter.notifyDataSetChanged();
    } catch (Exception e) {
      e.printStackTrace();
      // 解析出错时上传异常到Testin
      TestinAgent.uploadException(activity.getApplicationContext(), e.getMessage(), e);
    }
  }
}
