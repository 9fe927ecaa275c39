/*
 * Shows page JavaScript alerts in an app dialog and forwards load progress and page titles to an
 * optional listener. BrowserWebView sets that listener through setOnLoadListener after creating
 * this client.
 */
package com.pelrivik.android.base.coustom.widget.web;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pelrivik.android.base.R;
import com.pelrivik.android.base.coustom.dialog.DialogUtils;

public class BrowserWebChromeClient extends WebChromeClient {

    /**
     * Null until set, and each callback checks it, so progress and titles are dropped while no
     * listener is attached.
     */
    private BrowserWebView.WebViewOnLoadListener loadListener;

    public void setOnLoadListener(BrowserWebView.WebViewOnLoadListener onLoadListener) {
        loadListener = onLoadListener;
    }

    /**
     * Returning true tells WebView the alert is handled here. The page stays paused until
     * result.confirm(), and only the OK button calls it because the dialog cannot be cancelled.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        String title = view.getContext().getString(R.string.dialog_common_title);
        Dialog dialog = DialogUtils.buildDialog(view.getContext(), message, title, android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                result.confirm();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (loadListener != null) {
            loadListener.onProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Empty titles and titles beginning with data:text/html are not forwarded.
        if (loadListener != null && !TextUtils.isEmpty(title) && !title.startsWith("data:text/html")) {
            loadListener.onTitle(title);
        }
    }
}
