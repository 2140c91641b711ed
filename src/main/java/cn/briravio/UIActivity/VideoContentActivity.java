/*
 * Shows one video item: a Youku player, its details, a grid of related items, and love, collect,
 * share and comment actions offered either as a plain bottom bar or as floating buttons. onCreate
 * finds the views, sets up the title bar, button mode and player, attaches listeners, then sends
 * the detail and related-items requests, whose handlers are given this activity. Start, resume,
 * pause, stop, destroy, low memory, back, key, search and configuration events are all forwarded
 * to the player controller built in initPlayer. Fields left package-private are read and written
 * by the listener and handler objects constructed with this activity.
 */
package cn.briravio.UIActivity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.briravio.Function.BaseActivity;
import cn.briravio.MainApplication;
import cn.briravio.R;
import cn.briravio.Util.AppUtils;
import cn.briravio.Util.ImageLoader;
import cn.briravio.Util.MyGridView;
import cn.briravio.adapter.GridItemAdapter;

import com.loopj.android.http.RequestParams;
import com.youku.player.base.YoukuPlayerView;
import com.youku.player.base.YoukuBasePlayerManager;
import com.youku.player.base.YoukuPlayer;

/**
 * Fields declared without private are used by the helper classes in this package that are
 * constructed with this activity.
 */
public class VideoContentActivity extends BaseActivity {

    private RadioGroup tabGroup;
    LinearLayout infoLayout;
    TextView titleView, authorView, timeView, watchCountView, loveCountView, collectCountView,
            commentCountView, contentView;

    LinearLayout bottomLayout, bottomFabLayout;
    ImageView loveIcon, collectIcon;
    private ImageView shareIcon, commentIcon;

    //浮动按钮
    FloatingActionButton loveFab, collectFab, commentFab, shareFab, moreFab;

    /**
     * The order matters: views must be found before initPlayer and bindListeners use them, and the
     * requests go last so the grid adapter and player exist before any response handler runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_content);
        setCurrentActivity(this);

        bindViews();
        initPlayer();
        bindListeners();
        loadDetail();
        loadRelated();
    }

    private void bindViews() {
        tabGroup = (RadioGroup) findViewById(R.id.video_content_group);
        infoLayout = (LinearLayout) findViewById(R.id.video_content_info_ll);
        gridView = (MyGridView) findViewById(R.id.video_content_grid);
        includeView = findViewById(R.id.include);
        titleView = (TextView) findViewById(R.id.video_content_title);
        timeView = (TextView) findViewById(R.id.video_content_time);
        authorView = (TextView) findViewById(R.id.video_content_author);
        watchCountView = (TextView) findViewById(R.id.video_content_watch);
        loveCountView = (TextView) findViewById(R.id.video_content_love);
        collectCountView = (TextView) findViewById(R.id.video_content_collect);
        commentCountView = (TextView) findViewById(R.id.video_content_comment);
        contentView = (TextView) findViewById(R.id.video_content_content);
        // playerView must be found here before initPlayer sets its layout parameters and
        // initializes it.
        playerView = (YoukuPlayerView) findViewById(R.id.video_content_youku);

        bottomLayout = (LinearLayout) findViewById(R.id.bottom_ll);
        loveIcon = (ImageView) findViewById(R.id.content_love_iv);
        collectIcon = (ImageView) findViewById(R.id.content_collect_iv);
        shareIcon = (ImageView) findViewById(R.id.content_share_iv);
        commentIcon = (ImageView) findViewById(R.id.content_comment_iv);

        bottomFabLayout = (LinearLayout) findViewById(R.id.content_bottom_fab);
        loveFab = (FloatingActionButton) findViewById(R.id.content_love_fab);
        collectFab = (FloatingActionButton) findViewById(R.id.content_collect_fab);
        shareFab = (FloatingActionButton) findViewById(R.id.content_share_fab);
        commentFab = (FloatingActionButton) findViewById(R.id.content_comment_fab);
        moreFab = (FloatingActionButton) findViewById(R.id.content_more_fab);
    }

    /**
     * 初始化播放器相关参数
     */
    private void initPlayer() {
        setupTitleBar(this, getIntent().getStringExtra("title"), true, true);

        //初始化底部FAB按钮
        if (MainApplication.getInstance().isFabShown()) {
            // Exactly one of the two button layouts is visible; on the floating path only moreFab
            // shows at first, moved 45 dp along x.
            bottomFabLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);

            loveFab.hide();
            collectFab.hide();
            commentFab.hide();
            shareFab.hide();
            // moreFab starts shifted only on the floating-button path; the plain-bar path leaves
            // the flag at its default false.
            moreFabShifted = true;

            moreFab.setTranslationX(AppUtils.dpToPx(this, 45.0F));
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            bottomFabLayout.setVisibility(View.GONE);
        }

        // The related grid uses the brand grid item layout, and its adapter is attached before
        // loadRelated sends its request.
        gridAdapter = new GridItemAdapter(this, R.layout.item_brand_grid);
        gridView.setAdapter(gridAdapter);

        // The controller gets onCreate before the player view is initialized with it, and this
        // same instance receives every lifecycle callback below.
        playerController = new VideoPlayerCallback(this, this);
        playerController.onCreate();

