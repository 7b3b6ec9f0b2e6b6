/*
 * Every callback in init reads the listener field at the moment it fires and skips a null one, so
 * setClientProxy works before or after init. Both onReceivedError overloads end in onError.
 * release clears the listener first, so callbacks fired while tearing down reach nobody.
 */
package com.melnodex.duonewslib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView for landing pages: init() turns on what pages need and reports page load, title,
 * errors and full-screen video to the WebViewListener set with setClientProxy.
 */
public class LoadingWebView extends WebView {
    /**
     * May be null; each callback checks it.
     */
    private WebViewListener listener;

    public LoadingWebView(Context context) {
        super(context);
    }

    public LoadingWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClientProxy(WebViewListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces any WebViewClient or WebChromeClient set before, so clients set earlier are lost;
     * it must run before loading for the settings to apply.
     */
    public void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Together with overview mode, pages are laid out at their own viewport width and then
        // zoomed out to fit the view.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (listener != null) {
                    listener.onPageStarted();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null) {
                    listener.onPageFinished();
                }
            }

            // Older overload without a request, so nothing here tells a page failure from a
            // resource failure.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only the page itself failing counts, not one of its resources.
                if (listener != null && request.isForMainFrame()) {
                    listener.onError();
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (listener != null) {
                    listener.onReceivedTitle(title);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                if (listener != null) {
                    listener.onShowCustomView(view, callback);
                }
            }

            @Override
            public void onHideCustomView() {
                if (listener != null) {
                    listener.onHideCustomView();
                }
            }
        });
    }

    /**
     * Stops loading and frees the page; the view is not usable afterwards.
     */
    public void release() {
        // Cleared first so that the callbacks set off by the steps below reach no listener.
        listener = null;
        stopLoading();
        setWebChromeClient(null);
        setWebViewClient(null);
        // The page is swapped for about:blank before child views are removed and destroy runs
        // last.
        loadUrl("about:blank");
        removeAllViews();
        destroy();
    }

    /**
     * Each method matches one client callback set up in init.
     */
    public interface WebViewListener {
        void onError();

        void onPageStarted();

        void onReceivedTitle(String title);

        void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

        void onPageFinished();

        void onHideCustomView();
    }
}
