/*
 * Handles taps on the web article page's bottom icons and their floating-button twins, with paired
 * ids sharing a case. Like and collect flip a "yes"/"no" field on the activity, update both
 * controls' images, and post the article id and user id to the matching insert or cancel endpoint;
 * the reply goes to a bare JsonHttpResponseHandler and is not read. Share reuses one dialog whose
 * link is the activity's pageUrl. Comment forwards the intent's ids to CommentActivity. The more
 * button expands or collapses the four floating buttons and clears the shift left by the
 * long-press listener.
 */
package cn.briravio.UIActivity;

import android.content.Intent;
import android.view.View;

import cn.briravio.MainApplication;
import cn.briravio.R;
import cn.briravio.Util.AppUtils;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
// 管理底部按钮事件类
class WebContentActionClickListener implements View.OnClickListener {

  // 回调类依赖于的Activity
  final WebContentActivity activity;

  WebContentActionClickListener(WebContentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.content_love_iv:
      case R.id.content_love_fab:
        // When logged out, only a toast appears, and neither state nor icons change.
        if (MainApplication.getInstance().isLoggedIn()) {
          RequestParams params = new RequestParams();
          params.put("aid", activity.getIntent().getStringExtra("id"));
          params.put("mid", MainApplication.getInstance().getUid());
          // Any like flag other than "yes" counts as not liked, so the next tap sends like_insert.
          if (activity.loveState.equals("yes")) {
            activity.loveState = "no";
            // Both the icon and the floating button are updated here, before the request is
            // posted, so the two controls agree.
            activity.loveIcon.setImageBitmap(AppUtils.getBitmap(activity, R.mipmap.content_love));
            activity.loveFab.setImageBitmap(AppUtils.getBitmap(activity, R.mipmap.content_love));
            activity.postRequest(activity, "/document/like_cancel.php?action=v1", params, new JsonHttpResponseHandler());
          } else {
            activity.loveState = "yes";
            activity.loveIcon.setImageBitmap(AppUtils.getBitmap(activity, R.mipmap.content_love_select));
            activity.loveFab.setImageBitmap(AppUtils.getBitmap(activity, R.mipmap.content_love_select));
            activity.postRequest(activity, "/document/like_insert.php?action=v1", params, new JsonHttpResponseHandler());
          }
        } else {
          activity.showToast("您还未登录，请登录后再添加喜欢");
        }
        break;
      case R.id.content_collect_iv:
      case R.id.content_collect_fab:
        // Same login gate as the like case.
        if (MainApplication.getInstance().isLoggedIn()) {
          RequestParams params = new RequestParams();
          params.put("aid", activity.getIntent().getStringExtra("id"));
          params.put("mid", MainApplication.getInstance().getUid());
          // The favourite flag toggles like the love case, using the fav endpoints.
          if (activity.collectState.equals("yes")) {
            activity.collectState = "no";
            activity.collectIcon.setImageBitmap(AppUtils.getBitmap(activity, R.mipmap.content_collect));
            activity.collectFab.setImageBitmap(AppUtils.getBitmap(activity, R.mipmap.content_collect));
            activity.postRequest(activity, "/document/fav_cancel.php?action=v1", params, new JsonHttpResponseHandler());
          } else {
            activity.collectState = "yes";
            activity.collectIcon.setImageBitmap(AppUtils.getBitmap(activity, R.mipmap.content_collect_select));
            activity.collectFab.setImageBitmap(AppUtils.getBitmap(activity, R.mipmap.content_collect_select));
            activity.postRequest(activity, "/document/fav_insert.php?action=v1", params, new JsonHttpResponseHandler());
          }
        } else {
          activity.showToast("您还未登录，请登录后再收藏");
        }
        break;
      case R.id.content_share_iv:
      case R.id.content_share_fab:
        // 分享功能
        if (activity.imageLoader == null) {
          activity.imageLoader = new cn.briravio.Util.ImageLoader(activity, activity.getIntent().getStringExtra("title"), activity.pageUrl, true);
        }
        activity.imageLoader.show();
        break;
      case R.id.content_comment_iv:
      case R.id.content_comment_fab:
        // The comments page gets the same id, class and classid extras this page was started with;
        // a missing extra is passed as null.
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra("id", activity.getIntent().getStringExtra("id"));
        intent.putExtra("class", activity.getIntent().getStringExtra("class"));
        intent.putExtra("classid", activity.getIntent().getStringExtra("classid"));
        activity.startActivity(intent);
        break;
      case R.id.content_more_fab:
        // loveFab's visibility stands for all four buttons: visible means collapse and show the
        // back icon, otherwise expand.
        if (activity.loveFab.getVisibility() == View.VISIBLE) {
          activity.loveFab.hide();
          activity.collectFab.hide();
          activity.commentFab.hide();
          activity.shareFab.hide();
          activity.moreFab.setImageBitmap(AppUtils.getBitmap(activity, R.mipmap.back_white));
        } else {
          // Undo the long-press shift: moreFabShifted set by the long-press listener means moreFab
          // is still offset 45dp.
          if (activity.moreFabShifted) {
            activity.moreFabShifted = false;
            activity.moreFab.setTranslationX(0);
          }
          // The buttons are shown only after the shift is reset, so moreFab sits back in line with
          // them.
          activity.loveFab.show();
          activity.collectFab.show();
          activity.commentFab.show();
          activity.shareFab.show();
          activity.moreFab.setImageBitmap(AppUtils.getBitmap(activity, R.mipmap.right_back));
        }
        break;
    }
  }
}
