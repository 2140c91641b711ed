/*
 * ImageLoader callback for local files loaded by BaseActivity.loadImage. When the bitmap is ready
 * it is set on the ImageView given at construction, not on the loadedView argument. Failure and
 * cancel keep the base class's empty handling.
 */
package cn.briravio.Function;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

//从本地加载图片完成回调
final class FileImageListener extends SimpleImageLoadingListener
{
    final ImageView imageView;

    FileImageListener(ImageView imageView)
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
