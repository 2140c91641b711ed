package cn.briravio.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one bitmap off the UI thread, then caches it in adapter under its URL and shows it in
 * target while target is still bound to that URL.
 */
class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
	final ListItemAdapter adapter;
	private final String imageUrl;
	ImageView target;

	public ImageLoadTask(ListItemAdapter adapter, ImageView imageView, String imageUrl) {
		super();
		this.adapter = adapter;
		this.target = imageView;
		this.imageUrl = imageUrl;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		return fetchFirst(urls);
	}

	protected Bitmap fetchFirst(String... params) {
		// Only the first URL is used.
		return downloadBitmap(params[0]);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		deliverBitmap(result);
	}

	/**
	 * Runs on the UI thread, via onPostExecute.
	 */
	protected void deliverBitmap(Bitmap result) {
		super.onPostExecute(result);
		adapter.bitmapCache.put(imageUrl, result);
		if (imageUrl.equals(target.getTag())) {
			target.setImageBitmap(result);
		}
	}

	public Bitmap downloadBitmap(String url) {

		Bitmap bitmap = null;
		BufferedInputStream buffin = null;
		HttpURLConnection urlConnection = null;
		try {
			urlConnection = (HttpURLConnection) new URL(url).openConnection();
			buffin = new BufferedInputStream(urlConnection.getInputStream());
			// Null when the data is not a decodable image; any exception also ends with null
			// returned.
			bitmap = BitmapFactory.decodeStream(buffin);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is closed and the connection released on every path.
			try {
				if (buffin != null) {
					buffin.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		
		return bitmap;
	}
}
