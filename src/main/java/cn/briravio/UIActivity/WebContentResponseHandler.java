package cn.briravio.UIActivity;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

// 异步加载网页请求响应类
class WebContentResponseHandler extends JsonHttpResponseHandler {

  // 回调类依赖于的Activity
  final WebContentActivity activity;

  WebContentResponseHandler(WebContentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    super.onSuccess(statusCode, headers, response);
    try {
      JSONObject jsonObject = response.getJSONObject("msg");
      // The share dialog also uses the page URL as its link.
      activity.pageUrl = jsonObject.getString("bodyLink");
      activity.webView.loadUrl(activity.pageUrl);
      // "hasLike" is a JSON boolean, mapped here to "yes" or "no".
      activity.collectState = jsonObject.getString("has_fav");
      if (jsonObject.getBoolean("hasLike")) {
        activity.loveState = "yes";
      } else {
        activity.loveState = "no";
      }
      activity.updateCollectState(activity.collectState);
      activity.updateLoveState(activity.loveState);
    } catch (JSONException e) {
      Log.e("", "err===>" + e);
    }
  }
}
