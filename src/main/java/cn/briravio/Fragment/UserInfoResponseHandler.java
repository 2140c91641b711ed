/*
 * Applies the fetched user profile. It loads the avatar from the server only when no user_face.jpg
 * exists in the app directory, stores the name, credits and user group in the application, then
 * refreshes the fragment's user views.
 */
package cn.briravio.Fragment;

import android.util.Log;

import cn.briravio.MainApplication;
import cn.briravio.R;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import org.json.JSONObject;

import java.io.File;
import java.util.Random;

class UserInfoResponseHandler extends JsonHttpResponseHandler {
    final HomeFragment fragment;

    UserInfoResponseHandler(HomeFragment f) {
        fragment = f;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            JSONObject object = response.getJSONObject("msg");
            File faceFile = new File(MainApplication.getInstance().getAppDir() + "/user_face.jpg");
            if (!faceFile.exists()) {
                // A random number from 0 to 999 is appended with &, so the face URL must already
                // carry a query string and repeated loads use differing URLs.
                fragment.loadImage(R.mipmap.user_face, object.getString("face") + "&random=" + new Random().nextInt(1000),
                        fragment.userFace);
            }
            // A missing key aborts the rest of the method, so a profile without credits leaves the
            // stored user info and the views unchanged.
            MainApplication.getInstance().setUserInfo(object.getString("username"), "",
                    object.getDouble("credits"), object.getString("usergroup"));
            fragment.refreshUserViews();
        } catch (Exception e) {
            Log.e("", "err===>" + e);
        }
    }
}
