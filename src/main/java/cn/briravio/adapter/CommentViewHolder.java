/*
 * Per-row view references for CommentAdapter, cached in the row's tag so getView skips
 * findViewById on recycled rows.
 */
package cn.briravio.adapter;

import android.widget.TextView;

import cn.briravio.Util.CircleImageView;

class CommentViewHolder {
	final CommentAdapter adapter;
	CommentViewHolder(CommentAdapter commentAdapter) {
		adapter = commentAdapter;
	}
	public CircleImageView face;
	public TextView name;
	public TextView time;
	public TextView reply;
	public TextView loveNum;
	public TextView content;
}
