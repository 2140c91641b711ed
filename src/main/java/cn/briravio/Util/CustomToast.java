package cn.briravio.Util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.briravio.R;

/**
 * Toast built from the view_tips layout; setText and setIcon need that view's tips_msg and
 * tips_icon.
 */
public class CustomToast extends Toast {

	public CustomToast(Context context) {
		super(context);
	}

	/**
	 * Make a toast that shows the given text in the tips layout.
	 * 
	 * @param context
	 *            The context to use. Usually your {@link android.app.Application}
	 *            or {@link android.app.Activity} object.
	 * @param mess
	 *            The message to show
	 * @param duration
	 *            How long to display the message. Either
	 *            {@link #LENGTH_SHORT} or {@link #LENGTH_LONG}
	 * 
	 * @return The constructed CustomToast object.
	 */
	public static CustomToast makeTips(Context context, CharSequence mess,
			int duration) {
		LayoutInflater inflater;
		View view;
		CustomToast toast;

		// The plain constructor leaves no view, so setText and setIcon throw until a view with
		// those ids is set.
		toast = new CustomToast(context);

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.view_tips, null);

		TextView tv = (TextView) view.findViewById(R.id.tips_msg);
		tv.setText(mess);

		toast.setView(view);

		// Centred vertically with no offsets.
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(duration);

		return toast;
	}

	

	/**
	 * 
	 * Update the icon of a Toast constructed with
	 * {@link #makeTips(Context, CharSequence, int)}.
	 * 
	 * 
	 * 
	 * @param resourceId
	 *            the new icon's resource
	 */

	public void setIcon(int resourceId) {

		// Throws RuntimeException when there is no view or the view lacks tips_icon.
		if (getView() == null) {
			throw new RuntimeException(
					"This Toast was not created with Toast.makeText()");
		}

		ImageView icon = (ImageView) getView().findViewById(R.id.tips_icon);
		if (icon == null) {
			throw new RuntimeException(
					"This Toast was not created with Toast.makeText()");
		}

		icon.setImageResource(resourceId);
	}

	/**
	 * 
	 * Update the text in a Toast that was previously created using the
	 * {@link #makeTips(Context, CharSequence, int)} method.
	 * 
	 * 
	 * 
	 * @param mess
	 *            The new text for the Toast.
	 */

	@Override
	public void setText(CharSequence mess) {

		// Writes into tips_msg instead of the stock toast text; throws RuntimeException when it is
		// missing.
		if (getView() == null) {
			throw new RuntimeException(
					"This Toast was not created with Toast.makeText()");
		}

		TextView tv = (TextView) getView().findViewById(R.id.tips_msg);
		
		if (tv == null) {
			throw new RuntimeException(
					"This Toast was not created with Toast.makeText()");
		}

		tv.setText(mess);

	}
}
