package cn.briravio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.briravio.R;
import cn.briravio.Util.CircleImageView;
import cn.briravio.Util.AppUtils;

import com.testin.agent.TestinAgent;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds each JSONObject in items to one home list row built from layoutId. Background images are
 * cached by image URL, and brand icons are looked up by brand name.
 */
public class HomeAdapter extends BaseAdapter {
    private final Context context;
    private final int layoutId;
    /**
     * Keys are image URLs and values are the Bitmaps that HomeImageTask stores on the main thread,
     * so an image stays with its URL across new data.
     */
    final HashMap bitmapCache;
    private final  HashMap brandLogos;
    private JSONArray items;
    private HomeViewHolder holder;

    public HomeAdapter(Context context, int resId) {
        this.context = context;
        this.layoutId = resId;
        this.brandLogos = new HashMap();
        this.bitmapCache = new HashMap();

        // Keys must equal productInfo.typename exactly. Every brand bitmap is decoded once, here,
        // when the adapter is built.
        brandLogos.put("滚水网", AppUtils.getBitmap(context, R.mipmap.imus_color));
        brandLogos.put("Arturia", AppUtils.getBitmap(context, R.mipmap.arturia_color));
        brandLogos.put("Line 6", AppUtils.getBitmap(context, R.mipmap.line6_color));
        brandLogos.put("333", AppUtils.getBitmap(context, R.mipmap.three_color));
        brandLogos.put("Audient", AppUtils.getBitmap(context, R.mipmap.audient_color));
        brandLogos.put("Hartke", AppUtils.getBitmap(context, R.mipmap.hartke_color));
        brandLogos.put("Livid", AppUtils.getBitmap(context, R.mipmap.livid_color));
        brandLogos.put("Midiplus", AppUtils.getBitmap(context, R.mipmap.midiplus_color));
        brandLogos.put("Samson", AppUtils.getBitmap(context, R.mipmap.samson_color));
    }

    /**
     * null is accepted here; getCount later swaps it for an empty array.
     */
    public void setItems(JSONArray items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return getItemObject(position);
    }

    @Override
    public int getCount() {
        // A missing list is replaced with an empty one, so the list shows zero rows instead of
        // failing.
        if (this.items == null) {
            this.items = new JSONArray();
        }
        return this.items.length();
    }

    /**
     * Returns null when i is out of range. An element that is not a JSONObject throws
     * ClassCastException, which is not caught here.
     */
    public JSONObject getItemObject(int i) {
        JSONObject obj = null;
        try {
            obj = (JSONObject)this.items.get(i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 视图优化1：重利用
        if (convertView == null) {
            // The parent supplies the layout params, and attachToRoot is false because the list
            // view adds the row itself.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            // holder is a field shared across calls. It only refers to the row being bound during
            // the current call.
            holder = new HomeViewHolder(this);
            holder.newBadge = (ImageView) convertView.findViewById(R.id.home_item_new_iv);//new图标
            holder.playIcon = (ImageView) convertView.findViewById(R.id.has_play);//播放图标
            holder.background = (ImageView) convertView.findViewById(R.id.home_item_bg);//背景图片
            holder.brand = (CircleImageView) convertView.findViewById(R.id.home_item_brand);//品牌标识
            holder.title = (TextView) convertView.findViewById(R.id.home_item_title);//问答标题
            holder.commentCount = (TextView) convertView.findViewById(R.id.home_item_comment_num);//问答评论数量
            holder.likeCount = (TextView) convertView.findViewById(R.id.home_item_like_num);//问答赞数量
            holder.collectCount = (TextView) convertView.findViewById(R.id.home_item_collect_num);//问答收藏数量

            //保存ViewHolder
            convertView.setTag(holder);
        } else {
            // 使用viewHolder编写代码
            holder = (HomeViewHolder) convertView.getTag();
        }

        try{

            JSONObject item = (JSONObject) this.items.get(position);

            //设置背景图片（否则会重新下载）
            String litpic = item.getString("litpic");
            // The view shows only the task result for the URL it was last bound to.
            holder.background.setTag(litpic);
            if (bitmapCache.containsKey(litpic)){
                // A URL stays in the cache even if its stored bitmap is null, so no new
                // download starts for it.
                holder.background.setImageBitmap((Bitmap) bitmapCache.get(litpic));
            }else{
                //设置默认的背景图片
                holder.background.setImageBitmap(AppUtils.getBitmap(context, R.mipmap.bg));
                //异步获取背景img并展示
                // imageView就是我们item中的ImageView
                HomeImageTask loadImageTask = new HomeImageTask(this, holder.background, litpic);
                // 启动AsyncTask
                loadImageTask.execute(new String[]{litpic});
            }

            //设置是否今日最新
            if (item.getString("istoday").equals("no")){
                // Only the exact string "no" hides the badge. Any other value shows it.
                holder.newBadge.setVisibility(View.GONE);
            }else{
                holder.newBadge.setVisibility(View.VISIBLE);
            }

            //当是视频的时候显示播放按钮
            if (item.getString("class").equals("5")){
                holder.playIcon.setVisibility(View.VISIBLE);
            }else{
                holder.playIcon.setVisibility(View.GONE);
            }

            //标题
            holder.title.setText(Html.fromHtml(item.getString("title")));

            //评论数量
            holder.commentCount.setText(item.getString("commentNum"));

            //收藏数量
            holder.collectCount.setText(item.getString("fav"));

            //点赞数量
            holder.likeCount.setText(item.getString("like"));

            //品牌标志
            JSONObject product = item.getJSONObject("productInfo");
            // A typename that is not in brandLogos gives null, which clears the brand image.
            holder.brand.setImageBitmap((Bitmap)brandLogos.get(product.getString("typename")));

        }catch(Exception e){
            // The first missing key or wrong type stops binding at that point. Fields after it
            // keep whatever this recycled row last showed.
            e.printStackTrace();
            TestinAgent.uploadException(context, e.getMessage(), e);
        }

        return convertView;
    }
}
