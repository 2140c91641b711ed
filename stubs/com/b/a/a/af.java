// Stand-in for the shrunk request params (RequestParams); hands on to com.loopj.android:android-async-http.
package com.b.a.a;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

public class af {

    final RequestParams params = new RequestParams();

    public void a(String key, String value) {
        params.put(key, value);
    }

    public void a(String key, int value) {
        params.put(key, value);
    }

    // A File makes the request multipart.
    public void a(String key, File file) throws FileNotFoundException {
        params.put(key, file);
    }
}
