// Stand-in for the carousel library's image slide used by the app: its image loaded from the file or the URL (by the image loader).
package cn.lightsky.infiniteindicator.slideview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class DefaultSliderView extends BaseSliderView {
    private ImageView view;

    public DefaultSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        if (view == null) {
            view = new ImageView(context);
            view.setScaleType(scale.scaleType);
            if (file != null) {
                view.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
            } else if (url != null) {
                // Into the view: a view-less load would share its task with the app's own load of the URL.
                ImageLoader.getInstance().displayImage(url, view);
            }
        }
        return view;
    }
}
