package cn.briravio.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the background for one image URL. On the main thread it caches the result in
 * owner.bitmapCache and shows it in the captured ImageView while that view is still bound to the URL.
 */
class HomeImageTask extends AsyncTask {
    private final String imageUrl;
    final HomeAdapter owner;
    ImageView imageView;
    public HomeImageTask(HomeAdapter adapter, ImageView imageView, String imageUrl){
        this.owner = adapter;
        this.imageView = imageView;
        this.imageUrl = imageUrl;
    };

    @Override
    protected Object doInBackground(Object[] params) {
        return decodeFromArgs((String[])params);
    }

    /**
     * <p>通过下载图片的URL，来解析这张图片 .</p>
     *
     * @param urls url
     * @return 解析处理后的图片
     */
    protected Bitmap decodeFromArgs(String... urls) {
        // Only the first URL is used, and at least one must be passed.
        return downloadBitmap(urls[0]);
    }

    @Override
    protected void onPostExecute(Object result) {
        //显示图片
        display((Bitmap) result);
    }

    /**
     * <p>显示图片.</p>
     *
     * @param bm 图片
     */
    protected void display(Bitmap bm) {
        // Runs on the main thread because onPostExecute calls it.
        super.onPostExecute(bm);
        //缓存图片
        owner.bitmapCache.put(imageUrl,bm);
        // 将图片显示到 ImageView 中
        if (imageUrl.equals(imageView.getTag())) {
            imageView.setImageBitmap(bm);
        }
    }

    /**
     * 建立HTTP请求，并获取Bitmap对象。
     *
     * @param urlString 图片的URL地址
     */
    public Bitmap downloadBitmap(String urlString) {
        // Returns null when the URL is malformed, the request fails or the data cannot be decoded.
        Bitmap bitmap = null;
        HttpURLConnection urlConnection = null;
        InputStream in = null;
        try {
            final URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            in = new BufferedInputStream(urlConnection.getInputStream());
            bitmap = BitmapFactory.decodeStream(in);
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (final IOException e) {
                e.printStackTrace();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return bitmap;
    }
}
