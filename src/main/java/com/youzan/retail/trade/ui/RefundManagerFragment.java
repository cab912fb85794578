/*
 * Hosts the refund screens as child fragments in R.id.container and switches between them on
 * request. On creation it opens RefundDetailFragment from its own arguments, and bundles that
 * arrive later through onBundlePosted open it the same way. It also observes the SharedVM scoped
 * to itself. A child posts to the SharedVM of its parent fragment, and when that parent is this
 * fragment the bundle either names the next fragment class to show or asks this host to close.
 */
package com.youzan.retail.trade.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.SharedVM;
import com.youzan.retail.trade.R;
import com.youzan.router.annotation.Nav;

@Nav
public class RefundManagerFragment extends BaseFragment {

    /**
     * Bundle key holding the fully qualified class name of the child fragment to show; the class
     * must extend BaseFragment.
     */
    public static final String ROUTER_EXTRA = RefundManagerFragment.class.getName() + "/router";

    /**
     * Optional key for the launch mode passed to showFragment; when it is absent, 2 is used.
     */
    public static final String LAUNCH_MODE_EXTRA = RefundManagerFragment.class.getName() + "/launch_mode";

    public static final String FINISH_EXTRA = RefundManagerFragment.class.getName() + "/finish";

    @Override
    protected int getLayoutId() {
        return R.layout.layout_default_empty_view;
    }

    /**
     * Only the order number, refund id and auto-print flag are copied into fresh arguments, with
     * defaults of empty strings and false, so no other key of the incoming bundle reaches the
     * detail screen.
     */
    private void openRefundDetail(Bundle bundle) {
        Context context = getContext();
        if (bundle == null || context == null) {
            return;
        }
        String orderNum = bundle.getString("order_num", "");
        String refundId = bundle.getString("refund_id", "");
        boolean print = bundle.getBoolean("AUTO_PRINT", false);
        Bundle args = new Bundle();
        args.putString("order_num", orderNum);
        args.putString("refund_id", refundId);
        args.putBoolean("AUTO_PRINT", print);
        getChildYzFragmentManager().showFragment(context, R.id.container, RefundDetailFragment.class, args, 2);
    }

    @Override
    public void onBundlePosted(Bundle bundle) {
        super.onBundlePosted(bundle);
        openRefundDetail(bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewModelProviders.of(this)
                .get(SharedVM.class)
                .getData()
                .observe(this, new Observer<Bundle>() {
                    @Override
                    public void onChanged(@Nullable Bundle bundle) {
                        if (bundle != null) {
                            String router = bundle.getString(ROUTER_EXTRA);

                            // A router entry takes precedence: FINISH_EXTRA is read only when no
                            // class name is given.
                            if (!TextUtils.isEmpty(router)) {
                                // router 和 fragment 是一一对应的
                                try {
                                    // Example: the post-comment success bundle sets no launch
                                    // mode, so 2 is used; the reject success bundle sets 1.
                                    int launchMode = bundle.getInt(LAUNCH_MODE_EXTRA, 2);
                                    // An unknown class name, or a class that is not a
                                    // BaseFragment, throws here or in asSubclass; the catch only
                                    // prints the trace, so the current screen stays.
                                    Class<?> clazz = Class.forName(router);
                                    getChildYzFragmentManager().showFragment(getContext(), R.id.container, clazz.asSubclass(BaseFragment.class), bundle, launchMode);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (bundle.getBoolean(FINISH_EXTRA, false)) {
                                removeSelf();
                            }
                        }
                    }
                });
        // Arguments may be null here, in which case openRefundDetail returns without showing
        // anything.
        openRefundDetail(getArguments());
    }
}
