// Stand-in for the shrunk response handler (AsyncHttpResponseHandler); hands on to com.loopj.android:android-async-http.
package com.b.a.a;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public abstract class g extends AsyncHttpResponseHandler {

    // Success: status, headers and body bytes.
    public abstract void a(int statusCode, Header[] headers, byte[] body);

    // Failure: status (0 when there was no answer), headers, body bytes or null, and the cause.
    public abstract void a(int statusCode, Header[] headers, byte[] body, Throwable error);

    @Override
    public final void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] body) {
        a(statusCode, convert(headers), body);
    }

    @Override
    public final void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] body,
            Throwable error) {
        a(statusCode, convert(headers), body, error);
    }

    private static Header[] convert(cz.msebera.android.httpclient.Header[] headers) {
        if (headers == null) {
            return null;
        }
        Header[] result = new Header[headers.length];
        for (int i = 0; i < headers.length; i++) {
            result[i] = new BasicHeader(headers[i].getName(), headers[i].getValue());
        }
        return result;
    }
}
