/*
 * Shows a URL in a BrowserWebView. initComponents reads the URL, title and flags from the launch
 * intent extras, or from the saved-state bundle after recreation. It then adds a scheme if the URL
 * lacks one, sets up the web view and its callbacks, and calls initListener. initListener sets the
 * title and loads the page, using a POST when form parameters were given. The hardware back key
 * walks web history, while the back button and onBackPressed close the screen. onSaveInstanceState
 * writes the same keys that restore reads.
 */
package com.cylerix.android.keepsafe.ui.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cylerix.android.keepsafe.R;
import com.cylerix.android.keepsafe.ui.base.BaseActivity;
import com.syvitia.common.BuildCfg;
import com.syvitia.common.DeviceUtil;
import com.syvitia.common.MLog;
import com.pelrivik.android.base.coustom.widget.web.BrowserWebView;
import com.pelrivik.android.base.coustom.widget.web.BrowserWebViewClient;
import com.pelrivik.android.base.utils.ObjectUtils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class BrowserWebActivity extends BaseActivity {
    String url;
    String title;
    private String originalUrl;
    protected BrowserWebView webView;
    private ProgressBar progressBar;
    private HashMap<String, String> postParameters;
    boolean hideMore;
    boolean changeTitle = true; //是否需要根据WebView加载得到的title来设置当前页面的title
    protected boolean enableScore = false;
    private boolean fromCollect = false;
    private ViewGroup webContainer;
    private Intent launchIntent;
    private boolean isGame = false;
    private String gameId;
    private boolean showReport = false;
    private RelativeLayout progressView;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context. Only four extras are set
     * here; the rest fall back to their defaults in initComponents.
     */
    public static void start(Context context, String title, String url, boolean hideMore, boolean changeTitle) {
        Intent intent = new Intent(context, BrowserWebActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extrs_title", title);
        intent.putExtra("extrs_url", url);
        intent.putExtra("extrs_ishide_more", hideMore);
        intent.putExtra("extrs_is_changetitle", changeTitle);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        // Overrides the content layout directly, so BaseActivity's getLayoutId is not used here.
        return com.keep.android.antiviruslite.R.layout.activity_browser;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    private void initWebView() {
        // The title bar starts with the launch title; onTitle may replace it once the page reports
        // its own. progressView stays visible until progress reaches 100.
        initStatusBar();
        titleBar.setSubPageTitle(title);
        webView = findViewById(R.id.browser_webview);
        progressBar = findViewById(R.id.browser_loadingBar);
        progressView = findViewById(R.id.progress_view);
        progressView.setVisibility(View.VISIBLE);
        webContainer = findViewById(R.id.fl_container);
        webView.initSettings();
        webView.setWebViewClient(new BrowserWebViewClient(getApplicationContext()) {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if (url != null) {
                    // A page whose URL contains the noData article path turns hideMore on.
                    if (url.contains("/Article/noData/") || url.contains("/article/noData/")) {
                        hideMore = true;
                    }
                }
                // Checks the field rather than the callback argument because onDestroy nulls the
                // field. After destroy the script is therefore skipped. Otherwise each finished
                // page hands its body HTML to window.android.showSource.
                if (BrowserWebActivity.this.webView != null) {
                    BrowserWebActivity.this.webView.loadUrl("javascript:window.android.showSource(document.body.innerHTML);");
                }
            }
        });

        webView.setWebViewOnLoadListener(new BrowserWebView.WebViewOnLoadListener() {
            @Override
            public void onProgress(int progress) {
                // For example, 40 shows the bar at 40, and 100 hides both the bar and the overlay.
                if (progress < 100) {
                    progressBar.setProgress(progress);
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    progressView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTitle(String title) {
                if (changeTitle && !TextUtils.isEmpty(title)) {
                    // Stores the page title in the field as well, so onSaveInstanceState keeps it
                    // across recreation.
                    BrowserWebActivity.this.title = title;
                    BrowserWebActivity.this.setTitle(title);
                }
            }
        });
    }

    @SuppressLint("DefaultLocale")
    private void addSchemeIfMissing() {
        if (!TextUtils.isEmpty(url) && !url.toLowerCase().contains("http://") && !url.toLowerCase().contains("https://")) {
            url = "http://" + url;
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        if (null != webView) {
            webView.onResume();
        }
    }

    private void reportGameDuration() {
        if (isGame && !ObjectUtils.isEmpty(gameId)) {
            System.currentTimeMillis();
        }
    }

    @Override
    protected void initComponents(Bundle savedInstanceState) {
        // A null bundle means a fresh launch, so values come from the intent with explicit
        // defaults. Otherwise they come from the keys written in onSaveInstanceState.
        if (null == savedInstanceState) {
            launchIntent = getIntent();
            url = launchIntent.getStringExtra("extrs_url");
            title = launchIntent.getStringExtra("extrs_title");
            postParameters = (HashMap) launchIntent.getSerializableExtra("extrs_parameters");
            hideMore = launchIntent.getBooleanExtra("extrs_ishide_more", false);
            changeTitle = launchIntent.getBooleanExtra("extrs_is_changetitle", true);
            enableScore = launchIntent.getBooleanExtra("extrs_is_enable_score", false);
            showReport = launchIntent.getBooleanExtra("extrs_isshow_report", false);
            fromCollect = launchIntent.getBooleanExtra("extrs_is_from_collect", false);
            isGame = launchIntent.getBooleanExtra("extrs_is_game", false);
            gameId = launchIntent.getStringExtra("extrs_game_id");
        } else {
            url = savedInstanceState.getString("extrs_url");
            title = savedInstanceState.getString("extrs_title");
            postParameters = (HashMap) savedInstanceState.getSerializable("extrs_parameters");
            hideMore = savedInstanceState.getBoolean("extrs_ishide_more");
            changeTitle = savedInstanceState.getBoolean("extrs_is_changetitle");
            enableScore = savedInstanceState.getBoolean("extrs_is_enable_score", false);
            showReport = savedInstanceState.getBoolean("extrs_isshow_report", false);
            fromCollect = savedInstanceState.getBoolean("extrs_is_from_collect", false);
            isGame = savedInstanceState.getBoolean("extrs_is_game", false);
            gameId = savedInstanceState.getString("extrs_game_id");
        }

        // WebView content debugging is switched on only for debug builds on KitKat or later.
        if (BuildCfg.isDebug && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Keeps the URL as passed in, before a scheme is added, so initListener can use it as a
        // fallback title.
        originalUrl = url;
        addSchemeIfMissing();
        initWebView();
        // This is where the page actually loads. initComponents calls it directly once the web
        // view exists.
        initListener();
    }

    @Override
    protected void initListener() {
        // With showReport off, the launch title is used. If there is none, phones show the raw
        // original URL and tablets show nothing.
        if (!showReport) {
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            } else if (!DeviceUtil.isTablet(this)) {
                setTitle(originalUrl);
            }
        }
        if (!TextUtils.isEmpty(url)) {
            // Removes tabs and line breaks, then trims. The cleaned value is stored back into url,
            // which onKeyDown later compares against.
            url = url.replaceAll("[\t\n\r]", "").trim();
            if (null == postParameters) {
                if (webView != null) {
                    webView.loadUrl(url);
                }
            } else {
                loadUrlAndPostData(url, postParameters);
            }
        }
    }

    /**
     * Builds a form body in which only the values are URL-encoded, with a trailing "&". For
     * example, {q: "a b"} becomes "q=a+b&". Any error, including a null map, is logged instead of
     * thrown.
     */
    public void loadUrlAndPostData(final String url, Map<String, String> params) {
        try {
            String paramsStr = "";
            for (Map.Entry<String, String> entry : params.entrySet()) {
                paramsStr += entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "UTF-8") + "&";
            }
            if (webView != null) {
                webView.postUrl(url, paramsStr.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable e) {
            MLog.logError("Browser loadUrlAndPostData:" + e.getMessage());
        }
    }

    @Override
    public void onBackClick() {
        // Closes the screen directly; only the hardware back key in onKeyDown goes back through
        // web history.
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            addStatusBar(true);
        } else {
            //横屏
            addStatusBar(false);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onDestroy() {
        reportGameDuration();
        try {
            if (webView != null) {
                // Stops loading and removes the view from its container before destroying it.
                // destroy runs only when the container was found. The field is nulled either way,
                // and super.onDestroy still runs if teardown throws.
                webView.stopLoading();
                webView.removeAllViews();
                if (webContainer != null) {
                    webContainer.removeView(webView);
                    webView.destroy();
                }
                webView = null;
            }
        } catch (Throwable e) {
            MLog.logErrorWithTag("link", "onDestroy_catch:" + e.getMessage());
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to one step per key press. For example, after loading A
        // and opening B: back moves to A and sets url to B, and back at A finishes because
        // canGoBack is false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (webView != null && webView.getUrl() != null && webView.canGoBack() && !webView.getUrl()
                .equals(url)) { // webview can go backward, not the first request
                // set url as current webview url
                url = webView.getUrl();
                webView.goBack();
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        super.onPause();
        // Pauses the web view to match the webView.onResume call in onResume.
        if (null != webView) {
            webView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("extrs_title", title);
        // Saves the current url, which may be the cleaned or back-navigated value, so recreation
        // reloads that page.
        outState.putString("extrs_url", url);
        outState.putSerializable("extrs_parameters", postParameters);
        outState.putBoolean("extrs_ishide_more", hideMore);
        outState.putBoolean("extrs_is_changetitle", changeTitle);
        outState.putBoolean("extrs_isshow_report", showReport);
        outState.putBoolean("extrs_is_from_collect", fromCollect);
        outState.putBoolean("extrs_is_enable_score", enableScore);
        outState.putBoolean("extrs_is_game", isGame);
        outState.putString("extrs_game_id", gameId);
    }
}
