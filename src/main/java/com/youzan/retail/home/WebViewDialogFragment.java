package com.youzan.retail.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.youzan.retail.R;
import com.youzan.retail.common.base.BaseFragment;

/**
 * A web page in a popup over the current page: the "url" argument is loaded, links stay inside,
 * and the close button takes the popup away.
 */
public class WebViewDialogFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.home_popup_webview;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebView webView = (WebView) view.findViewById(R.id.home_popup_webview);
        // Followed links open inside the popup rather than in another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        Bundle args = getArguments();
        String url = args == null ? null : args.getString("url");
        // Without a "url" argument the popup opens empty but still has its close button.
        if (url != null) {
            webView.loadUrl(url);
        }
        view.findViewById(R.id.home_popup_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSelf();
            }
        });
    }
}
