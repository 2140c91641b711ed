/*
 * Behaves like the avatar load listener: on completion it shows the image scaled to 60 by 60 dp,
 * stores the unscaled bitmap in slot 0 of the shared array and sets it as the application's user
 * face.
 */
package cn.briravio.Fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.briravio.MainApplication;
import cn.briravio.Util.AppUtils;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class AvatarReloadListener extends SimpleImageLoadingListener {
    final BaseFragment fragment;
    final ImageView imageView;
    final Bitmap[] bitmaps;

    AvatarReloadListener(BaseFragment f, ImageView iv, Bitmap[] bm) {
        fragment = f;
        imageView = iv;
        bitmaps = bm;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        // dpToPx converts 60 dp to pixels for the fragment's context, so the displayed size
        // follows screen density while bitmaps[0] keeps the original resolution.
        imageView.setImageBitmap(AppUtils.scaleBitmap(loadedImage,
                AppUtils.dpToPx(fragment.context, 60.0F), AppUtils.dpToPx(fragment.context, 60.0F)));
        bitmaps[0] = loadedImage;
        MainApplication.getInstance().setUserFace(loadedImage);
    }
}
