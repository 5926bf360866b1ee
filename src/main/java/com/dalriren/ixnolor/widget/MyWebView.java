/*
 * Stacks WebViews inside a frame so that a link to a URL not yet opened gets a new full-size
 * WebView on top, and going back pops the top one. webViews, urlList and the frame's children stay
 * index-aligned: addWeb appends to all three, and removeViewAt removes the same index from all
 * three and destroys that WebView. Only the top WebView is meant to run: it is paused before a new
 * one is pushed and resumed when a view above it is removed. A ProgressChangedListener is told
 * when loading starts, when a page finishes and when a view is popped.
 */
package com.dalriren.ixnolor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MyWebView extends FrameLayout {

    /**
     * Runs parallel to the frame's children, so only addWeb should add children; any other child
     * would make removeViewAt drop the wrong list entries.
     */
    private List<WebView> webViews = new ArrayList<>();
    /**
     * URLs already opened, one per WebView, which shouldOverrideUrlLoading checks to decide
     * whether to push a new view.
     */
    private List<String> urlList = new ArrayList<>();
    private ProgressChangedListener mProgressChangedListener;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Pauses the current top view, then builds, loads and pushes a new WebView for url. Network
     * images stay blocked until MyWebChromeClient sees progress 100.
     */
    public void addWeb(String url) {
        if (mProgressChangedListener != null) {
            mProgressChangedListener.webViewLoading();
        }
        // Must run before the new view is appended, because onPause acts on the last entry of
        // webViews.
        onPause();
        WebView webView = new WebView(getContext());
        webView.getSettings().setBlockNetworkImage(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl(url);
        addView(webView);
        webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webViews.add(webView);
        urlList.add(url);
    }

    /**
     * Pops the top WebView only when another stays beneath it; with one view left it returns false
     * so the caller can handle back itself.
     */
    public boolean goBack() {
        int count = getChildCount();
        if (count > 1) {
            removeViewAt(count - 1);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Removing at index 0 each time clears every child, and index 0 also keeps removeViewAt from
     * resuming anything.
     */
    public void onDestroy() {
        if (webViews.size() == 0) return;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            removeViewAt(0);
        }
    }

    public void onPause() {
        if (webViews.size() == 0) return;
        webViews.get(webViews.size() - 1).onPause();
    }

    public void onResume() {
        if (webViews.size() == 0) return;
        webViews.get(webViews.size() - 1).onResume();
    }

    /**
     * Removing index 2 of 3 views shrinks the lists to 2, and onResume then wakes the new top at
     * index 1; removing index 0 skips the resume.
     */
    @Override
    public void removeViewAt(int index) {
        urlList.remove(index);
        webViews.get(index).destroy();
        webViews.remove(index);
        if (mProgressChangedListener != null) {
            mProgressChangedListener.webViewProgressChanged();
        }
        if (index > 0) {
            onResume();
        }
        super.removeViewAt(index);
    }

    public static class MyWebChromeClient extends WebChromeClient {
        private MyWebChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Lifts the image block set in addWeb once the page reports full progress.
            if (newProgress >= 100) {
                view.getSettings().setBlockNetworkImage(false);
            }
        }
    }

    public class MyWebViewClient extends WebViewClient {

        private MyWebViewClient() {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (mProgressChangedListener != null) {
                mProgressChangedListener.webViewProgressChanged();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("MyWebViewClient", "shouldOverrideUrlLoading: "+url );
            //加载的链接地址
            if (!urlList.contains(url)) {
                // An unseen URL opens in a new stacked view, and returning true stops the current
                // view from loading it; a URL already in the stack goes to the default handling.
                addWeb(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view,url);
        }
    }

    public void setmProgressChangedListener(ProgressChangedListener mProgressChangedListener) {
        this.mProgressChangedListener = mProgressChangedListener;
    }

    public interface ProgressChangedListener {

        void webViewProgressChanged();

        void webViewLoading();
    }



}
