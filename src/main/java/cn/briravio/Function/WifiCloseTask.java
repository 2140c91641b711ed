/*
 * Timer task that WifiSwitchListener schedules 3 seconds after Wi-Fi is turned on. It closes
 * NetWorkActivity through finishWithResult and prints any exception instead of letting it end the
 * timer thread.
 */
package cn.briravio.Function;

import java.util.TimerTask;

//延迟关闭网络设置界面任务
class WifiCloseTask extends TimerTask
{
    final WifiSwitchListener listener;

    WifiCloseTask(WifiSwitchListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        try
        {
            listener.activity.finishWithResult();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
