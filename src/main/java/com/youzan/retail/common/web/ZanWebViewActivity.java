/*
 * After super.onCreate, onCreate reads both extras, looks up the web view by id, turns on
 * JavaScript and loads the URL. The back key then walks the page's history before it leaves the
 * screen.
 */
package com.youzan.retail.common.web;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.youzan.retail.common.R;
import com.youzan.retail.common.base.AbsBaseActivity;

/**
 * Shows a web page inside the app: the link in "WEB_VIEW_URL", under the title in
 * "WEB_VIEW_TITLE" when one is given; links stay inside.
 */
public class ZanWebViewActivity extends AbsBaseActivity {

    private WebView webView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.common_web_view;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("WEB_VIEW_TITLE");
        // A missing or empty title keeps the screen's default title.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        webView = (WebView) findViewById(R.id.common_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, following a link would hand the URL to another app; a plain
        // client loads it in this view.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("WEB_VIEW_URL");
        // Without a URL the view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press before onCreate has found the view; the activity's
        // own back handling runs only once the page history is used up.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
