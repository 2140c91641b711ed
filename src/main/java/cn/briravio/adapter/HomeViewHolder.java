/*
 * Holds the views of one home row so HomeAdapter.getView can rebind a recycled row from its tag
 * without calling findViewById again; owner is set once at construction.
 */
package cn.briravio.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import cn.briravio.Util.CircleImageView;

class HomeViewHolder {
    public ImageView newBadge;//是否为今日最新的标识
    public ImageView playIcon;//是否为有播放视频的标识
    public ImageView background;//背景
    public CircleImageView brand;//品牌标识
    public TextView title;//问答标题
    public TextView commentCount;//评论数量
    public TextView likeCount;//点赞数量
    public TextView collectCount;//收藏数量

    final HomeAdapter owner;

    HomeViewHolder(HomeAdapter adapter) {
        this.owner = adapter;
    }
}
