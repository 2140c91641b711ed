// Stand-in for the video player SDK's request thread: sends one GET and tells the handler (if any) the status code.
package com.youku.player.network;

import android.os.Handler;

import com.baseproject.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequestThread extends Thread {

    private final String url;
    private final Handler handler;

    public HttpRequestThread(String name, String url, Handler handler) {
        super(name);
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        int code = -1;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                while (in.read(buffer) != -1) {
                }
                in.close();
            }
        } catch (IOException e) {
            Logger.debug(getName(), "request failed: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        Logger.debug(getName(), code + " " + url);
        if (handler != null) {
            handler.obtainMessage(code).sendToTarget();
        }
    }
}
