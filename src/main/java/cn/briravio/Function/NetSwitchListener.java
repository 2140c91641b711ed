/*
 * Maps the mobile-data switch onto NetWorkActivity. Checking it calls enableMobileData, switches
 * gprsIcon to the wuxianerlans drawable and shows a tip. Unchecking calls disableMobileData, shows
 * a tip and restores the wuxianer drawable.
 */
package cn.briravio.Function;

import android.widget.CompoundButton;

import cn.briravio.R;

/**
 * 移动数据开关变化监听器
 */
class NetSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final NetWorkActivity activity;

    NetSwitchListener(NetWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.enableMobileData();
            activity.gprsIcon.setBackgroundResource(R.drawable.wuxianerlans);
            activity.showTip(R.drawable.tips_smile, "正在打开数据网络...");
        } else {
            activity.disableMobileData();
            activity.showTip(R.drawable.tips_smile, "正在关闭数据网络...");
            activity.gprsIcon.setBackgroundResource(R.drawable.wuxianer);
        }
    }
}
