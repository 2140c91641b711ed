/*
 * Broadcast receiver for connectivity changes. It reads the mobile and Wi-Fi NetworkInfo. If
 * neither is connected, or only mobile is, it shows a tip on MainActivity and opens
 * NetWorkActivity for result with state "not" or "gprs". The static alertAllowed flag is cleared
 * before each alert and reset only by NetWorkActivity.onDestroy, so only one alert screen opens
 * until that screen closes. The context is cast to MainActivity, so the receiver must be
 * registered from that activity.
 */
package cn.briravio.Function;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.briravio.MainActivity;
import cn.briravio.R;

public class NetState extends BroadcastReceiver
{
    /**
     * Refreshed on every broadcast and read right away by checkNetwork.
     */
    private NetworkInfo wifiInfo, mobileInfo;
    public static boolean alertAllowed = true;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        mobileInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        wifiInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        checkNetwork(context);
    }

    private void checkNetwork(Context context)
    {
        Intent intent;
        // If either NetworkInfo is null, for example on a device with no mobile network type,
        // nothing is checked.
        if (wifiInfo != null && mobileInfo != null)
        {
            //无网络连接情况下
            if (!mobileInfo.isConnected() && !wifiInfo.isConnected() && alertAllowed)
            {
                alertAllowed = false;
                ((MainActivity) context).showToast(R.drawable.tips_error, "网络未连接，请先连接网络...");
                intent = new Intent().setClass(context, NetWorkActivity.class);
                intent.putExtra("state", "not");
                ((Activity) context).startActivityForResult(intent, 1);
            }
            //当前使用移动网络
            else if (mobileInfo.isConnected() && !wifiInfo.isConnected() && alertAllowed)
            {
                alertAllowed = false;
                ((MainActivity) context).showToast(R.drawable.tips_error, "当前网络为移动网络，请使用WiFi环境");
                intent = new Intent().setClass(context, NetWorkActivity.class);
                intent.putExtra("state", "gprs");
                ((Activity) context).startActivityForResult(intent, 1);
            }
        }
    }
}
