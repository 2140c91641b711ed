/*
 * Screen for switching Wi-Fi and mobile data, opened with a "state" intent extra. Switch changes
 * go to WifiSwitchListener and NetSwitchListener, which call setWifiEnabled or
 * enableMobileData/disableMobileData. A connectivity receiver is registered for the activity's
 * lifetime. Close, Back and the Wi-Fi timer all leave through finishWithResult, which returns the
 * current NetworkUtil state under "key". onDestroy unregisters the receiver and sets
 * NetState.alertAllowed again, so a later disconnection can reopen this screen.
 */
package cn.briravio.Function;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import cn.briravio.R;
import cn.briravio.Util.CustomToast;
import cn.briravio.Util.NetworkUtil;
import cn.briravio.Util.UISwitchButton;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

//网络连接提示Activity
public class NetWorkActivity extends Activity implements View.OnClickListener
{
    // 无线网络设置按钮
    private UISwitchButton wifiSwitch;
    // 移动网络设置按钮
    private UISwitchButton dataSwitch;

    /**
     * Icons whose backgrounds follow the switch states.
     */
    ImageView wifiIcon, gprsIcon;
    ConnectivityManager connectivityManager;
    // 关闭按钮
    Button closeButton;

    // 广播
    private BroadcastReceiver netReceiver;

    Intent resultIntent;

    /**
     * Static, so a single CustomToast made from the application context is shared by all instances
     * and reused by showTip.
     */
    private static CustomToast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 加载布局文件
        setContentView(R.layout.activity_network);

        wifiSwitch = (UISwitchButton) findViewById(R.id.switch_wifi);
        dataSwitch = (UISwitchButton) findViewById(R.id.switch_liuliang);
        gprsIcon = (ImageView) findViewById(R.id.img_gprs);
        wifiIcon = (ImageView) findViewById(R.id.img_wifi);
        closeButton = (Button) findViewById(R.id.but_close);

        // 为关闭按钮绑定监听事件
        closeButton.setOnClickListener(this);

        // The caller must supply "state"; without it getStringExtra returns null and equals
        // throws. State "not" leaves both switches at their layout defaults.
        String state = getIntent().getStringExtra("state");
        // 如果是移动网络状态
        if (state.equals("gprs"))
        {
            dataSwitch.setChecked(true);
            gprsIcon.setBackgroundResource(R.drawable.wuxianerlans);
        }
        // 当网络连接正常时
        else if (state.equals("connect"))
            finishWithResult();

        // wifi开关监听事件
        wifiSwitch.setOnCheckedChangeListener(new WifiSwitchListener(this));

        // 移动网络开关
        dataSwitch.setOnCheckedChangeListener(new NetSwitchListener(this));

        // 注册广播接收网络切换状态
        netReceiver = new NetStateReceiver(this);

        // The receiver hears every connectivity change while this screen exists and is removed in
        // onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netReceiver, filter);
    }

    // 设置WiFi是否可用
    public void setWifiEnabled(boolean enabled)
    {
        // WIFI信号管理器
        WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);

        // 要打开且当前处于关闭状态，就打开WIFI
        if (enabled && !wifiMgr.isWifiEnabled())
            wifiMgr.setWifiEnabled(true);
            // 要关闭且当前处于打开状态，就关闭WIFI
        else if (!enabled && wifiMgr.isWifiEnabled())
            wifiMgr.setWifiEnabled(false);
    }

    // 启用移动数据
    public final void enableMobileData()
    {
        // 获取连接管理器
        connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The get/set methods are found by name through reflection on the ConnectivityManager. Any
        // lookup or invocation failure is printed and leaves the data setting unchanged.
        try
        {
            // 获取移动数据当前状态
            Boolean mobileDataEnabled = invokeConnectivityMethod("getMobileDataEnabled", null);
            // Unboxing a null result would throw here; the catch below handles that too.
            if (!mobileDataEnabled)// 如果处于close状态
                invokeConnectivityFlagMethod("setMobileDataEnabled", true);// 更改为open状态
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // 关闭移动数据
    public final void disableMobileData()
    {
        // 获取连接管理器
        connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        try
        {
            // 获取移动数据当前状态
            Boolean mobileDataEnabled = invokeConnectivityMethod("getMobileDataEnabled", null);
            if (mobileDataEnabled)
                invokeConnectivityFlagMethod("setMobileDataEnabled", false);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * With args null it looks up a method with no parameters. Otherwise it looks up one whose
     * single parameter type is the array's own class, Object[], not the element types. The result
     * is cast to Boolean, so the method has to return a boolean.
     */
    public boolean invokeConnectivityMethod(String methodName, Object[] args) throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException
    {
        // 获取链接服务
        ConnectivityManager manager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        // 获取链接服务类
        Class<?> service = manager.getClass();

        // 获取方法
        Method method = service.getMethod(methodName, (args == null ? new Class[] {} : new Class[] { args.getClass() }));

        // A null args invokes with no arguments.
        return (Boolean) method.invoke(manager, args);
    }

    public Object invokeConnectivityFlagMethod(String methodName, boolean flag) throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException
    {
        // 获取连接服务
        ConnectivityManager manager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取连接服务类
        Class<?> service = manager.getClass();
        // Matches a method with one primitive boolean parameter; invoke autoboxes the flag.
        Method method = service.getMethod(methodName, boolean.class);

        return method.invoke(manager, flag);
    }

    /**
     * The first call creates the toast with this text. Later calls reuse it and, below Ice Cream
     * Sandwich, cancel it before showing it again. Icon and text are set after show(), so they
     * apply to the toast already on screen.
     */
    void showTip(int imgId, String text)
    {
        if (toast != null)
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                toast.cancel();
        }
        else
            toast = CustomToast.makeTips(getApplication().getBaseContext(), text, CustomToast.LENGTH_LONG);

        toast.show();
        toast.setIcon(imgId);
        toast.setText(text);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // 退出
            case R.id.but_close:
                finishWithResult();
                break;
        }
    }

    /**
     * Always RESULT_OK, with the network state as a decimal string: a state of 1 is sent as "1".
     */
    public void finishWithResult()
    {
        int state = NetworkUtil.getNetworkState(this);

        resultIntent = new android.content.Intent();
        resultIntent.putExtra("key", state + "");
        setResult(Activity.RESULT_OK, resultIntent);

        finish();
    }

    /**
     * After finishWithResult, Back still falls through to the default key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // 退出
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finishWithResult();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (netReceiver != null)
            unregisterReceiver(netReceiver);
        // Re-arms NetState so the next lost connection can open this screen again.
        NetState.alertAllowed = true;
    }
}
