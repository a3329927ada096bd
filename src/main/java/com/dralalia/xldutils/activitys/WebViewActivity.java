/*
 * Screen that shows the page named by the "url" intent extra beneath the shared title bar.
 * initViews enables JavaScript and copies each page title into the title bar while
 * isTitleUpdateEnabled returns true. It shows a loading view from page start until page finish.
 * Link navigation is taken over: URLs starting with "joinuser" go out as an ACTION_VIEW intent,
 * and all others load in the same WebView. onDestroy stops and destroys the WebView after the base
 * class has released its binding.
 */
package com.dralalia.xldutils.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dralalia.xldutils.R;
import com.dralalia.xldutils.utils.LogUtils;

public class WebViewActivity extends BaseTitleActivity {

    private WebView webView;
    private View loadingView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews() {
        super.initViews();

        webView = findView(R.id.webView);
        loadingView = findView(R.id.ll_loading);

        // A missing extra becomes an empty string, which is still passed to loadUrl below.
        String url = getIntent().getStringExtra("url");
        if (url == null) {
            url = "";
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // Subclasses can return false from isTitleUpdateEnabled to keep a fixed title.
                if (isTitleUpdateEnabled()) {
                    setTitleText(title);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Hidden on every finished page, including pages loaded through the redirect
                // handling below.
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                LogUtils.d(url);
                if (!TextUtils.isEmpty(url)) {
                    if (url.startsWith("joinuser")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } else {
                        // Qualified because the parameter named webView shadows the field.
                        WebViewActivity.this.webView.loadUrl(url);
                    }
                }
                return true;
            }
        });
        webView.loadUrl(url);
    }

    protected boolean isTitleUpdateEnabled() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loading is stopped and child views are removed before destroy is called.
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
    }
}
