/*
 * Two independent static helpers: getNetworkState maps the active NetworkInfo to a small code, and
 * newHttpClient builds a fresh AsyncHttpClient on each call, so settings made on one client do not
 * reach another.
 */
package cn.briravio.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * Current connection type, and the HTTP client the app sends its requests with.
 */
public class NetworkUtil {

    /**
     * 0 when nothing is connected, 1 on Wi-Fi, 2 on any other (mobile) connection.
     */
    public static int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is not yet connected, such as one still connecting, counts as
        // none.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any other connected type, Ethernet or Bluetooth included, falls through to 2.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return 2;
    }

    /**
     * An HTTP client that follows the system proxy (http.proxyHost / http.proxyPort), which
     * AsyncHttpClient does not read by itself. Each request runs in its own context over the
     * client's (cookies, settings), so that requests sent at once don't read each other's
     * connection from it.
     */
    public static AsyncHttpClient newHttpClient() {
        AsyncHttpClient client = new AsyncHttpClient() {
            @Override
            protected RequestHandle sendRequest(DefaultHttpClient http, HttpContext context, HttpUriRequest request,
                    String contentType, ResponseHandlerInterface handler, Context android) {
                // The child context looks attributes up in its own map first and then in the
                // client's context, while anything a request writes stays in the child.
                return super.sendRequest(http, new BasicHttpContext(context), request, contentType, handler, android);
            }
        };
        String host = System.getProperty("http.proxyHost");
        if (host != null && !host.isEmpty()) {
            // The port defaults to 80 when http.proxyPort is unset or not a number; both
            // properties are read once here, so later changes do not reach this client.
            client.setProxy(host, Integer.getInteger("http.proxyPort", 80));
        }
        return client;
    }
}
