/*
 * Acts on the registration response. Success closes the dialog, copies the new username and
 * password into the login fields and starts a login with them. Each of error1 to error7 shows a
 * message as a toast, and also on the username or email field when the error concerns one.
 */
package cn.briravio.Fragment;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

class RegisterResponseHandler extends JsonHttpResponseHandler {
    final HomeFragment fragment;

    RegisterResponseHandler(HomeFragment f) {
        fragment = f;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        // A failed request, with or without a body, always ends here and closes the progress
        // dialog.
        fragment.dismissProgressDialog();
    }

    // The library reports a failure with no body, or with a JSON body, here: it ends the same way.
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        onFailure(statusCode, headers, (String) null, throwable);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // Statuses other than success and error1 to error7 match no case and change nothing on
            // screen.
            switch (response.getString("status")) {
                case "success":
                    fragment.showToast("注册成功");
                    fragment.loginDialog.dismiss();
                    // The login fields now hold the registered values, and a successful login
                    // response later saves those fields for automatic login.
                    fragment.loginUser.setText(fragment.registerUsername.getText().toString());
                    fragment.loginPassword.setText(fragment.registerPassword.getText().toString());
                    fragment.loginUser();
                    break;
                case "error1":
                    fragment.registerUsername.setError("用户名含有不合法字符");
                    fragment.showToast("用户名含有不合法字符");
                    break;
                case "error2":
                    fragment.registerUsername.setError("用户名包含不允许注册的词语");
                    fragment.showToast("用户名包含不允许注册的词语");
                    break;
                case "error3":
                    fragment.registerUsername.setError("用户名已经存在");
                    fragment.showToast("用户名已经存在");
                    break;
                case "error4":
                    fragment.registerEmail.setError("email格式有误");
                    fragment.showToast("email格式有误");
                    break;
                case "error5":
                    fragment.registerEmail.setError("该email不允许注册");
                    fragment.showToast("该email不允许注册");
                    break;
                case "error6":
                    fragment.registerEmail.setError("该email已经被注册");
                    fragment.showToast("该email已经被注册");
                    break;
                case "error7":
                    // error7 is a plain failure and marks no field.
                    fragment.showToast("注册失败");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
