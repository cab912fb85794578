/*
 * Hosts a preview area whose child fragment is swapped or fed according to the bundles this
 * fragment receives. onViewCreated sets a routing bundle and shows the seven-inch preview first.
 * After that, onBundleReceived either swaps the child through switchPreview when
 * EXTRA_PREVIEW_CHANGE is present, or hands the bundle to currentFragment when
 * EXTRA_PREVIEW_RESULT is present. currentFragment is the only state, and forwarding relies on it
 * having been set by onViewCreated or switchPreview.
 */
package com.youzan.retail.settings.ui;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.settings.R;
import com.youzan.router.annotation.Nav;

@Nav
public class SubPreviewFragment extends AbsBarFragment {

    /**
     * The child last placed in preview_container, and the receiver of forwarded result bundles.
     */
    private BaseFragment currentFragment;

    // 7: seven-inch preview; 140 / 141: fourteen-inch idle / cashier preview
    private void switchPreview(int type) {
        // Any value other than 7, 140 or 141 leaves the current preview and currentFragment
        // unchanged.
        if (type == 7) {
            // replaceFragment returns the fragment now in preview_container, and that return value
            // becomes the new forwarding target.
            BaseFragment baseFragment = getChildYzFragmentManager().replaceFragment(getContext(),
                                            R.id.preview_container,
                                            SubSevenPreviewFragment.class, null,
                                            2);
            if (currentFragment != baseFragment) {
                currentFragment = baseFragment;
            }
        } else if (type == 140) {
            BaseFragment baseFragment = getChildYzFragmentManager().replaceFragment(getContext(),
                                        R.id.preview_container,
                                        SubFourteenPreviewIdelFragment.class, null,
                                        2);
            if (currentFragment != baseFragment) {
                currentFragment = baseFragment;
            }
        } else if (type == 141) {
            BaseFragment baseFragment = getChildYzFragmentManager().replaceFragment(getContext(),
                                            R.id.preview_container,
                                            SubFourteenPreviewCashierFragment.class, null,
                                            2);
            if (currentFragment != baseFragment) {
                currentFragment = baseFragment;
            }
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.setting_sub_preview_fragment;
    }

    @Override
    public void onBundleReceived(@NonNull Bundle bundle) {
        super.onBundleReceived(bundle);
        // The change key is checked first, so a bundle carrying both keys switches the preview and
        // is not forwarded. For example, {EXTRA_PREVIEW_CHANGE=140} shows
        // SubFourteenPreviewIdelFragment.
        if (bundle.containsKey("EXTRA_PREVIEW_CHANGE")) {
            int previewType = bundle.getInt("EXTRA_PREVIEW_CHANGE");
            switchPreview(previewType);
        } else if (bundle.containsKey("EXTRA_PREVIEW_RESULT")) {
            // The whole bundle is passed on, including any type, text or image keys that the child
            // reads.
            currentFragment.postBundle(bundle);
        }
    }

    @Nullable
    @Override
    protected String getBackText() {
        return getString(R.string.setting_title_sub_setting);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.setting_sub_preview_title);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The observer ignores every bundle it receives.
        observe(this, new Observer<Bundle>() {
            @Override
            public void onChanged(@android.support.annotation.Nullable Bundle bundle) {

            }
        });

        // Supplies the TO_DETAIL_ROUTER route to setBundle.
        Bundle args = new Bundle();
        args.putString("TO_DETAIL_ROUTER", "settings/setting_sub_main_detail");
        setBundle(args);

        // Showing the seven-inch preview here gives currentFragment a value before any result
        // bundle can be forwarded.
        currentFragment = getChildYzFragmentManager().replaceFragment(getContext(),
                                                    R.id.preview_container,
                                                SubSevenPreviewFragment.class, null,
                                                3);
    }
}
