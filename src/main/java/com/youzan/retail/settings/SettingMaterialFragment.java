/*
 * Shows a fixed H5 page inside a child ZanWebViewFragment under a custom title bar. The menu
 * shares that page, and the back button walks the WebView history before closing the activity. The
 * views are bound through R2 ids by the generated ViewBinding, and the layout comes from
 * getLayoutId.
 */
package com.youzan.retail.settings;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.share.ShareUtil;
import com.youzan.retail.common.web.ZanWebViewFragment;
import com.youzan.router.annotation.Nav;

@Nav
public class SettingMaterialFragment extends BaseFragment {

    @BindView(R2.id.web_view_back) ImageView mBackImageView;
    @BindView(R2.id.web_view_title) TextView mTitleTextView;
    @BindView(R2.id.web_view_menu) TextView mMenuTextView;

    /**
     * Set in onViewCreated and read by handleBack, so handleBack must not run before the view is
     * created.
     */
    ZanWebViewFragment webViewFragment;

    @OnClick(R2.id.web_view_menu)
    void onShareClick(View view){
        // The title and description both use the same string resource, and the image and link are
        // fixed, so every share looks the same.
        ShareUtil.builder(getContext())
                .setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
                .setTitleRes(R.string.setting_material_device)
                .setDescriptionRes(R.string.setting_material_device)
                .setImageUrl("https://img.cdn.example/upload_files/2016/09/12/147361252999321574.jpeg")
                .setLinkUrl("https://h5.shop.example/v2/feature/2ZvyCw9mNH")
                .share();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleTextView.setText(R.string.setting_material);
        // Requires the fragment to have been created with an arguments bundle; the URL is added to
        // that same bundle, which is handed to the child fragment.
        Bundle webViewBundle = getArguments();
        webViewBundle.putString("WEB_VIEW_URL", "https://h5.shop.example/v2/feature/2ZvyCw9mNH");
        // The child is placed in the web_view_content container and its reference kept so back
        // presses can query its WebView.
        webViewFragment = getChildYzFragmentManager()
                .addFragment(getContext(), R.id.web_view_content, ZanWebViewFragment.class, webViewBundle, 3);

        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBack();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void handleBack() {
        // Goes back one page while the WebView has history; once it has none, or the WebView is
        // not yet available, the hosting activity is finished if still attached.
        if (webViewFragment.getWebView() != null && webViewFragment.getWebView().canGoBack()) {
            webViewFragment.getWebView().goBack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_fragment_material;
    }
}
