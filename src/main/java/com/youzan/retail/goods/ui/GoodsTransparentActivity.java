package com.youzan.retail.goods.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.arch.lifecycle.Observer;
import android.support.v4.app.Fragment;

import com.youzan.retail.common.base.BaseActivity;
import com.youzan.retail.common.base.BaseFragment;

/**
 * A see-through screen that shows one fragment page over the caller: the fragment class and its
 * arguments come with the intent; the page sets this screen's result and closes it. A page that
 * hands out a bundle naming EXTRA_FRAGMENT_CLASS_NAME gets that page shown over it (launch mode
 * EXTRA_LAUNCH_MODE, YzFragmentManager's flags) with the bundle as its arguments; back goes to the
 * page under it unless the top page keeps itself (canPop).
 */
public class GoodsTransparentActivity extends BaseActivity {

    public static final String EXTRA_FRAGMENT_CLASS = "EXTRA_FRAGMENT_CLASS_NAME";
    public static final String EXTRA_FRAGMENT_ARGS = "EXTRA_FRAGMENT_ARGS";

    public static void startForResult(Fragment from, Class<? extends Fragment> page, @Nullable Bundle args, int requestCode) {
        Intent intent = new Intent(from.getContext(), GoodsTransparentActivity.class);
        // The page class goes in as a Serializable extra and is read back as one in onCreate.
        intent.putExtra(EXTRA_FRAGMENT_CLASS, page);
        intent.putExtra(EXTRA_FRAGMENT_ARGS, args);
        from.startActivityForResult(intent, requestCode);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the first page is not shown again; it is shown only on a fresh launch.
        if (savedInstanceState != null) {
            return;
        }
        Class<?> page = (Class<?>) getIntent().getSerializableExtra(EXTRA_FRAGMENT_CLASS);
        // An intent without a page class closes this screen at once.
        if (page == null) {
            finish();
            return;
        }
        // The first page always uses launch mode 3.
        show((Class<? extends BaseFragment>) page, getIntent().getBundleExtra(EXTRA_FRAGMENT_ARGS), 3);
    }

    @SuppressWarnings("unchecked")
    private void show(Class<? extends BaseFragment> page, @Nullable Bundle args, int launchMode) {
        getYzFragmentManager().showFragment(this, android.R.id.content, page, args, launchMode)
                .observe(this, new Observer<Bundle>() {
                    @Override
                    public void onChanged(@Nullable Bundle bundle) {
                        // A bundle without a page class is ignored. Otherwise the whole bundle,
                        // class key included, becomes the next page's arguments. A missing
                        // EXTRA_LAUNCH_MODE reads as 0.
                        if (bundle != null && bundle.getSerializable(EXTRA_FRAGMENT_CLASS) != null) {
                            show((Class<? extends BaseFragment>) bundle.getSerializable(EXTRA_FRAGMENT_CLASS), bundle,
                                    bundle.getInt("EXTRA_LAUNCH_MODE"));
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // If the top page's canPop is true, back does nothing more here.
        BaseFragment top = getYzFragmentManager().getTopFragment(android.R.id.content);
        if (top != null && top.canPop()) {
            return;
        }
        // With more than one page, the top page is removed. The last page closes the screen
        // through the default back handling.
        if (getYzFragmentManager().getFragmentCount(android.R.id.content) > 1) {
            getYzFragmentManager().popFragment(android.R.id.content);
        } else {
            super.onBackPressed();
        }
    }
}
