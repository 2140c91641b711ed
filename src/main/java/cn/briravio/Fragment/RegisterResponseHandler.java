package cn.briravio.Fragment;

import com.b.a.a.q;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class RegisterResponseHandler extends q {
    final HomeFragment fragment;

    RegisterResponseHandler(HomeFragment f) {
        fragment = f;
    }

    @Override
    public void a(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.a(statusCode, headers, responseString, throwable);
        fragment.dismissProgressDialog();
    }

    @Override
    public void a(int statusCode, Header[] headers, JSONObject response) {
        super.a(statusCode, headers, response);
        try {
            switch (response.getString("status")) {
                case "success":
                    fragment.showToast("注册成功");
                    fragment.loginDialog.dismiss();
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
                    fragment.showToast("注册失败");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
