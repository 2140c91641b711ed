/*
 * Grid adapter over the owner's menuItems list, one cell per entry. Each cell is a vertical
 * LinearLayout built in code with an icon above a title, found again by the fixed ids 256 and 512
 * when a cell is recycled. Items have no object or id of their own: getItem returns null and
 * getItemId returns 0.
 */
package cn.briravio.Util;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 列表视图适配器
 *
 */
final class ListItemAdapter extends BaseAdapter {
    final ImageLoader owner;

    /**
     * 实例化列表视图适配器
     *
     * @param loader
     */
    public ListItemAdapter(ImageLoader loader) {
        super();
        owner = loader;
    }

    @Override
    public int getCount() {
        return owner.menuItems.size();
    }

    @Override
    public Object getItem(int index) {
        return null;
    }

    @Override
    public long getItemId(int index) {
        return 0;
    }

    /**
     * 创建列表项视图对象
     *
     * @return
     */
    private View createItemView() {
        // 布局容器
        LinearLayout box = new LinearLayout(owner.getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        // Sizes are in dp scaled by the owner's density: at density 2 the padding is 20 px and the
        // title's top margin 10 px.
        int padding = (int) (10f * owner.density);
        box.setPadding(padding, padding, padding, padding);
        box.setGravity(Gravity.CENTER);
        // 绘图区
        ImageView icon = new ImageView(owner.getContext());
        box.addView(icon);
        icon.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        icon.setId(1 << 8);
        // 文字描述
        TextView text = new TextView(owner.getContext());
        box.addView(text);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (5f * owner.density);
        text.setLayoutParams(params);
        text.setTextColor(Color.parseColor("#212121"));
        text.setId(1 << 9);

        return box;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        // Recycled cells keep their children, so only the icon and title are rebound for the new
        // index.
        if (view == null) {
            view = createItemView();
        }
        ImageView imageView = (ImageView) view.findViewById(1 << 8);
        TextView text = (TextView) view.findViewById(1 << 9);
        // index stays below menuItems.size(), the count getCount reports.
        MenuItem menuItem = owner.menuItems.get(index);
        imageView.setImageResource(menuItem.iconRes);
        text.setText(menuItem.title);
        return view;
    }

}
