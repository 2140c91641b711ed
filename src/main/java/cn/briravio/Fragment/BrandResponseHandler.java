/*
 * Parses the brand slide list from the server into title-to-URL and title-to-file maps on the
 * fragment, then asks the fragment to refresh its slides. Each image is cached as <title>.jpg in
 * the app directory. An existing file is used at once; otherwise a download starts and
 * ImageFileSaveListener writes the file later.
 */
package cn.briravio.Fragment;

import android.util.Log;

import cn.briravio.MainApplication;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

class BrandResponseHandler extends JsonHttpResponseHandler {
    final BrandFragment fragment;

    BrandResponseHandler(BrandFragment f) {
        fragment = f;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            JSONArray content = response.getJSONArray("msg");
            fragment.imageUrls = new HashMap<>();
            fragment.imageFiles = new HashMap<>();
            for (int i = 0; i < content.length(); i++) {
                JSONObject object = (JSONObject) content.get(i);
                String title = object.getString("title");
                String url = object.getString("slide_litpic");
                fragment.imageUrls.put(title, url);
                File imageFile = new File(MainApplication.getInstance().getAppDir() + "/" + title + ".jpg");
                File baseDir = new File(MainApplication.getInstance().getAppDir());
                // Titles come from the response and become file names, so a title such as ../x
                // would resolve outside the app directory. Such entries keep their URL but get no
                // file and no download.
                if (!isInsideDir(baseDir, imageFile)) {
                    continue;
                }
                if (imageFile.exists()) {
                    fragment.imageFiles.put(title, imageFile);
                } else {
                    // The download is asynchronous and its file is not added to imageFiles here;
                    // it is found through exists() on a later response.
                    ImageLoader.getInstance().loadImage(url, new ImageFileSaveListener(this, imageFile));
                }
            }
            fragment.refreshSlides();
        } catch (Exception e) {
            // A parse or I/O error sets both maps to null rather than leaving them partly filled,
            // so readers of imageUrls and imageFiles must handle null.
            Log.e("", "err===>" + e);
            fragment.imageUrls = null;
            fragment.imageFiles = null;
        }
    }

    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        // The trailing separator makes the prefix test match whole directory names: with base
        // /data/app, the path /data/app2/x fails because it does not start with /data/app/.
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }
}
