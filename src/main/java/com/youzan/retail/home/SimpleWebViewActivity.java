package com.youzan.retail.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.youzan.retail.R;
import com.youzan.retail.common.base.AbsBaseActivity;
import com.youzan.router.annotation.Nav;

/**
 * Opens a web link (the http and https routes): the link the router was given ("router_url") is
 * loaded, links stay inside, and the page's title becomes the screen's title.
 */
@Nav
public class SimpleWebViewActivity extends AbsBaseActivity {

    private WebView webView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.home_simple_webview;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = (WebView) findViewById(R.id.home_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links in this view instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Each loaded page's title replaces the screen title, including pages reached
                // through links.
                setTitle(title);
            }
        });
        String url = getIntent().getStringExtra("router_url");
        // Without router_url the screen stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first; the screen closes only when there is no earlier page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
