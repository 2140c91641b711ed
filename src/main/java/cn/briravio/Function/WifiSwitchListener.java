/*
 * Turns Wi-Fi on or off to follow NetWorkActivity's switch, updates the Wi-Fi icon and shows a
 * tip. Turning Wi-Fi on also schedules a WifiCloseTask that closes the screen 3 seconds later and
 * reports the network state at that moment. Turning it off leaves the screen open.
 */
package cn.briravio.Function;

import android.widget.CompoundButton;

import cn.briravio.R;

import java.util.Timer;

//wifi开关监听事件
class WifiSwitchListener implements CompoundButton.OnCheckedChangeListener
{
    final NetWorkActivity activity;

    WifiSwitchListener(NetWorkActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // 打开WIFI
        if (isChecked)
        {
            activity.setWifiEnabled(true);
            activity.wifiIcon.setBackgroundResource(R.drawable.wuxianlanse);
            activity.showTip(R.drawable.tips_smile, "正在打开WiFi网络...");

            // Each time the switch is checked, a new Timer with its own thread is created.
            Timer timer = new Timer();
            timer.schedule(new WifiCloseTask(this), 3000);
        }
        else
        {// 关闭WIFI
            activity.setWifiEnabled(false);
            activity.wifiIcon.setBackgroundResource(R.drawable.wuxian1);
            activity.showTip(R.drawable.tips_smile, "正在关闭WiFi网络...");
        }
    }
}
