package cn.briravio.Function;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

//加载HTTP图片完成回调
final class HttpImageListener extends com.d.a.b.f.c
{
    final ImageView imageView;

    HttpImageListener(ImageView imageView)
    {
        this.imageView = imageView;
    }

    @Override
    public void a(String loadedImageUri, View loadedView, Bitmap loadedBitmap)
    {
        super.a(loadedImageUri, loadedView, loadedBitmap);
        imageView.setImageBitmap(loadedBitmap);
    }
}
