/*
 * Grid adapter over a fixed list of eight grey brand-logo mipmap resources. Each cell inflates the
 * given layout once and reuses it through a BrandViewHolder kept in its tag, then loads its logo
 * through AppUtils.getBitmap.
 */
package cn.briravio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.briravio.R;
import cn.briravio.Util.AppUtils;

public class BrandGridAdapter extends BaseAdapter {

	/**
	 * Scratch reference reassigned on every getView call; it carries no state from one row to the
	 * next.
	 */
	private BrandViewHolder holder;
	private final Context context;
	private final LayoutInflater inflater;
	private final int layoutResId;
	private final int[] logoResIds;

	public BrandGridAdapter(Context context, int resId) {
		this.context = context;
		this.layoutResId = resId;
		inflater = LayoutInflater.from(context);
		logoResIds = new int[] { R.mipmap.line6_grey,
				R.mipmap.midiplus_grey, R.mipmap.samson_grey,
				R.mipmap.hartke_grey, R.mipmap.three_grey,
				R.mipmap.audient_grey, R.mipmap.livid_gery, R.mipmap.arturia_grey};
	}

	@Override
	public int getCount() {
		return logoResIds == null ? 0 : logoResIds.length;
	}

	@Override
	public Object getItem(int index) {
		// Returns the resource id boxed as an Integer. An index outside 0 to 7 throws.
		return logoResIds[index];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, null);
			holder = new BrandViewHolder(this);
			holder.logo = (ImageView) convertView
					.findViewById(R.id.brand_item_iv);
			convertView.setTag(holder);
		} else {
			holder = (BrandViewHolder) convertView.getTag();
		}
		try {
			// The bitmap is loaded again on every bind. Any exception is printed, and a recycled
			// cell then keeps the logo it showed before.
			holder.logo.setImageBitmap(AppUtils.getBitmap(context,
					logoResIds[index]));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
