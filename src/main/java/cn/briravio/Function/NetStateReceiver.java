/*
 * Reacts to connectivity broadcasts by asking the system ConnectivityManager for the Wi-Fi
 * network's state. Once Wi-Fi is connected, it calls finishWithResult on the owning
 * NetWorkActivity. Other changes, including mobile data coming up, are ignored.
 */
package cn.briravio.Function;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态广播接收器
 */
class NetStateReceiver extends BroadcastReceiver {
    final NetWorkActivity activity;

    NetStateReceiver(NetWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetwork = manager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetwork.isConnected()) {
            activity.finishWithResult();
        }
    }
}
