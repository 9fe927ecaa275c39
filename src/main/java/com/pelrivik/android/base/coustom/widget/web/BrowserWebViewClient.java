/*
 * Decides how a page's navigations are handled: web links are reloaded in the same view, APK links
 * and market, mail and phone links go to SystemActionUtil.openUrl, and anything else is dropped.
 * When a page finishes, images are unblocked, and if the finished address is an APK or app link it
 * is opened once; opened addresses are remembered for the life of this client. When the device has
 * no network, a load error is replaced with an error message page.
 */
package com.pelrivik.android.base.coustom.widget.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvitia.common.DeviceUtil;
import com.pelrivik.android.base.R;
import com.pelrivik.android.base.utils.SystemActionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrowserWebViewClient extends WebViewClient {

    private static final String[] webSchemes = {"http://", "https://", "ftp://"};
    private static final String[] appSchemes = new String[]{"market://", "mailto:", "tel:"};
    /**
     * Created on the first downloadOrOpen call. It holds each address already opened after a
     * finished page, compared exactly as given.
     */
    private List<String> downloadedUrls;

    /**
     * Separate from BrowserWebView's header map, and used for every web link followed in
     * shouldOverrideUrlLoading.
     */
    private Map<String, String> headers = new HashMap<>();


    public BrowserWebViewClient(Context context) {
    }

    /**
     * Opens a URL only if a linear equals search does not find it in downloadedUrls. For example,
     * a page finishing at a.apk twice opens it on the first call and does nothing on the second.
     */
    private void downloadOrOpen(Context ctx, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        boolean isNewUrl = false;
        int urlCount = 0;
        if (downloadedUrls != null) {
            urlCount = downloadedUrls.size();
            isNewUrl = true;
            for (int i = 0; i < urlCount; i++) {
                if (downloadedUrls.get(i).equals(url)) {
                    isNewUrl = false;
                    break;
                }
            }
        } else {
            downloadedUrls = new ArrayList<>();
            isNewUrl = true;
        }

        if (isNewUrl) {
            downloadedUrls.add(url);
            SystemActionUtil.openUrl(ctx, url);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if (view == null) {
            return;
        }
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        super.onPageFinished(view, url);
        view.getSettings().setBlockNetworkImage(false);
        // Matching is case-insensitive, so FILE.APK counts, but the URL is opened in its original
        // case.
        String lowerUrl = url.toLowerCase();
        if (lowerUrl.endsWith(".apk")) {
            downloadOrOpen(view.getContext(), url);
        } else {
            for (String appScheme : appSchemes) {
                if (lowerUrl.startsWith(appScheme)) {
                    downloadOrOpen(view.getContext(), url);
                    break;
                }
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (view == null) {
            return;
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The page is replaced only when there is no connectivity, with the network_error string
        // loaded as HTML; other errors keep WebView's default handling.
        if (!DeviceUtil.isNetworkAvailable(view.getContext())) {
            view.loadDataWithBaseURL("", view.getContext().getString(R.string.network_error), "text/html", "UTF-8", "");
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (view == null) {
            return;
        }
        super.onReceivedSslError(view, handler, error);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String rawUrl) {
        // Returning true here and everywhere below means WebView never loads a URL by itself, and
        // null or empty URLs are simply dropped.
        if (rawUrl == null || rawUrl.length() == 0 || view == null)
            return true;

        String url = rawUrl.trim();

        if (url.contains("type=eventlisten")) {
            // event listener URL: split on "event_id", result not used further
            String[] first = url.split("event_id");
            if (first != null && first.length > 0) {
            }
        }

        // Each tap opens the link again; the remembered list only keeps a finished page from
        // opening the same link twice.
        if (url.toLowerCase().endsWith(".apk")) {
            SystemActionUtil.openUrl(view.getContext(), url);
            return true;
        }
        for (String scheme : appSchemes) {
            if (url.toLowerCase().startsWith(scheme)) {
                SystemActionUtil.openUrl(view.getContext(), url);
                return true;
            }
        }

        for (String scheme : webSchemes) {
            if (url.toLowerCase().startsWith(scheme)) {
                view.loadUrl(url, headers);
                return true;
            }
        }
        // Any other scheme, such as javascript: or file:, is neither loaded nor opened.
        return true;
    }

}
