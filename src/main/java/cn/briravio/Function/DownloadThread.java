package cn.briravio.Function;

import android.os.Message;

import cn.briravio.MainApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

class DownloadThread extends Thread {
    final UpdateVersionActivity activity;

    DownloadThread(UpdateVersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        activity.downloading = true;
        try {
            URL url = new URL(activity.getIntent().getStringExtra("url"));
            byte[] temp = new byte[1024];
            int download;
            int count = 0;
            URLConnection connection = url.openConnection();
            activity.progress = connection.getContentLength();
            activity.apkFile = new File(
                    MainApplication.getInstance().getAppDir() + "/install.apk");
            activity.apkOutput = new FileOutputStream(activity.apkFile);
            activity.downloadStream = connection.getInputStream();
            while ((download = activity.downloadStream.read(temp)) > 0) {
                activity.apkOutput.write(temp, 0, download);
                Message message = activity.handler3.obtainMessage();
                message.what = 1;
                count += download;
                // Without a content length (-1) the progress stays at 0.
                message.arg1 = activity.progress > 0 ? (int) ((float) count / activity.progress * 100.0F) : 0;
                activity.handler3.sendMessage(message);
            }
            activity.apkOutput.flush();
            activity.downloadStream.close();
            Message message = activity.handler3.obtainMessage();
            message.what = 2;
            activity.handler3.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            // The progress goes back to 0, and a new tap on update starts the download again.
            activity.downloading = false;
            activity.handler3.sendEmptyMessage(1);
        } finally {
            try {
                if (activity.apkOutput != null) {
                    if (activity.downloadStream != null) {
                        activity.downloadStream.close();
                    }
                    activity.apkOutput.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
