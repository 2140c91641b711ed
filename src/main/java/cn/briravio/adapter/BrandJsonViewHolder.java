/*
 * Cell view holder for GridItemAdapter, keeping the logo ImageView and the adapter that made it.
 */
package cn.briravio.adapter;

import android.widget.ImageView;

class BrandJsonViewHolder {
	final GridItemAdapter adapter;
	BrandJsonViewHolder(GridItemAdapter gridItemAdapter) {
		adapter = gridItemAdapter;
	}
	public ImageView logo;
}
