/*
 * Update screen built on BaseActivity. onCreate sets StrictMode policies that only log and posts a
 * message to UpdateProgressHandler 200 ms later. createPopup builds a popup with update info,
 * confirm and cancel. Confirming starts a DownloadThread unless downloading is set. installApk
 * dismisses the popup, opens apkFile with the package installer through ACTION_VIEW and finishes.
 * The fields are package-private so the handler, thread and listeners that take this activity can
 * use them.
 */
package cn.briravio.Function;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.briravio.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

//版本更新检查与下载功能类
public class UpdateVersionActivity extends BaseActivity
{
    //弹出下载提示面板
    PopupWindow popupWindow;
    //下载进度条
    ProgressBar progressBar;
    //APK文件与输出流
    File apkFile;
    FileOutputStream apkOutput;

    //APK下载流
    InputStream downloadStream;
    Thread downloadThread;
    int contentLength;
    private int popupHeight;
    private int screenWidth;

    //是否正在下载
    boolean downloading;

    boolean installCancelled;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to come before any content is set, so it runs ahead of
        // super.onCreate.
        super.onCreate(savedInstanceState);
        // Disk, network, leaked SQLite and leaked closeable violations are only logged and never
        // crash the app.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().detectLeakedClosableObjects().penaltyLog().build());
        // progressHandler is already set by field initialization here, since field initializers
        // run before onCreate.
        progressHandler.sendMessageDelayed(progressHandler.obtainMessage(), 200);
    }

    //延迟200毫秒处理的消息Handler
    Handler progressHandler = new UpdateProgressHandler(this);

    //启动下载任务
    final void startDownload()
    {
        // Guards against a second download thread. The flag is cleared only in installApk.
        if (!downloading)
        {
            downloadThread = new DownloadThread(this);
            downloadThread.start();
        }
    }

    //显示弹出下载对话框
    void showDownloadPopup()
    {
        // Reuses a popup that exists but is hidden. When there is none, or it is already showing,
        // createPopup builds a new one, and any error is printed.
        if (this.popupWindow != null && !this.popupWindow.isShowing())
            this.popupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, dp2px(this, 32));
        else
            try
            {
                this.createPopup();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
    }

    //像素格式转换
    int dp2px(Context context, float dpValue)
    {
        // For example, 32 dp at density 2.0 gives 64.5, truncated to 64 px; the +0.5 rounds to the
        // nearest pixel.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    //创建弹出对话框面板
    void createPopup()
    {
        View contentView = this.getLayoutInflater().inflate(R.layout.pop_download_view, null, false);
        this.progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar);

        // 获取屏幕的宽
        this.screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();

        TextView updateInfoView = (TextView) contentView.findViewById(R.id.update_info);
        TextView update = (TextView) contentView.findViewById(R.id.tv_submit);

        // 更新信息点击
        updateInfoView.setOnClickListener(new UpdateInfoClickListener(this, updateInfoView));

        // 确认更新
        update.setOnClickListener(new StartDownloadClickListener(this));

        // 取消更新
        TextView cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new DismissClickListener(this));

        // Measured with UNSPECIFIED specs to get the content's natural height. That height is kept
        // from the first build only, because it is set only while popupHeight is 0.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        if (this.popupHeight == 0)
            this.popupHeight = contentView.getMeasuredHeight();

        this.popupWindow = null;
        this.popupWindow = new PopupWindow(contentView);
        // Width is the screen width minus 20 px, for example 1080 gives 1060. The popup is centred
        // and shifted down by 32 dp.
        this.popupWindow.setWidth(this.screenWidth - 20);
        this.popupWindow.setHeight(this.popupHeight);

        if (!this.popupWindow.isShowing())
            this.popupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, dp2px(this, 32));
    }

    //安装APK
    void installApk()
    {
        try
        {
            // Any error here, including a null popupWindow, is ignored so the install still
            // starts.
            if (this.popupWindow.isShowing())
                this.popupWindow.dismiss();
        }
        catch (Exception e)
        {

        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Points the installer at the downloaded file with the APK MIME type.
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        startActivity(intent);

        downloading = false;
        finish();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // A popup still showing is dismissed so its window does not outlive the activity.
        if ((this.popupWindow != null) && (this.popupWindow.isShowing()))
        {
            this.popupWindow.dismiss();
            finish();
        }
    }
}
