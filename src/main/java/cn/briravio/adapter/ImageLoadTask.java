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
 * Downloads one bitmap off the UI thread, then caches it in adapter under position and shows it in
 * target.
 */
class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
	final ListItemAdapter adapter;
	private final int position;
	ImageView target;

	public ImageLoadTask(ListItemAdapter adapter, ImageView imageView, int index) {
		super();
		this.adapter = adapter;
		this.target = imageView;
		this.position = index;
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
		adapter.bitmapCache.put(position, result);
		target.setImageBitmap(result);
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

			urlConnection.disconnect();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is closed on every path.
			try {
				if (buffin != null) {
					buffin.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return bitmap;
	}
}
