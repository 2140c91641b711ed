// Stand-in for the shrunk async HTTP client (AsyncHttpClient); hands on to com.loopj.android:android-async-http.
package com.b.a.a;

import com.loopj.android.http.AsyncHttpClient;

public class a {

    private final AsyncHttpClient client = new AsyncHttpClient();

    // Follows the JVM's http.proxyHost / http.proxyPort, which the client does not read by itself.
    public a() {
        String host = System.getProperty("http.proxyHost");
        if (host != null && !host.isEmpty()) {
            client.setProxy(host, Integer.getInteger("http.proxyPort", 80));
        }
    }

    // GET url; the handler is called back on the looper of the thread that made it.
    public void a(String url, g handler) {
        client.get(url, handler);
    }

    // POST the params as a form (multipart when one of them is a File).
    public void a(String url, af params, g handler) {
        client.post(url, params == null ? null : params.params, handler);
    }
}
