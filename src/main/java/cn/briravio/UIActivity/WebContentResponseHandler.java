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
      // typeId holds the page URL from "bodyLink"; the share dialog also uses it as its link.
      activity.typeId = jsonObject.getString("bodyLink");
      activity.webView.loadUrl(activity.typeId);
      // title holds the favourite flag and articleId the like flag. "hasLike" is a JSON boolean,
      // mapped here to "yes" or "no".
      activity.title = jsonObject.getString("has_fav");
      if (jsonObject.getBoolean("hasLike")) {
        activity.articleId = "yes";
      } else {
        activity.articleId = "no";
      }
      activity.updateCollectState(activity.title);
      activity.updateLoveState(activity.articleId);
    } catch (JSONException e) {
      Log.e("", "err===>" + e);
    }
  }
}
