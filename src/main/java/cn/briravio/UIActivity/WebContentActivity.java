/*
 * Shows one article in a WebView with the same love, collect, share and comment actions as the
 * video screen, offered as a bottom bar or as floating buttons. onCreate finds the views,
 * configures the button mode and the WebView, attaches listeners, then posts the detail request
 * whose handler is given this activity. Package-private fields such as pageUrl and the love and
 * collect states are shared with that handler and with the listeners built with this activity.
 */
package cn.briravio.UIActivity;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.briravio.Function.BaseActivity;
import cn.briravio.MainApplication;
import cn.briravio.R;
import cn.briravio.Util.AppUtils;
import cn.briravio.Util.ImageLoader;

import com.loopj.android.http.RequestParams;
public class WebContentActivity extends BaseActivity {
    WebView webView;
    private LinearLayout bottomLayout, bottomFabLayout;
    ImageView loveIcon, collectIcon;
    private ImageView shareIcon, commentIcon;

    //浮动按钮
    FloatingActionButton loveFab, collectFab, commentFab, shareFab, moreFab;
    ImageLoader imageLoader;
    boolean moreFabShifted;
    /**
     * All three strings start null, unlike the video screen where loveState starts as "no".
     */
    String collectState, pageUrl, loveState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_content);
        setCurrentActivity(this);

        // Views must be found before initWebView and bindListeners touch them, and the request
        // goes last so the WebView is configured before any response handler runs.
        bindViews();
        initWebView();
        bindListeners();
        loadDetail();
    }

    private void bindViews() {
        webView = (WebView) findViewById(R.id.content_web);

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

    private void initWebView() {
        setupTitleBar(this, getIntent().getStringExtra("title"), true, true);

        //初始化底部FAB按钮
        if (MainApplication.getInstance().isFabShown()) {
            // Exactly one button layout is visible; on the floating path only moreFab shows at
            // first, shifted 45 dp.
            bottomFabLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);

            loveFab.hide();
            collectFab.hide();
            commentFab.hide();
            shareFab.hide();

            // moreFab starts shifted only on the floating-button path.
            moreFabShifted = true;

            moreFab.setTranslationX(AppUtils.dpToPx(this, 45.0F));
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            bottomFabLayout.setVisibility(View.GONE);
        }

        // JavaScript, plugins and script-opened windows are enabled; overview mode with a wide
        // viewport and NARROW_COLUMNS layout lets pages fit the screen width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //是否可以使用window.open()
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //是否允许从文件系统加载文件
        webView.getSettings().setAllowFileAccess(true);
        //设置编码
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        //设置可以缩放比例
        webView.getSettings().setLoadWithOverviewMode(true);
        //设置可以展开
        webView.getSettings().setUseWideViewPort(true);
        // Page navigation callbacks go to WebContentViewClient, built with this activity; the
        // WebChromeClient is the platform default with no overrides.
        webView.setWebViewClient(new WebContentViewClient(this));
        webView.setWebChromeClient(new WebChromeClient());
    }

    private void bindListeners() {
        // One shared listener handles the four bar icons and five floating buttons; only moreFab
        // gets a long-click listener.
        loveIcon.setOnClickListener(clickListener);
        collectIcon.setOnClickListener(clickListener);
        shareIcon.setOnClickListener(clickListener);
        commentIcon.setOnClickListener(clickListener);

        loveFab.setOnClickListener(clickListener);
        collectFab.setOnClickListener(clickListener);
        shareFab.setOnClickListener(clickListener);
        commentFab.setOnClickListener(clickListener);
        moreFab.setOnClickListener(clickListener);
        moreFab.setOnLongClickListener(new WebFabLongClickListener(this));
    }

    /**
     * 底部按钮相关
     */
    View.OnClickListener clickListener = new WebContentActionClickListener(this);

    /**
     * showLoading comes first; the request sends the intent's id extra and the current user id.
     */
    private void loadDetail() {
        showLoading();
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", getIntent().getStringExtra("id"));
        requestParams.put("uid", MainApplication.getInstance().getUid());
        postRequest(this, "/document/info.php?action=v1", requestParams, new WebContentResponseHandler(this));
    }

    /**
     * "yes" selects the highlighted collect icon and "no" the plain one, on both the bar icon and
     * the floating button; any other value leaves both unchanged, and a null state throws.
     */
    final void updateCollectState(String state) {
        if (state.equals("yes")) {
            collectIcon.setImageBitmap(AppUtils.getBitmap(this, R.mipmap.content_collect_select));
            collectFab.setImageBitmap(AppUtils.getBitmap(this, R.mipmap.content_collect_select));
        } else if (state.equals("no")) {
            collectIcon.setImageBitmap(AppUtils.getBitmap(this, R.mipmap.content_collect));
            collectFab.setImageBitmap(AppUtils.getBitmap(this, R.mipmap.content_collect));
        }
    }

    final void updateLoveState(String state) {
        if (state.equals("yes")) {
            loveIcon.setImageBitmap(AppUtils.getBitmap(this, R.mipmap.content_love_select));
            loveFab.setImageBitmap(AppUtils.getBitmap(this, R.mipmap.content_love_select));
        } else if (state.equals("no")) {
            loveIcon.setImageBitmap(AppUtils.getBitmap(this, R.mipmap.content_love));
            loveFab.setImageBitmap(AppUtils.getBitmap(this, R.mipmap.content_love));
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed after super.onDestroy and must not be used afterwards.
        super.onDestroy();
        webView.destroy();
    }
}
