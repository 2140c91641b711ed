/*
 * Tells the user how a file upload ended with a short toast. One message is shown for a success
 * status and another for any failure, and the response body is ignored in both cases.
 */
package cn.briravio.Fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

class FileUploadHandler extends AsyncHttpResponseHandler {

    final HomeFragment fragment;

    FileUploadHandler(HomeFragment f) {
        fragment = f;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
        fragment.showToast("上传成功");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
        fragment.showToast("上传失败");
    }
}
