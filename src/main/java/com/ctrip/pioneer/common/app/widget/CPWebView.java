/*
 * A WebView subclass whose constructors only delegate, so initWebView must be called separately to
 * apply the app's settings. That method clears the cache, history and form data, turns off file
 * and mixed-content access, enables JavaScript, sets up zoom and wide-viewport layout, and removes
 * the searchBoxJavaBridge_ interface through disableSecurityRisk.
 */
package com.ctrip.pioneer.common.app.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 可复用的WebView
 */
public class CPWebView extends WebView {

    public CPWebView(Context context) {
        super(context);
    }

    public CPWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CPWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CPWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void initWebView() {

        // Setting WebView
        this.clearCache(true);
        this.setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = this.getSettings();
        webSettings.setAllowFileAccess(false);
        webSettings.setSavePassword(false);
        webSettings.setPluginState(WebSettings.PluginState.OFF);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        // Mixed-content mode exists only from API 21, so older devices skip it; NEVER_ALLOW
        // refuses HTTP subresources on HTTPS pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // The file-URL access flags exist only from API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        disableSecurityRisk();        // remove the system injected javascript interface
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setAppCacheEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Pinch zoom works through the built-in controls, while the on-screen zoom buttons stay
        // hidden.
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // History and form data are cleared so a reused view starts with no back stack or entries
        // from an earlier page.
        this.clearHistory();
        this.clearFormData();

        // Lets pages set their layout width through a viewport meta tag instead of using the
        // view's own width.
        webSettings.setUseWideViewPort(true);

        // zoom out to fit the content width when the page is loaded
        webSettings.setLoadWithOverviewMode(true);
        //Disable the ability to save form data
        webSettings.setSaveFormData(false);
        //Scrollbars drawn inside, overlaying the content
        this.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
    }

    //remove the "searchBoxJavaBridge_" javascript interface exposed by the system
    private void disableSecurityRisk() {
        // removeJavascriptInterface is available from API 11, so the call is guarded by that
        // level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.removeJavascriptInterface("searchBoxJavaBridge_");
        }
    }
}
