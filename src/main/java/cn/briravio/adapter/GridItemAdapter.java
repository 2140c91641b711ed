/*
 * Grid adapter over a JSONArray of items, each shown as a single image cell. The image is loaded
 * from the item's litpic URL by BaseActivity.loadImage, with R.mipmap.bg as the placeholder.
 * setItems only replaces the array and does not notify, so callers have to call
 * notifyDataSetChanged themselves for the grid to refresh.
 */
package cn.briravio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.briravio.Function.BaseActivity;
import cn.briravio.R;
import cn.briravio.Util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GridItemAdapter extends BaseAdapter {

	private JSONArray items;
	private final Context context;
	private final LayoutInflater inflater;
	private final int layoutResId;
	private BrandJsonViewHolder holder;

	public GridItemAdapter(Context context, int resId) {
		this.context = context;
		this.layoutResId = resId;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null array yields no cells.
		return items == null ? 0 : items.length();
	}

	@Override
	public Object getItem(int index) {
		return getJsonItem(index);
	}
	
	public void setItems(JSONArray array){
		items = array;
	}

	public JSONObject getJsonItem(int position) {
		JSONObject object = null;
		try {
			// An index out of range raises JSONException, which is printed, and null is returned.
			object = (JSONObject) items.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, null);
			holder = new BrandJsonViewHolder(this);
			holder.logo = (ImageView) convertView
					.findViewById(R.id.brand_item_iv);
			// Padding, scale type and the 120 by 84 dp size are applied only when a cell is first
			// inflated, and recycled cells keep them. FIT_XY stretches the picture to fill the box
			// without keeping its aspect ratio.
			holder.logo.setPadding(AppUtils.dpToPx(context, 5f),AppUtils.dpToPx(context, 5f),AppUtils.dpToPx(context, 5f),AppUtils.dpToPx(context, 5f));
			holder.logo.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.logo.setLayoutParams(new RelativeLayout.LayoutParams(AppUtils.dpToPx(context, 120f), AppUtils.dpToPx(context, 84f)));
			convertView.setTag(holder);
		} else {
			holder = (BrandJsonViewHolder) convertView.getTag();
		}
		try {
			BaseActivity.loadImage(R.mipmap.bg, ((JSONObject) items.get(index)).getString("litpic"), holder.logo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
