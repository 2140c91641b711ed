/*
 * Saves a downloaded bitmap to the given file as a JPEG at quality 100, so a later brand response
 * finds the file on disk instead of downloading the image again.
 */
package cn.briravio.Fragment;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

class ImageFileSaveListener extends SimpleImageLoadingListener {
    final BrandResponseHandler handler;
    final File file;

    ImageFileSaveListener(BrandResponseHandler handler, File file) {
        this.handler = handler;
        this.file = file;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (Exception e) {
            Log.e("", "err===>" + e);
            // A failed write deletes the file, so the exists() check does not mistake a partial
            // image for a cached one.
            file.delete();
        }
    }
}
