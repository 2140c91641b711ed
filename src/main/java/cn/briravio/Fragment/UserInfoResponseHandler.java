package cn.briravio.Fragment;

import android.util.Log;

import cn.briravio.MainApplication;
import cn.briravio.R;

import com.b.a.a.q;

import java.io.File;
import java.util.Random;

import org.apache.http.Header;
import org.json.JSONObject;

class UserInfoResponseHandler extends q {
    final HomeFragment fragment;

    UserInfoResponseHandler(HomeFragment f) {
        fragment = f;
    }

    @Override
    public void a(int statusCode, Header[] headers, JSONObject response) {
        super.a(statusCode, headers, response);
        try {
            JSONObject object = response.getJSONObject("msg");
            File faceFile = new File(MainApplication.getInstance().getAppDir() + "/user_face.jpg");
            if (!faceFile.exists()) {
                fragment.loadImage(R.mipmap.user_face, object.getString("face") + "&random=" + new Random().nextInt(1000),
                        fragment.userFace);
            }
            MainApplication.getInstance().setUserInfo(object.getString("username"), "",
                    object.getDouble("credits"), object.getString("usergroup"));
            fragment.refreshUserViews();
        } catch (Exception e) {
            Log.e("", "err===>" + e);
        }
    }
}
