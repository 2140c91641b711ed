/*
 * Shared base for the app's fragments. It keeps a Context for toasts and lazily builds one
 * AsyncHttpClient per fragment for POST requests. It shows a loading dialog with a one-shot
 * timeout task and loads images through the Universal Image Loader singleton. onCreate must run
 * before the dialog or timer is used, because both are created there. Subclasses call
 * attachActivity from onCreateView and then send requests.
 */
package cn.briravio.Fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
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

/**
 * 所有Fragment的基类，实现一些公共功能
 */

public class BaseFragment extends Fragment {

    /**
     * 当前活动的Activity名称
     */
    public static String currentActivityName = "Activity";

    //消息处理Handler实例
    public Handler handler = new BaseFragmentHandler(this);

    LoadingDialog progressDialog;

    /**
     * Set in onCreate and reassigned by attachActivity and requestData; showToast needs it to be
     * non-null.
     */
    Context context;

    /**
     * 进度显示计时器
     */
    private Timer timer;
    private TimerTask timeoutTask;

    /**
     * 网络请求HttpClient实例
     */
    private AsyncHttpClient httpClient;

    /**
     * 公共初始化任务
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new LoadingDialog(getActivity(), R.style.myDialogTheme);
        timer = new Timer();
        context = getActivity();
    }

    /**
     * 将当前Fragment与对应的Activity相关联，同时记录数据在Application中
     */
    public void attachActivity(Activity activity) {
        context = activity;
        MainApplication.getInstance().addActivity(activity);
        currentActivityName = activity.getClass().getName();
    }

    /**
     * 请求服务器数据
     */
    public void requestData(Activity activity, String url, RequestParams params, JsonHttpResponseHandler responseHandler) {
        // Created on the first request and reused afterwards, so all requests of one fragment
        // share a single client.
        if (null == httpClient) {
            httpClient = NetworkUtil.newHttpClient();
        }
        // The path, including any query such as "?action=v1", is appended to a fixed base address,
        // and the handler receives the JSON reply asynchronously.
        httpClient.post("http://app.service.example" + url, params, responseHandler);
        context = activity;
    }

    /**
     * 公共吐司提示功能
     */
    public void showToast(String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示加载提示框
     */
    public void showProgressDialog() {
        // Guarded so that a second call while the dialog is visible neither reopens it nor
        // schedules a second timeout.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
            timeoutTask = new DialogDismissTask(this);
            // Runs once 8 * 1000 = 8000 ms later; Timer throws IllegalStateException here if
            // onDestroy has already cancelled it.
            timer.schedule(timeoutTask, 8 * 1000);
        }
    }

    /**
     * 关闭加载弹框
     */
    public void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                if (timeoutTask != null) {
                    timeoutTask.cancel();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while dismissing is printed and reported with its message instead of
            // being thrown to the caller.
            TestinAgent.uploadException(getActivity().getApplicationContext(),
                    e.getMessage(), e);
        }

    }

    /**
     * 加载图片
     *
     * @param loadingResId 加载图片
     * @param imageUrl     图片URL
     * @param iv           目标ImageView
     */
    public Bitmap loadImage(int loadingResId, String imageUrl, ImageView iv) {

        // Single-slot holder passed to the listener so it can store a bitmap; the method returns
        // whatever the slot holds when its last line runs.
        final Bitmap[] bmRef = new Bitmap[1];

        // The same resource is shown while loading, for an empty URI and on failure, and results
        // are cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(loadingResId)
                .showImageForEmptyUri(loadingResId).showImageOnFail(loadingResId)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).build();

        if(imageUrl.contains("http")) {
            ImageLoader.getInstance().loadImage(imageUrl, options, new AvatarLoadListener(this, iv, bmRef));
        } else {
            ImageLoader.getInstance().loadImage("file://"+imageUrl, options, new AvatarReloadListener(this, iv, bmRef));
        }

        return bmRef[0];
    }

    /**
     * 销毁时关闭显示进度弹框
     */
    @Override
    public void onDestroy() {
        // Dismissing first cancels the pending timeout task; the timer is then cancelled so that
        // no scheduled task runs after destruction.
        dismissProgressDialog();
        timer.cancel();

        // Both calls act on the shared loader singleton, so cached images of every screen are
        // dropped, not only this fragment's.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();

        super.onDestroy();
    }

}
