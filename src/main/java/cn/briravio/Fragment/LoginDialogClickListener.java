/*
 * Validates the fields of the login or register dialog held by the owner's fragment. Only when
 * every check passes does it call loginUser or registerUser on the fragment. fragment.loginMode
 * picks which set of fields is checked. The checks run in order and stop at the first failure,
 * which is shown as an error on that field, so each click sets at most one error.
 */
package cn.briravio.Fragment;

import android.view.View;

//登录和注册对话框监听器
class LoginDialogClickListener implements View.OnClickListener
{
    final LeftMenuClickListener owner;

    LoginDialogClickListener(LeftMenuClickListener leftListener)
    {
        this.owner = leftListener;
    }

    @Override
    public void onClick(View view)
    {
        //如果当前正在执行登录操作
        if (owner.fragment.loginMode)
        {
            //用户名和密码不为空则进行登录
            if (owner.fragment.loginUser.getText().toString().equals(""))
                owner.fragment.loginUser.setError("用户名不能为空!");
            else if (owner.fragment.loginPassword.getText().toString().equals(""))
                owner.fragment.loginPassword.setError("密码不能为空!");
            else
                owner.fragment.loginUser();
        }
        //否则当前正在执行注册操作
        else
        {
            //输入项为空，弹出提示
            if (owner.fragment.registerUsername.getText().toString().isEmpty())
                owner.fragment.registerUsername.setError("用户名不能为空!");
            else if (owner.fragment.registerPassword.getText().toString().isEmpty())
                owner.fragment.registerPassword.setError("密码不能为空!");
            else if (owner.fragment.registerPassword.getText().toString().length() < 6)
                owner.fragment.registerPassword.setError("密码长度小于6!");
            //两次输入的密码不一致
            else if (!owner.fragment.registerRepassword.getText().toString().equals(owner.fragment.registerPassword.getText().toString()))
                owner.fragment.registerRepassword.setError("两次密码不匹配!");
            else if (owner.fragment.registerEmail.getText().toString().isEmpty())
                owner.fragment.registerEmail.setError("邮箱不能为空!");
            else
                owner.fragment.registerUser();
        }
    }
}
