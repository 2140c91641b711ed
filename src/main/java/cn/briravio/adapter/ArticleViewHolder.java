/*
 * Field holder with no behaviour of its own, tied to the ListItemAdapter that created it.
 */
package cn.briravio.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one article row; stored as the row view's tag.
 */
class ArticleViewHolder {
	final ListItemAdapter adapter;
	ArticleViewHolder(ListItemAdapter listItemAdapter) {
		adapter = listItemAdapter;
	}
	public ImageView background;
	public ImageView playBadge;
	public TextView title;
	public TextView time;
	public TextView subhead;
	public TextView watch;
	public TextView love;
	public TextView collect;
	public TextView comment;
}
