/*
 * Holds three public Button fields, filled in by callers, together with the HomeFragment they
 * belong to.
 */
package cn.briravio.Fragment;

import android.widget.Button;

//自定义按钮持有类
class ButtonHolder
{
    final HomeFragment fragment;

    public Button cameraButton;
    public Button albumButton;
    public Button cancelButton;

    ButtonHolder(HomeFragment fragment)
    {
        this.fragment = fragment;
    }
}
