/*
 * Shows a search fragment in its container and listens for the bundles that child emits. Bundles
 * carrying an add-goods, coupon or member result are passed upward unchanged through setBundle. A
 * bundle with only "fragment_router" resolves a fragment class through Navigator and shows it in
 * the same container with that bundle as arguments. That fragment is then observed the same way,
 * so a chain of pages keeps reporting here. Bundles posted to this fragment with "input_content"
 * are renamed to "EXTRA_SCAN_RESULT" and handed to the search fragment.
 */
package com.youzan.retail.scanner.ui;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.scanner.R;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

/**
 * @description 扫码主页，统一管理扫码流程，实例化可注入扫码的fragment以及新增fragment链，实例化直接向上级透传结果
 */
@Nav
public class ScannerHomeFragment extends BaseFragment {
    /**
     * Set only by showSearchFragment; fragments opened through "fragment_router" are never stored
     * here, so scan results are delivered to the search fragment rather than to the page currently
     * shown.
     */
    private BaseFragment currentFragment;

    /**
     * Recursive: every fragment opened from a router bundle gets this same observer, so a chain of
     * any length reports back to this host.
     */
    private void observeRouterResults(@NonNull final BaseFragment fragment) {
        fragment.observe(this, new Observer<Bundle>() {
            @Override
            public void onChanged(@Nullable Bundle bundle) {
                if (bundle != null) {
                    String nextFragmentRouter = bundle.getString("fragment_router");
                    final String addGoodsResult = bundle.getString("EXTRA_ADD_GOODS");
                    final String couponCode = bundle.getString("EXTRA_VERIFICATION_MEMBER_COUPON");
                    final String memberId = bundle.getString("EXTRA_MEMBER_ID");
                    // The checks run in order, and a router string is followed only when all three
                    // result keys are empty; a bundle with both "EXTRA_MEMBER_ID" and
                    // "fragment_router" is forwarded, not navigated.
                    if (!TextUtils.isEmpty(addGoodsResult)) {
                        setBundle(bundle);
                    } else if (!TextUtils.isEmpty(couponCode)) {
                        setBundle(bundle);
                    } else if (!TextUtils.isEmpty(memberId)) {
                        setBundle(bundle);
                    } else if (!TextUtils.isEmpty(nextFragmentRouter)) {
                        // The received bundle becomes the arguments of the resolved fragment,
                        // which is how a scan page's "input_content" reaches the type selection
                        // page.
                        BaseFragment nextFragment = getChildYzFragmentManager()
                                .showFragment(getContext(),
                                        R.id.scanner_home_base_container,
                                        Navigator.findTypedClass(nextFragmentRouter, BaseFragment.class),
                                        bundle,
                                        2);
                        // Without this, results from the newly shown fragment would never reach
                        // this host.
                        observeRouterResults(nextFragment);
                    }
                }
            }
        });
    }

    /**
     * Shows a new search fragment with no arguments and re-points currentFragment to it, so later
     * scan results go to this instance.
     */
    private void showSearchFragment() {
        currentFragment = getChildYzFragmentManager()
                .showFragment(getContext(),
                        R.id.scanner_home_base_container,
                        ScannerSearchFragment.class,
                        null,
                        3);
        observeRouterResults(currentFragment);
    }

    @Override
    public void onBundlePosted(final Bundle bundle) {
        super.onBundlePosted(bundle);
        // Only bundles with this key restart the flow; any other posted bundle just goes to the
        // base handler.
        if (bundle.containsKey("SCANNER_NEW_INSTANCE")) {
            showSearchFragment();
        }
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        // Passes the hidden state to whichever child fills the container, so that child can react
        // to being shown or hidden.
        final BaseFragment fragment = getChildYzFragmentManager().findFragment(R.id.scanner_home_base_container);
        if (fragment != null) {
            fragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onViewCreated(final View view,
                              @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The search fragment is created before the observer below, so currentFragment is normally
        // set when a result arrives.
        showSearchFragment();

        // new scan result from next page
        observe(this, new Observer<Bundle>() {
            @Override
            public void onChanged(@Nullable Bundle bundle) {
                if (bundle != null && !TextUtils.isEmpty(bundle.getString("input_content"))) {
                    // Bundles without text are dropped; if no search fragment exists yet, the
                    // result is also dropped.
                    Bundle resultBundle = new Bundle();
                    resultBundle.putString("EXTRA_SCAN_RESULT", bundle.getString("input_content"));
                    if (currentFragment != null) {
                        currentFragment.setBundle(resultBundle);
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.scanner_home_fragment;
    }
}
