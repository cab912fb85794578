/*
 * onViewCreated finds the web view, enables JavaScript and loads the URL from the arguments;
 * getWebView lets the host reach the view afterwards.
 */
package com.youzan.retail.common.web;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.youzan.retail.common.R;
import com.youzan.retail.common.base.BaseFragment;

/**
 * Shows the web page in the "WEB_VIEW_URL" argument inside a fragment; links stay inside.
 */
public class ZanWebViewFragment extends BaseFragment {

    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.common_web_view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (WebView) view.findViewById(R.id.common_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Missing arguments and a missing key both give null, which leaves the page blank.
        String url = getArguments() == null ? null : getArguments().getString("WEB_VIEW_URL");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Null until onViewCreated has run.
     */
    public WebView getWebView() {
        return webView;
    }
}
