/*
 * Turns the JSONArray given to setItems into list rows: getView inflates a row or reuses one,
 * fills its texts and play icon, and starts a PersonalImageTask for each cover URL not yet cached.
 * That task writes into bitmapCache and sets the image only while the ImageView's tag still equals
 * its URL, so a recycled row is not given another row's cover. The productInfo typename picks a
 * label color from colorMap.
 */
package cn.briravio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.briravio.R;
import cn.briravio.Util.AppUtils;

import com.testin.agent.TestinAgent;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds each JSONObject in items to one personal list row. Covers are cached by image URL, and
 * brand labels get a background color looked up by brand name.
 */
public class PersonalAdapter extends BaseAdapter{
    private final Context context;
    private final int layoutId;
    /**
     * Keys are image URLs and values are Bitmaps written by PersonalImageTask, so a cover stays
     * with its URL across new data.
     */
    final HashMap bitmapCache;
    /**
     * Keys are brand names and values are color strings from R.array.color; getView passes them to
     * Color.parseColor.
     */
    private final  HashMap colorMap;
    private JSONArray items;
    /**
     * Set at the start of every getView call, from a new holder or the row's tag, so it only
     * refers to the row being bound in that call.
     */
    private PersonalViewHolder holder;

    public PersonalAdapter(Context context, int resId) {
        this.context = context;
        this.layoutId = resId;
        this.bitmapCache = new HashMap();
        this.colorMap = new HashMap();

        // Each brand takes the entry at a fixed index, so R.array.color needs at least nine
        // entries and reordering it changes which brand gets which color.
        colorMap.put("滚水网", context.getResources().getStringArray(R.array.color)[0]);
        colorMap.put("Arturia", context.getResources().getStringArray(R.array.color)[1]);
        colorMap.put("Line 6", context.getResources().getStringArray(R.array.color)[2]);
        colorMap.put("333", context.getResources().getStringArray(R.array.color)[3]);
        colorMap.put("Audient", context.getResources().getStringArray(R.array.color)[4]);
        colorMap.put("Hartke", context.getResources().getStringArray(R.array.color)[5]);
        colorMap.put("Livid", context.getResources().getStringArray(R.array.color)[6]);
        colorMap.put("Midiplus", context.getResources().getStringArray(R.array.color)[7]);
        colorMap.put("Samson", context.getResources().getStringArray(R.array.color)[8]);
    }

    /**
     * notifyDataSetChanged makes the list call getCount and getView again; bitmapCache is kept, so
     * covers already downloaded show at once.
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
        // A null array is replaced by an empty one, so getCount returns 0 and later calls to
        // items.get have an array to use.
        if (this.items == null) {
            this.items = new JSONArray();
        }
        return this.items.length();
    }

    /**
     * An index outside the array makes JSONArray.get throw JSONException, which is caught here, so
     * the result is null.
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

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 视图优化1：重利用
        if (convertView == null) {
            // attachToRoot is false so the parent's layout params apply while the list itself adds
            // the row.
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            holder = new PersonalViewHolder(this);
            holder.cover = (ImageView) convertView.findViewById(R.id.personal_item_iv);//背景图片
            holder.title = (TextView) convertView.findViewById(R.id.personal_item_title);//问答标题
            holder.source = (TextView) convertView.findViewById(R.id.personal_item_source);//问答品牌
            holder.watchCount = (TextView) convertView.findViewById(R.id.personal_item_watch);//查看数量
            holder.loveCount = (TextView) convertView.findViewById(R.id.personal_item_love);//点赞数量
            holder.collectCount = (TextView) convertView.findViewById(R.id.personal_item_collect);//收藏数量
            holder.commentCount = (TextView) convertView.findViewById(R.id.personal_item_comment);//评论数量
            holder.playIcon = (ImageView) convertView.findViewById(R.id.has_play);//播放图标

            //保存ViewHolder
            convertView.setTag(holder);
        } else {
            // 使用viewHolder编写代码
            holder = (PersonalViewHolder) convertView.getTag();
        }

        // The first missing key or other exception stops binding; views set after that point keep
        // whatever the recycled row showed before.
        try{

            JSONObject item = (JSONObject) this.items.get(position);

            // The title may hold HTML markup or entities, which fromHtml renders as styled text.
            holder.title.setText(Html.fromHtml(item.getString("title")));

            // getString also turns numeric JSON values into text, so a count of 12 shows as "12".
            holder.watchCount.setText(item.getString("click"));

            holder.loveCount.setText(item.getString("like"));

            holder.collectCount.setText(item.getString("fav"));

            holder.commentCount.setText(item.getString("commentNum"));

            //当是视频的时候显示播放按钮
            if (item.getString("class").equals("5")){
                // Both branches set visibility because a recycled row may still show the icon from
                // an earlier item.
                holder.playIcon.setVisibility(View.VISIBLE);
            }else{
                holder.playIcon.setVisibility(View.GONE);
            }

            //设置背景图片（否则会重新下载）
            String litpic = item.getString("litpic");
            // The view shows only the task result for the URL it was last bound to.
            holder.cover.setTag(litpic);
            if (bitmapCache.containsKey(litpic) && bitmapCache.get(litpic) != null){
                // A cached null (failed download) counts as missing, so that URL downloads
                // again the next time it is bound.
                holder.cover.setImageBitmap((Bitmap)bitmapCache.get(litpic));
            }else{
                //设置默认的背景图片
                holder.cover.setImageBitmap(AppUtils.getBitmap(context, R.mipmap.bg));
                //异步获取背景img并展示
                PersonalImageTask loadImageTask = new PersonalImageTask(this, holder.cover, litpic);
                // 启动AsyncTask
                loadImageTask.execute(new String[]{litpic});
            }

            //设置品牌标识
            JSONObject product = item.getJSONObject("productInfo");
            // A missing productInfo or typename throws JSONException and ends in the catch below.
            String brand = product.getString("typename");
            if (brand != null && !brand.isEmpty() && colorMap.containsKey(brand)){
                // parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
                // for others, which the catch below handles.
                holder.source.setBackgroundColor(Color.parseColor((String)colorMap.get(brand)));
                holder.source.setText(brand);
            }

        }catch(Exception e){
            e.printStackTrace();
            // The exception is printed and also sent through TestinAgent.uploadException together
            // with its message.
            TestinAgent.uploadException(context, e.getMessage(), e);
        }

        // The row is returned even after a failure, so the list shows it partly bound instead of
        // crashing.
        return convertView;
    }



}
