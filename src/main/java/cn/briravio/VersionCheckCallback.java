/*
 * Handles the version-check response by comparing the server's version number with the installed
 * version code. A newer version opens the update screen, passing the download link, version name
 * and description. For example, "15" against an installed 14 launches the update screen. A missing
 * JSON field is only logged.
 */
package cn.briravio;

import android.content.Intent;

import cn.briravio.Function.UpdateVersionActivity;
import cn.briravio.Util.AppUtils;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

class VersionCheckCallback extends JsonHttpResponseHandler {

  final MainActivity activity;

  VersionCheckCallback(MainActivity ma) {
    this.activity = ma;
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers,
      JSONObject response) {
    super.onSuccess(statusCode, headers, response);
    try {
      // 存在版本更新则跳转
      if (Integer
          .valueOf(response.getString("version")) > AppUtils
          .getVersionCode(activity)) {
        Intent intent = new Intent(
            activity, UpdateVersionActivity.class);
        intent.putExtra("url", response.getString("apk_link"));
        intent.putExtra("service_version",
            response.getString("version_name"));
        intent.putExtra("update_info",
            response.getString("version_desc"));
        activity.startActivity(intent);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
