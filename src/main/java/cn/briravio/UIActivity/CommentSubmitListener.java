/*
 * Checks the comment input and posts it to the save endpoint, then reloads the comment list once
 * the server answers with a JSON success. The article id, class and classid come from the extras
 * the comment screen was started with, and replyToUid picks the reply target.
 */
package cn.briravio.UIActivity;

import android.view.View;

import cn.briravio.MainApplication;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import org.json.JSONObject;

class CommentSubmitListener implements View.OnClickListener {
    final CommentActivity activity;

    CommentSubmitListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Empty text shows an error on the field and sends nothing; text made only of spaces
        // counts as not empty here.
        if (activity.inputEdit.getText().toString().isEmpty()) {
            activity.inputEdit.setError("评论内容不能为空!");
        } else {
            // replyToUid holds the reply-target user id, and 0 means no target.
            if (activity.replyToUid == Integer.valueOf(MainApplication.getInstance().getUid())) {
                activity.inputEdit.setError("不能自己回复自己!");
            } else {
                RequestParams requestParams = new RequestParams();
                requestParams.put("aid", activity.getIntent().getStringExtra("id"));
                requestParams.put("fromuid", MainApplication.getInstance().getUid());
                requestParams.put("comt", activity.inputEdit.getText().toString());
                requestParams.put("fid", "0");
                requestParams.put("tfid", "0");
                // touid sends replyToUid as it stands, so 0 goes out when no reply target was
                // chosen; fid and tfid are always "0".
                requestParams.put("touid", activity.replyToUid);
                requestParams.put("class", activity.getIntent().getStringExtra("class"));
                requestParams.put("classid", activity.getIntent().getStringExtra("classid"));
                // The list is reloaded once the save has answered, so it holds the new comment. The
                // input and reply target are cleared right after sending.
                activity.postRequest(activity, "/comment/save.php?action=v1", requestParams, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // Only success reloads; a failed save leaves the list as it was, though
                        // the input has already been cleared below.
                        activity.loadComments();
                    }
                });
                activity.inputEdit.setText("");
                activity.inputEdit.clearFocus();
                activity.replyToUid = 0;
            }
        }
    }
}
