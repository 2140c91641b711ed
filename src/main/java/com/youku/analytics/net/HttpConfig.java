/*
 * Builds a fresh HttpParams on each call for the analytics HTTP client; the proxy comes from the
 * JVM properties as they are at that moment.
 */
package com.youku.analytics.net;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpConfig {

    /**
     * Parameters for the report client: timeouts, and the JVM's http.proxyHost / http.proxyPort
     * as its proxy when they are set.
     */
    public static HttpParams createParams() {
        HttpParams params = new BasicHttpParams();
        // 10 s to connect and 20 s without data on the socket before a request fails.
        HttpConnectionParams.setConnectionTimeout(params, 10000);
        HttpConnectionParams.setSoTimeout(params, 20000);
        String proxyHost = System.getProperty("http.proxyHost");
        if (proxyHost != null && proxyHost.length() > 0) {
            params.setParameter(ConnRoutePNames.DEFAULT_PROXY,
                    new HttpHost(proxyHost, Integer.getInteger("http.proxyPort", 80)));
        }
        return params;
    }
}
