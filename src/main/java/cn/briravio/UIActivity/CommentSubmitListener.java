package cn.briravio.UIActivity;

import android.view.View;

import cn.briravio.MainApplication;

import com.b.a.a.af;
import com.b.a.a.q;

import org.apache.http.Header;
import org.json.JSONObject;

class CommentSubmitListener implements View.OnClickListener {
    final CommentActivity activity;

    CommentSubmitListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only empty text is refused; whitespace-only input is sent.
        if (activity.inputEdit.getText().toString().isEmpty()) {
            activity.inputEdit.setError("评论内容不能为空!");
        } else {
            // offset holds the reply-target user id, and 0 means no target.
            if (activity.offset == Integer.valueOf(MainApplication.getInstance().getUid())) {
                activity.inputEdit.setError("不能自己回复自己!");
            } else {
                af requestParams = new af();
                requestParams.a("aid", activity.getIntent().getStringExtra("id"));
                requestParams.a("fromuid", MainApplication.getInstance().getUid());
                requestParams.a("comt", activity.inputEdit.getText().toString());
                requestParams.a("fid", "0");
                requestParams.a("tfid", "0");
                requestParams.a("touid", activity.offset);
                requestParams.a("class", activity.getIntent().getStringExtra("class"));
                requestParams.a("classid", activity.getIntent().getStringExtra("classid"));
                // The list is reloaded once the save has answered, so it holds the new comment. The
                // input and reply target are cleared right after sending.
                activity.postRequest(activity, "/comment/save.php?action=v1", requestParams, new q() {
                    @Override
                    public void a(int statusCode, Header[] headers, JSONObject response) {
                        activity.loadComments();
                    }
                });
                activity.inputEdit.setText("");
                activity.inputEdit.clearFocus();
                activity.offset = 0;
            }
        }
    }
}
