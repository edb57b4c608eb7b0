/*
 * Shows one web page inside the app, with a title bar and a progress bar. Callers start it through
 * open, which packs the URL, title and back-key mode into the intent. onCreate reads those values
 * back, builds the view and loads the URL only when UrlUtils accepts it. The chrome client and the
 * view client drive the progress bar, and onKeyDown lets the back key walk the page history before
 * leaving.
 */
package com.ctrip.pioneer.common.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.android.common.utils.UrlUtils;
import com.ctrip.pioneer.common.R;
import com.ctrip.pioneer.common.app.widget.CPWebView;

@CustomActionBarActivity.HAddTitleBar
public class WebActivity extends CustomActionBarActivity {
    /**
     * Stays null when the URL was rejected, because the layout is then never inflated; onKeyDown
     * checks for this.
     */
    private CPWebView webView;
    private ProgressBar progress;
    public static final String EXTRA_URL = "Extra_WebActivity_URL";
    public static final String EXTRA_TITLE = "Extra_WebActivity_Title";
    public static final String EXTRA_CHECK_BACK_WEB = "Extra_WebActivity_CheckBackWeb";
    /**
     * Read from the intent in onCreate; true makes the back key step back through page history
     * before leaving the screen.
     */
    private boolean isCheckBackWeb;

    /**
     * 启动web界面
     *
     * @param checkBackWeb 点击后退按钮时，是否调用webview的goback
     */
    public static void open(@NonNull Activity activity, String title, String url, boolean checkBackWeb) {
        // The three extras written here are the ones onCreate reads; passing false for
        // checkBackWeb makes the back key skip page history.
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(WebActivity.EXTRA_URL, url);
        intent.putExtra(WebActivity.EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CHECK_BACK_WEB, checkBackWeb);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to true when the extra is absent, so an intent not built by open still gets
        // history navigation.
        isCheckBackWeb = getExtras().getBoolean(EXTRA_CHECK_BACK_WEB, true);
        final String url = getExtras().getString(EXTRA_URL, "");
        // For an invalid URL no content view is set and no views are looked up, so the screen
        // stays empty and both view fields stay null.
        if (UrlUtils.valid(url)) {
            setContentView(R.layout.common_web);
            webView = findViewById(R.id.webView);
            progress = findViewById(R.id.progress);
            setTitle(getExtras().getString(EXTRA_TITLE, ""));
            webView.initWebView();
            // Feeds the load percentage, 0 to 100, into the progress bar while a page loads.
            webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    if (progress != null) {
                        progress.setProgress(newProgress);
                    }
                }

            });

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // 页面在当前webview中打开，不交给浏览器
                    return false;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Each new page start shows the bar again and resets it to 0, since
                    // onPageFinished hid it after the previous page.
                    if (progress != null) {
                        progress.setVisibility(View.VISIBLE);
                        progress.setProgress(0);
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    if (progress != null) {
                        progress.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Any SSL certificate error cancels the load instead of continuing.
                    handler.cancel();
                }
            });
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = false;
        // Only key-down events are handled here, and only when history mode is on and the web view
        // exists.
        if (isCheckBackWeb && null != webView && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {

                // With no page history left, consume stays false and the back key goes on to the
                // superclass.
                if (webView.canGoBack()) {
                    webView.goBack();
                    consume = true;
                }
            }
        }
        // Any key not handled above, including back with nothing to go back to, is passed to
        // super.onKeyDown.
        if (!consume)
            consume = super.onKeyDown(keyCode, event);
        return consume;
    }
}
