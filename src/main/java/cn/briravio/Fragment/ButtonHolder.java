package cn.briravio.Fragment;

import android.widget.Button;

//自定义按钮持有类
class ButtonHolder
{
    final HomeFragment fragment;

    public Button primaryButton;
    public Button secondaryButton;
    public Button tertiaryButton;

    ButtonHolder(HomeFragment fragment)
    {
        this.fragment = fragment;
    }
}
