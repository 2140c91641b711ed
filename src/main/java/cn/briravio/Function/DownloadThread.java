/*
 * Streams the APK named by the activity's "url" extra into install.apk in the app directory on a
 * background thread. It reports to the activity's progressHandler: what=1 carries a percentage in
 * arg1, and what=2 signals completion. The connection's content length, the file and both streams
 * are stored on the activity, which shares them with its other code. On any failure it clears
 * downloading and sends an empty what=1 message.
 */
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
            byte[] buffer = new byte[1024];
            int bytesRead;
            int downloaded = 0;
            URLConnection connection = url.openConnection();
            activity.contentLength = connection.getContentLength();
            activity.apkFile = new File(
                    MainApplication.getInstance().getAppDir() + "/install.apk");
            activity.apkOutput = new FileOutputStream(activity.apkFile);
            activity.downloadStream = connection.getInputStream();
            while ((bytesRead = activity.downloadStream.read(buffer)) > 0) {
                activity.apkOutput.write(buffer, 0, bytesRead);
                Message message = activity.progressHandler.obtainMessage();
                message.what = 1;
                downloaded += bytesRead;
                // Without a content length (-1) the progress stays at 0.
                message.arg1 = activity.contentLength > 0 ? (int) ((float) downloaded / activity.contentLength * 100.0F) : 0;
                activity.progressHandler.sendMessage(message);
            }
            activity.apkOutput.flush();
            activity.downloadStream.close();
            Message message = activity.progressHandler.obtainMessage();
            // Reached only after read has stopped returning positive counts, so the whole body has
            // been written and flushed.
            message.what = 2;
            activity.progressHandler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            // The progress goes back to 0, and a new tap on update starts the download again.
            activity.downloading = false;
            activity.progressHandler.sendEmptyMessage(1);
        } finally {
            try {
                // The input stream is closed here only when the output stream was opened. On
                // success it was already closed above, so this mainly covers the failure path.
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
