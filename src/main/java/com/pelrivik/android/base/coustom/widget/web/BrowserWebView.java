/*
 * WebView subclass that applies one fixed set of settings and installs its own view client and
 * chrome client in initSettings. Single-argument loads go through this view's header map, and
 * progress and title listeners are routed through the chrome client. initSettings must run before
 * setWebViewOnLoadListener, because the chrome client is only created there.
 */
package com.pelrivik.android.base.coustom.widget.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.collection.ArrayMap;

import java.util.Map;

/**
 * 本地WebView封装
 */
public class BrowserWebView extends WebView {

    private Map<String, String> headers = new ArrayMap<>();
    private BrowserWebChromeClient chromeClient;

    public BrowserWebView(Context context) {
        this(context, null);
    }

    public BrowserWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NORMAL);
        // Network images stay blocked until BrowserWebViewClient.onPageFinished turns blocking off
        // for the view.
        settings.setBlockNetworkImage(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setAppCacheEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        setWebViewClient(new BrowserWebViewClient(getContext()));
        chromeClient = new BrowserWebChromeClient();
        setWebChromeClient(chromeClient);
    }

    @Override
    public void loadUrl(String url) {
        // Every single-argument load is sent with this view's header map. The client's own in-page
        // navigations use a separate map.
        super.loadUrl(url, headers);
    }

    public void setWebViewOnLoadListener(WebViewOnLoadListener listener) {
        // Before initSettings has run, the listener is silently ignored.
        if (chromeClient != null) {
            chromeClient.setOnLoadListener(listener);
        }
    }

    public interface WebViewOnLoadListener {
        void onProgress(int process);

        void onTitle(String newTitle);
    }
}
