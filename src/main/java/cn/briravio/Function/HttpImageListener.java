/*
 * ImageLoader callback for URLs loaded by BaseActivity.loadImage, behaving the same as
 * FileImageListener. When the bitmap arrives it is set on the ImageView passed in. Failure and
 * cancel use the base class's empty handling.
 */
package cn.briravio.Function;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

//加载HTTP图片完成回调
final class HttpImageListener extends SimpleImageLoadingListener
{
    final ImageView imageView;

    HttpImageListener(ImageView imageView)
    {
        this.imageView = imageView;
    }

    @Override
    public void onLoadingComplete(String loadedImageUri, View loadedView, Bitmap loadedBitmap)
    {
        super.onLoadingComplete(loadedImageUri, loadedView, loadedBitmap);
        imageView.setImageBitmap(loadedBitmap);
    }
}
