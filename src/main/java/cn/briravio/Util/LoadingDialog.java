/*
 * Non-cancelable modal dialog that shows a looping progress image. onCreate inflates the layout
 * and installs the back-key listener, show starts the round_loading animation each time the dialog
 * appears, and dismiss cancels it. show calls super.show() first, which runs onCreate on first
 * display and so sets imageView before it is used.
 */
package cn.briravio.Util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.briravio.R;

public class LoadingDialog extends Dialog {

	ImageView imageView;
	Animation loadingAnimation;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.progress_view, null, false);
		imageView = (ImageView) view.findViewById(R.id.image);
		setContentView(view);
		setOnKeyListener(keyListener);
		setCancelable(false);
	}

	@Override
	public void show() {
		super.show();
		// A fresh animation is loaded on every show, and only the latest one is kept for dismiss
		// to cancel.
		loadingAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.round_loading);
		imageView.startAnimation(loadingAnimation);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		if(loadingAnimation!=null){
			loadingAnimation.cancel();
		}
	}

	DialogInterface.OnKeyListener keyListener = new BackKeyListener2(this);
}
