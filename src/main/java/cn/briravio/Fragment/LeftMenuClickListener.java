/*
 * Handles clicks on the side drawer menu by view id. Every click first closes the left drawer. It
 * then opens SearchActivity or AboutActivity, logs in or out, sends message 6 to
 * MainActivity.tabHandler, or opens the avatar popup menu, but only for a logged-in user. Whether
 * the login item logs in or out is kept in loginText's tag: "login" means logged out. Logout sets
 * the tag back to "login".
 */
package cn.briravio.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;

import cn.briravio.Function.SearchActivity;
import cn.briravio.MainActivity;
import cn.briravio.MainApplication;
import cn.briravio.R;
import cn.briravio.UIActivity.AboutActivity;

//侧边拉出菜单按钮监听器
class LeftMenuClickListener implements View.OnClickListener
{
    final HomeFragment fragment;

    LeftMenuClickListener(HomeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        //默认先关闭掉左边菜单
        HomeFragment.drawerLayout.closeDrawer(Gravity.LEFT);

        // Ids not listed here do nothing beyond closing the drawer.
        switch (view.getId())
        {
            case R.id.left_search:          //搜索
                fragment.startActivity(new Intent(fragment.getActivity(), SearchActivity.class));
                break;
            case R.id.left_login:           //登录
                //如果登录按钮显示为"登录"，那么执行登录操作
                if (fragment.loginText.getTag().equals("login"))
                {
                    fragment.loginDialog.show();
                    // getButton is called after show() so the dialog's button exists. Replacing
                    // its listener routes the click through LoginDialogClickListener's validation.
                    fragment.loginDialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(new LoginDialogClickListener(this));
                }
                //如果登录按钮显示为"注销"，执行注销操作
                else
                {
                    MainActivity.tabHandler.sendEmptyMessage(5);
                    //设置当前用户为游客
                    MainApplication.getInstance().setUserInfo(fragment.getString(R.string.left_visitor), null, 0.0, "");
                    //清空当前用户头像
                    MainApplication.getInstance().setUserFace((Bitmap) null);
                    //修改按钮显示和刷新界面
                    fragment.loginText.setTag("login");
                    fragment.loginText.setText(R.string.left_login);
                    fragment.refreshUserViews();

                    //清空自动登录信息
                    SharedPreferences.Editor editor = fragment.getActivity().getSharedPreferences("autoLogin", 0).edit();
                    MainApplication.getInstance().setUserId("");
                    editor.remove("user");
                    editor.remove("pwd");
                    editor.commit();
                }
                break;
            case R.id.left_about:           //关于我们
                fragment.startActivity(new Intent(fragment.getActivity(), AboutActivity.class));
                break;
            case R.id.left_exit:            //退出程序
                MainActivity.tabHandler.sendEmptyMessage(6);
                break;
            case R.id.user_face:            //用户头像
                // The avatar menu is gated on login state; otherwise only a toast is shown.
                if (MainApplication.getInstance().isLoggedIn())
                    fragment.showPopupMenu();
                else
                    fragment.showToast("请先登录以后再设置头像");
                break;
        }
    }
}
