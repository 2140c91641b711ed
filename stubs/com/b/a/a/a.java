// Stand-in for the shrunk async HTTP client (AsyncHttpClient); hands on to com.loopj.android:android-async-http.
package com.b.a.a;

import android.content.Context;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

public class a {

    // Each request runs in its own context over the client's (cookies, settings), so that requests sent
    // at once don't read each other's connection from it.
    private final AsyncHttpClient client = new AsyncHttpClient() {
        @Override
        protected RequestHandle sendRequest(DefaultHttpClient http, HttpContext context, HttpUriRequest request,
                String contentType, ResponseHandlerInterface handler, Context android) {
            return super.sendRequest(http, new BasicHttpContext(context), request, contentType, handler, android);
        }
    };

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