        // In small screen the player fills the width and wraps its height; in full screen it fills
        // the whole screen.
        playerView.setSmallScreenLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        playerView.setFullScreenLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        playerView.initialize(playerController);
    }

    private void loadDetail() {
        // showLoading runs before the request; the item id comes from the intent extra id and the
        // current user id is sent with it.
        showLoading();
        RequestParams requestParams = new RequestParams();
        requestParams.put("id",
                getIntent().getStringExtra("id"));
        requestParams.put("uid", MainApplication.getInstance().getUid());
        postRequest(this, "/document/info.php?action=v1", requestParams, new VideoInfoResponseHandler(this));
    }

    private void loadRelated() {
        RequestParams requestParams = new RequestParams();
        // Related items: first page, nine rows, same typeid as this item.
        requestParams.put("page", "1");
        requestParams.put("maxsize", "9");
        requestParams.put("typeid", getIntent().getStringExtra("typeid"));
        requestParams.put("isTop", "");
        postRequest(this, "/document/list_cai.php?action=v1", requestParams, new GuessLikeResponseHandler(this));
    }

    private void bindListeners() {
        tabGroup.setOnCheckedChangeListener(new TabCheckedListener(this));
        gridView.setOnItemClickListener(new RelatedItemClickListener(this));

        // One shared listener serves all four bar icons and all five floating buttons, so any
        // per-button behaviour lives in that listener; moreFab also gets a long-click listener.
        loveIcon.setOnClickListener(clickListener);
        collectIcon.setOnClickListener(clickListener);
        shareIcon.setOnClickListener(clickListener);
        commentIcon.setOnClickListener(clickListener);

        loveFab.setOnClickListener(clickListener);
        collectFab.setOnClickListener(clickListener);
        shareFab.setOnClickListener(clickListener);
        commentFab.setOnClickListener(clickListener);
        moreFab.setOnClickListener(clickListener);
        moreFab.setOnLongClickListener(new VideoFabLongClickListener(this));
    }

    /**
     * Built during field initialisation, before onCreate runs, so it receives this activity before
     * any view has been found.
     */
    View.OnClickListener clickListener = new VideoContentActionClickListener(this);

    boolean moreFabShifted;
    ImageLoader imageLoader;
    MyGridView gridView;
    GridItemAdapter gridAdapter;
    View includeView;
    private YoukuPlayerView playerView;
    private YoukuBasePlayerManager playerController;
    /**
     * Not assigned in this class; playVideo calls it, so it must be set before a video id is
     * played.
     */
    YoukuPlayer videoPlayer;
    /**
     * loveState starts as "no" while collectState starts null.
     */
    String loveState = "no";
    String collectState;

    /**
     * "yes" selects the highlighted icon and "no" the plain one, on both the bar icon and the
     * floating button; any other value leaves both unchanged, and a null state throws.
     */
    final void updateLoveState(String state) {
        if (state.equals("yes")) {
            loveIcon.setImageBitmap(AppUtils.getBitmap(this, R.mipmap.content_love_select));
            loveFab.setImageBitmap(AppUtils.getBitmap(this, R.mipmap.content_love_select));
        } else if (state.equals("no")) {
            loveIcon.setImageBitmap(AppUtils.getBitmap(this, R.mipmap.content_love));
            loveFab.setImageBitmap(AppUtils.getBitmap(this, R.mipmap.content_love));
        }
    }

    final void updateCollectState(String state) {
        if (state.equals("yes")) {
            collectIcon.setImageBitmap(AppUtils.getBitmap(this, R.mipmap.content_collect_select));
            collectFab.setImageBitmap(AppUtils.getBitmap(this, R.mipmap.content_collect_select));
        } else if (state.equals("no")) {
            collectIcon.setImageBitmap(AppUtils.getBitmap(this, R.mipmap.content_collect));
            collectFab.setImageBitmap(AppUtils.getBitmap(this, R.mipmap.content_collect));
        }
    }

    /**
     * 播放视频
     */
    final void playVideo(String videoId) {
        // A null or empty id shows a toast and plays nothing.
        if (videoId == null || videoId.isEmpty()) {
            showToast("视频链接获取失败");
            return;
        }
        videoPlayer.playVideo(videoId);
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then the controller is told.
        super.onBackPressed();
        playerController.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        playerController.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playerController.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller sees every key first. Its result is returned unless shouldCallSuperKeyDown()
        // is true; in that case default handling decides.
        boolean flag = playerController.onKeyDown(keyCode, event);
        if (playerController.shouldCallSuperKeyDown()) {
            return super.onKeyDown(keyCode, event);
        } else {
            return flag;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        playerController.onLowMemory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is not stored with setIntent, so getIntent() keeps returning the one that
        // started this activity, with its extras.
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        playerController.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerController.onResume();
    }

    @Override
    public boolean onSearchRequested() {
        // Search is left entirely to the controller; the default handling is not called.
        return playerController.onSearchRequested();
    }

    @Override
    protected void onStart() {
        super.onStart();
        playerController.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        playerController.onStop();
    }
}
