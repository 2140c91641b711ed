/*
 * Acts on the login response status. User-not-found and wrong-password errors mark the matching
 * input field and show a toast, and a general failure shows only a toast. Success closes the
 * dialog, notifies two handlers, stores the user id, loads user info and saves the typed
 * credentials for automatic login.
 */
package cn.briravio.Fragment;

import cn.briravio.MainActivity;
import cn.briravio.MainApplication;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import org.json.JSONObject;

class LoginResponseHandler extends JsonHttpResponseHandler {
    final HomeFragment fragment;

    LoginResponseHandler(HomeFragment f) {
        fragment = f;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            int result;
            String status = response.getString("status");
            // Status strings are first mapped to a number: error1 to 0, error2 to 1, error3 to 2,
            // success to 3 and anything else to -1. The value -1 matches no case below, so nothing
            // happens.
            switch (status) {
                case "error1":
                    result = 0;
                    break;
                case "error2":
                    result = 1;
                    break;
                case "error3":
                    result = 2;
                    break;
                case "success":
                    result = 3;
                    break;
                default:
                    result = -1;
            }
            switch (result) {
                case 0:
                    fragment.loginUser.setError("用户不存在");
                    fragment.showToast("用户不存在");
                    break;
                case 1:
                    fragment.loginPassword.setError("密码错误");
                    fragment.showToast("密码错误");
                    break;
                case 3:
                    // The dialog is dismissed only if it exists and is showing, so a null or
                    // already closed dialog is skipped.
                    if (fragment.loginDialog != null && fragment.loginDialog.isShowing()) {
                        fragment.loginDialog.dismiss();
                    }
                    MainActivity.tabHandler.sendEmptyMessage(4);
                    fragment.loginStateHandler.sendEmptyMessage(0);
                    // If msg or uid is missing, the exception is caught after the dialog has
                    // closed and both messages have been sent. The user id is then never set and
                    // user info is not loaded.
                    JSONObject object = response.getJSONObject("msg");
                    MainApplication.getInstance().setUserId(object.getString("uid"));
                    fragment.loadUserInfo();
                    // The values saved are whatever the login fields hold at this moment, stored
                    // under the keys user and pwd of the autoLogin preferences.
                    MainApplication.getInstance().savePreferences("autoLogin", new String[] {"user", "pwd"}, new Object[] {fragment.loginUser.getText().toString(), fragment.loginPassword.getText().toString()});
                    break;
                case 2:
                    fragment.showToast("登录失败");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
