/*
 * Common base for activities. onCreate creates a loading dialog and a Timer and sets the context
 * that showToast uses. setupTitleBar wires the shared title bar, postRequest sends form requests
 * through one lazily created AsyncHttpClient, and a rightward swipe or Back navigates back.
 * showLoading schedules a DialogDismissTask that closes the dialog after 8 seconds; hideLoading or
 * Back cancels that task. onDestroy hides the dialog, cancels the timer and clears the image
 * loader's caches. Subclasses must call super.onCreate before showLoading or showToast, because
 * the dialog, timer and context are created there.
 */
package cn.briravio.Function;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.briravio.MainApplication;
import cn.briravio.R;
import cn.briravio.Util.LoadingDialog;
import cn.briravio.Util.NetworkUtil;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.testin.agent.TestinAgent;

import java.util.Timer;
import java.util.TimerTask;

//公共Activity类
public class BaseActivity extends Activity
{
    //当前Activity上下文变量
    Context context;

    //加载提示对话框
    LoadingDialog loadingDialog;

    //当前Activity名称
    public static String activityName = "Activity";

    //定时器对象
    private Timer timer;

    //延迟关闭定时器任务
    private TimerTask dismissTask;

    //公共Handler
    public Handler handler = new BaseHandler(this);

    //HTTP客户端
    private AsyncHttpClient httpClient;

    /**
     * Created when the activity is constructed, so it runs on the main thread; DialogDismissTask
     * posts to it from the timer thread.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        loadingDialog = new LoadingDialog(this, R.style.myDialogTheme);
        timer = new Timer();
        context = this;
    }

    /**
     * Registers the activity with the application object and records its class name for all
     * activities to see.
     */
    public void setCurrentActivity(Activity activity)
    {
        context = activity;
        MainApplication.getInstance().addActivity(activity);
        activityName = activity.getClass().getName();
    }


    //输入Activity、标题、是否显示后退按钮、是否显示搜索按钮来初始化标题栏
    public void setupTitleBar(Activity activity, String title, boolean showBack, boolean showSearch)
    {
        //初始化当前Activity与当前上下文环境
        context = activity;

        //初始化标题栏
        ImageView backIcon = (ImageView) activity.findViewById(R.id.include_back);
        TextView titleText = (TextView) activity.findViewById(R.id.include_title);
        SearchView searchView = (SearchView) activity.findViewById(R.id.include_search);

        //设置标题
        titleText.setText(title);

        //设置是否显示后退按钮与点击事件
        if (showBack)
        {
            // INVISIBLE rather than GONE keeps the icon's space, so the title does not shift when
            // the back button is hidden.
            backIcon.setVisibility(View.VISIBLE);
            backIcon.setOnClickListener(new BackClickListener(this));
        }
        else
            backIcon.setVisibility(View.INVISIBLE);

        //设置是否显示搜索按钮
        if (showSearch)
        {
            searchView.setVisibility(View.VISIBLE);
            // Expanding the search view leads to SearchActivity through SearchViewClickListener.
            searchView.setOnSearchClickListener(new SearchViewClickListener(this, searchView));
        }
        else
            searchView.setVisibility(View.INVISIBLE);
    }

    public void postRequest(Activity activity, String subUrl, RequestParams params, JsonHttpResponseHandler responseHandler)
    {
        if (httpClient == null)
            httpClient = NetworkUtil.newHttpClient();

        httpClient.post("http://app.example" + subUrl, params, responseHandler);
        // Set after posting, so toasts shown when the reply arrives use this activity.
        context = activity;
    }

    //手势操作
    private float downX;
    /**
     * Touch-down and touch-up x positions used to detect a back swipe.
     */
    private float upX;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                upX = ev.getX();
                // Only horizontal distance counts. Down at x=100 and up at x=350 gives 250, which
                // is more than 200, so it goes back whatever the vertical movement. The event is
                // still passed on to the views below.
                if (upX - downX > 200)         //向右滑动大于200时，执行后退操作
                    goBack();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    //后退操作
    public void goBack()
    {
        onBackPressed();
    }

    /**
     * Back while the loading dialog is showing only closes it and cancels its auto-dismiss task,
     * and the key is consumed. Any other key goes to normal handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = true;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
            if (dismissTask != null)
                dismissTask.cancel();
        }
        else
            result = super.onKeyDown(keyCode, event);

        return result;
    }

    //气泡提示
    public void showToast(String hint)
    {
        Toast.makeText(context, hint, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy()
    {
        //隐藏弹出对话框
        hideLoading();
        // Discards any pending dismiss task. A cancelled Timer cannot schedule again, so nothing
        // may call showLoading after this.
        timer.cancel();

        //释放图片资源
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();

        super.onDestroy();
    }

    //显示对话框
    public void showLoading()
    {
        // Does nothing if the dialog is already showing, so each shown dialog has at most one
        // pending dismiss task.
        if (loadingDialog != null && !loadingDialog.isShowing())
        {
            loadingDialog.show();
            // A new task every time, because a TimerTask can be scheduled only once.
            dismissTask = new DialogDismissTask(this);
            // 8秒后如果提示框还在就自动消失
            timer.schedule(dismissTask, 8000);
        }
    }

    //隐藏对话框
    public void hideLoading()
    {
        // Exceptions from dismiss are printed and reported, not thrown, so callers such as
        // onDestroy carry on.
        try
        {
            if (loadingDialog != null && loadingDialog.isShowing())
            {
                loadingDialog.dismiss();
                if (dismissTask != null)
                    dismissTask.cancel();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            TestinAgent.uploadException(getApplicationContext(), e.getMessage(), e);
        }
    }

    //加载图片
    public static Bitmap loadImage(int resID, String imagePath, ImageView dstView) {
        // resID is the placeholder while loading, for an empty URI and on failure. Loaded images
        // are cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(resID)
                .showImageForEmptyUri(resID)
                .showImageOnFail(resID)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).build();

        //使用网络图片
        if (imagePath.contains("http"))
            ImageLoader.getInstance().loadImage(imagePath, options, new HttpImageListener(dstView));
        //使用本地文件作为存储的图片
        else {
            String imagePrefix = "file://";
            ImageLoader.getInstance().loadImage(imagePrefix + imagePath, options, new FileImageListener(dstView));
        }
        // The load is asynchronous, so the bitmap returned is whatever the view shows right now,
        // which may be the placeholder or an earlier image. It is null when that drawable is not a
        // BitmapDrawable.
        Drawable drawable = dstView.getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }
}
