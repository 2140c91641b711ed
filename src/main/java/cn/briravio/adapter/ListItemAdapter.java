/*
 * Binds article rows: setArticles stores the array and notifies, and getView fills the title and
 * description through Html.fromHtml, plus the date and counters, on recycled rows held by
 * ArticleViewHolder. The background goes through bitmapCache. A hit sets the image directly; a
 * miss shows the bg placeholder and starts an ImageLoadTask, which later fills the cache and the
 * view on the UI thread. Each view's tag holds the URL it was last bound to, so a late download is
 * cached but not drawn on a row that has been rebound.
 */
package cn.briravio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.briravio.R;
import cn.briravio.Util.AppUtils;

import com.testin.agent.TestinAgent;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Article rows from a JSONArray; each row's background downloads asynchronously and is cached by
 * image URL.
 */
public class ListItemAdapter extends BaseAdapter {

	private final Context context;
	private JSONArray articles;
	private final int layoutResId;
	private ArticleViewHolder holder;
	/**
	 * Maps image URL to the Bitmap an ImageLoadTask delivered. A failed download
	 * stores null, which still counts as cached.
	 */
	final HashMap bitmapCache;
	/**
	 * Fixed per adapter, so every row shows or hides the play badge alike. It is applied only when
	 * a row is inflated.
	 */
	private final boolean showPlayBadge;

	public ListItemAdapter(Context context, int resId, boolean showPlayBadge) {
		this.context = context;
		layoutResId = resId;
		bitmapCache = new HashMap();
		this.showPlayBadge = showPlayBadge;
	}

	public void setArticles(JSONArray articles) {
		this.articles = articles;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null array is replaced so getView and getArticle index an empty array instead of null.
		if (articles == null)
			articles = new JSONArray();
		return articles.length();
	}

	@Override
	public Object getItem(int position) {
		return getArticle(position);
	}

	public JSONObject getArticle(int position) {
		JSONObject article = null;
		try {
			// An index out of range is printed and yields null.
			article = (JSONObject) articles.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return article;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					layoutResId, parent, false);
			holder = new ArticleViewHolder(this);
			holder.background = (ImageView) convertView
					.findViewById(R.id.common_item_bg);
			holder.playBadge = (ImageView) convertView
					.findViewById(R.id.has_play);
			holder.title = (TextView) convertView
					.findViewById(R.id.common_item_title);
			holder.time = (TextView) convertView
					.findViewById(R.id.common_item_time);
			holder.subhead = (TextView) convertView
					.findViewById(R.id.common_item_subhead);
			holder.watch = (TextView) convertView
					.findViewById(R.id.common_item_watch);
			holder.love = (TextView) convertView
					.findViewById(R.id.common_item_love);
			holder.collect = (TextView) convertView
					.findViewById(R.id.common_item_collect);
			holder.comment = (TextView) convertView
					.findViewById(R.id.common_item_comment);

			if (showPlayBadge) {
				holder.playBadge.setVisibility(View.VISIBLE);
			} else {
				holder.playBadge.setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		} else {
			holder = (ArticleViewHolder) convertView.getTag();
		}
		try {
			JSONObject item = (JSONObject) articles.get(index);
			holder.title.setText(Html.fromHtml(item.getString("title")));
			holder.time.setText(item.getString("pubdate"));
			holder.subhead
					.setText(Html.fromHtml(item.getString("description")));
			// Counts are read with getString, so numeric JSON values are shown as their text form.
			holder.watch.setText(item.getString("click"));
			holder.love.setText(item.getString("like"));
			holder.collect.setText(item.getString("fav"));
			holder.comment.setText(item.getString("commentNum"));

			String litpic = item.getString("litpic");
			// The view shows only the task result for the URL it was last bound to.
			holder.background.setTag(litpic);
			// containsKey is used rather than a null check, so a URL whose download failed is not
			// fetched again; the view then shows no image at all.
			if (bitmapCache.containsKey(litpic)) {
				holder.background.setImageBitmap((Bitmap) bitmapCache
						.get(litpic));
			} else {
				holder.background.setImageBitmap(AppUtils
						.getBitmap(context, R.mipmap.bg));
				// Two rows bound to the same uncached URL before the first download finishes each
				// start their own task.
				new ImageLoadTask(this, holder.background, litpic)
						.execute(litpic);
			}

		} catch (Exception e) {

			// A missing key stops binding partway through. The error is logged and sent to
			// TestinAgent, and the row keeps values from its previous article.
			Log.e("", "err===>" + e);
			TestinAgent.uploadException(context, e.getMessage(), e);
		}
		return convertView;
	}

}
