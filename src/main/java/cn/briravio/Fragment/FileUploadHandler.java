package cn.briravio.Fragment;

import com.b.a.a.g;

import org.apache.http.Header;

class FileUploadHandler extends g {

    final HomeFragment fragment;

    FileUploadHandler(HomeFragment f) {
        fragment = f;
    }

    @Override
    public void a(int statusCode, Header[] headers, byte[] binaryData) {
        fragment.showToast("上传成功");
    }

    @Override
    public void a(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
        fragment.showToast("上传失败");
    }
}
