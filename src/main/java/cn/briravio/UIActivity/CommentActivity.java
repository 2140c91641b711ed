/*
 * Shows the comments for the document whose id and class arrive in the intent, with an input box,
 * a send button, pull-to-refresh and load-more. initViews must run before initAdapter and
 * bindListeners, because both use the views it finds; loadComments then fetches the first page.
 * page, pageSize, totalPage, replyToUid and the refreshing and loadingMore flags are
 * package-private and shared with the listener and handler classes.
 */
package cn.briravio.UIActivity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.TextView;

import cn.briravio.Function.BaseActivity;
import cn.briravio.MainApplication;
import cn.briravio.R;
import cn.briravio.Util.AutoListView;
import cn.briravio.adapter.CommentAdapter;

import com.loopj.android.http.RequestParams;
/**
 * 评论列表窗口Activity
 */
public class CommentActivity extends BaseActivity {

    AutoListView listView;
    CommentAdapter adapter;

    TextView sendButton;
    TextView commentCountView;
    EditText inputEdit;

    SwipeRefreshLayout refreshLayout;

    int totalPage;
    /**
     * loadComments always asks for page 1 with pageSize rows, so more rows come from a larger
     * pageSize rather than a higher page.
     */
    int page = 1, replyToUid = 0,pageSize=10;
    boolean refreshing;
    boolean loadingMore;

    /**
     * Given to CommentAdapter so list items can post to this activity. It is created during field
     * initialization on the main thread and is bound to that looper.
     */
    Handler replyHandler = new CommentHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_comment);
        initViews();
        initAdapter();
        bindListeners();
        loadComments();
    }

    /**
     * 初始化所有视图资源
     */
    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        listView = (AutoListView) findViewById(R.id.content_comment_list);
        commentCountView = (TextView) findViewById(R.id.content_comment_num);
        inputEdit = (EditText) findViewById(R.id.content_comment_edit);
        sendButton = (TextView) findViewById(R.id.content_comment_send);
    }

    /**
     * 初始化数据适配器
     */
    private void initAdapter() {
        setupTitleBar(this, "评论", true, !MainApplication.getInstance().isFabShown());
        commentCountView.setText(getString(R.string.comment_num) + "0");
        adapter = new CommentAdapter(this, R.layout.item_comment, replyHandler);
        listView.setAdapter(adapter);
    }

    /**
     * 事件绑定
     */
    private void bindListeners() {
        inputEdit.addTextChangedListener(new CommentInputWatcher(this));
        sendButton.setOnClickListener(new CommentSubmitListener(this));
        refreshLayout.setOnRefreshListener(new CommentRefreshListener(this));
        listView.setOnLoadListener(new CommentLoadMoreListener(this));

    }
    /**
     * 读取评论
     */
    final void loadComments() {
        RequestParams params = new RequestParams();
        params.put("aid", getIntent().getStringExtra("id"));
        params.put("page", 1);
        params.put("maxsize", pageSize);
        params.put("class", getIntent().getStringExtra("class"));
        postRequest(this, "/comment/list.php?action=v1", params,
                new CommentListHandler(this));
    }
}
