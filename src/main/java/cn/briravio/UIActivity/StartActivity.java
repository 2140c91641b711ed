/*
 * Shows the splash layout and schedules SplashTask to run on a Timer thread after 1000 ms.
 * handler, a SplashHandler created on the main thread, is package-private and therefore reachable
 * from SplashTask.
 */
package cn.briravio.UIActivity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.widget.ImageView;

import cn.briravio.R;

import java.util.Timer;

/**
 * 启动窗口Activity
 */
public class StartActivity extends ActionBarActivity {

    private ImageView logoView;
    Handler handler = new SplashHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        logoView = (ImageView) findViewById(R.id.index);
        new Timer().schedule(new SplashTask(this), 1000L);
    }
}
