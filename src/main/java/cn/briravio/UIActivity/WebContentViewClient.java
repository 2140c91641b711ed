/*
 * Installed by a WebContentActivity, which it calls back whenever a page is done.
 */
package cn.briravio.UIActivity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links of the article page inside the WebView and hides the loading dialog once the page
 * has loaded.
 */
class WebContentViewClient extends WebViewClient {
    final WebContentActivity activity;

    WebContentViewClient(WebContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true makes this WebView load the link itself;
        // returning true without the loadUrl call would load nothing.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs for every finished load, including pages reached by following links.
        activity.hideLoading();
    }
}
