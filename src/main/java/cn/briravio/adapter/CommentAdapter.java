/*
 * List adapter for comment rows held in a JSONArray. setComments rewrites each face URL with a
 * random suffix before storing the array, so every refresh requests avatars under new addresses,
 * and then it notifies the list. getView binds the avatar, name, text, like count and date to
 * recycled rows through CommentViewHolder. It also wires each row's reply button to post that
 * comment's user id to the caller's Handler.
 */
package cn.briravio.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.briravio.Function.BaseActivity;
import cn.briravio.R;
import cn.briravio.Util.CircleImageView;

import com.testin.agent.TestinAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentAdapter extends BaseAdapter {

	private JSONArray comments;
	private final Context context;
	private final int layoutResId;
	private CommentViewHolder holder;
	private final SimpleDateFormat dateFormat;
	private final Handler handler;



	public CommentAdapter(Context context, int layoutResId, Handler handler) {
		super();
		this.context = context;
		this.layoutResId = layoutResId;
		this.handler = handler;
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	}

	public void setComments(JSONArray comments) {
		try {
			for (int i = 0; i < comments.length(); i++) {
				JSONObject comment=(JSONObject) comments.get(i);
				// The suffix is a random number from 0 to 999, so 'x?id=3' becomes, for example,
				// 'x?id=3&random=417'. A failure on any element stops the loop and leaves later
				// faces unchanged. A null array throws inside the try and is reported, yet is
				// still stored.
				comment.put("face", comment.getString("face")+"&random="+new Random().nextInt(1000));
			}
		} catch (Exception e) {
			e.printStackTrace();
			TestinAgent.uploadException(context, e.getMessage(), e);
		}
		this.comments = comments;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null array is replaced here, so later getItem and getView calls find an empty array
		// instead of null.
		if (comments == null)
			comments = new JSONArray();
		return comments.length();
	}

	@Override
	public Object getItem(int index) {
		Object comment = null;
		try {
			// An index out of range raises JSONException, which is printed, and the method returns
			// null.
			comment = comments.get(index);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return comment;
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
			holder = new CommentViewHolder(this);
			holder.face = (CircleImageView) convertView
					.findViewById(R.id.comment_face);
			holder.name = (TextView) convertView.findViewById(R.id.comment_name);

			holder.loveNum = (TextView) convertView.findViewById(R.id.love_num);
			holder.content = (TextView) convertView
					.findViewById(R.id.comment_content);
			holder.reply = (TextView) convertView
					.findViewById(R.id.comment_reply);
			holder.time = (TextView) convertView.findViewById(R.id.comment_time);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		try {
			JSONObject item = (JSONObject) comments.get(index);
			BaseActivity.loadImage(R.mipmap.user_face, item.getString("face"), holder.face);
			holder.name.setText(item.getString("fromuname"));
			holder.content.setText(item.getString("msg"));
			// The love_num string is a format pattern, filled with the integer "good" count.
			holder.loveNum.setText(String.format(context.getResources().getString(R.string.love_num), item.getInt("good")));
			long time = item.getLong("ctime");
			// ctime is in seconds, so it is multiplied by 1000 for Date and shown as yyyy-MM-dd.
			holder.time.setText(dateFormat.format(new Date(time*1000L)));
			// Choosing 回复 hands the row's user id to the handler as the reply target.
			final int fromUid = item.getInt("fromuid");
			// A new listener is set on every bind, so a recycled row reports the user of its
			// current comment.
			holder.reply.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// what is 100 and arg1 is the user id; the handler has to match on 100.
					handler.obtainMessage(100, fromUid, 0).sendToTarget();
				}
			});
		} catch (JSONException e) {
			// A missing key stops binding partway through, so the later views keep values from the
			// row's previous comment.
			e.printStackTrace();
		}
		return convertView;
	}

}
