/*
 * Cell view holder for BrandGridAdapter, holding the logo ImageView and the adapter that made it.
 */
package cn.briravio.adapter;

import android.widget.ImageView;

class BrandViewHolder {
	final BrandGridAdapter adapter;
	BrandViewHolder(BrandGridAdapter brandGridAdapter) {
		adapter = brandGridAdapter;
	}
	public ImageView logo;
}
