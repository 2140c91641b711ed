/*
 * Compares the server's version number with the installed app's version code and either opens the
 * update screen with the download link, version name and description, or shows a no-update toast
 * anchored at the version view.
 */
package cn.briravio.UIActivity;

import android.content.Intent;
import android.widget.Toast;

import cn.briravio.Function.UpdateVersionActivity;
import cn.briravio.R;
import cn.briravio.Util.AppUtils;
import cn.briravio.Util.FloatingToast;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

class VersionCheckHandler extends JsonHttpResponseHandler {
    final AboutActivity activity;

    VersionCheckHandler(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            String versionCode = response.getString("version");
            // Example: server version "12" against installed 11 opens the update screen; 11 or
            // lower shows the toast. A missing JSON field is printed and nothing is shown.
            if (Integer.valueOf(versionCode) > AppUtils.getVersionCode(activity)) {
                Intent intent = new Intent(activity, UpdateVersionActivity.class);
                intent.putExtra("url", response.getString("apk_link"));
                intent.putExtra("service_version", response.getString("version_name"));
                intent.putExtra("update_info", response.getString("version_desc"));
                activity.startActivity(intent);
            } else {
                FloatingToast.makeText(activity, activity.versionView, activity.getString(R.string.no_update),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException er) {
            er.printStackTrace();
        }
    }
}
