// Stand-in for the video player SDK's request thread: sends one GET and logs its status code.
package com.youku.player.network;

import android.os.Handler;

import com.baseproject.utils.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequestThread extends Thread {

    private final String url;

    // The player's only caller passes no handler.
    public HttpRequestThread(String name, String url, Handler handler) {
        super(name);
        this.url = url;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            Logger.debug(getName(), connection.getResponseCode() + " " + url);
            connection.disconnect();
        } catch (IOException e) {
            Logger.debug(getName(), "request failed: " + e);
        }
    }
}
