/*
 * Hosts a fragment, chosen by a router address, in the main container and reacts to the Bundles
 * its fragments publish through their LiveData. onCreate creates that fragment with flag 3 and
 * subscribes to it. A Bundle with TO_MAIN_ROUTER opens another routed fragment in the sub
 * container, which is then subscribed the same way, so navigation can chain. FINISH_SELF removes
 * the sender, and TO_UP_DATA goes to the subclass. Before each subscription, BundleRemover strips
 * navigation keys from the fragment's current value, so the value LiveData replays to a new
 * observer does not repeat an action.
 */
package com.youzan.retail.common.nav;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.youzan.retail.common.base.AbsSplitActivity;
import com.youzan.retail.common.base.BackAbleFragment;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.widget.BindNav;
import com.youzan.router.Navigator;

/**
 * 带有导航能力的Activity
 */

public abstract class AbsNavActivity extends AbsSplitActivity {

    /**
     * Subclasses overriding this must call super, or the main fragment is never created or
     * observed.
     */
    @CallSuper
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //按照给定地址的Fragment映射到main区域
        BaseFragment fragment = getYzFragmentManager().createFragment(
                this,
                mainContainer.getId(),
                Navigator.findTypedClass(
                        getMainRouter()
                        , BaseFragment.class),
                getIntent().getExtras(), 3);

        observeFragment(fragment);
    }

    /**
     * main区域Fragment的地址
     */
    @NonNull
    protected abstract String getMainRouter();

    /**
     * 处理UP区域的数据
     */
    protected abstract void handleUpData(@NonNull Bundle bundle);

    /**
     * The sender is captured in the observer, so FINISH_SELF always removes the fragment that
     * posted it.
     */
    @SuppressWarnings("ConstantConditions")
    private void observeFragment(BaseFragment fragment) {
        BundleRemover.removeNavExtras(fragment);
        // A page handed back again (flags 1 and 2) keeps a single observer of this screen.
        fragment.getLiveData().removeObservers(this);
        //监听数据
        fragment.observe(this, new Observer<Bundle>() {
            @Override
            public void onChanged(@Nullable Bundle bundle) {
                // The three checks are independent and run in this order. A Bundle holding both
                // TO_MAIN_ROUTER and FINISH_SELF first opens the target, then removes the sender.
                if (bundle != null) {

                    if (bundle.containsKey("TO_MAIN_ROUTER")) {
                        // Fragments marked with BindNav never make their targets back enabled.
                        navigateToMainRouter(bundle, (fragment instanceof BindNav));
                    }

                    if (bundle.containsKey("FINISH_SELF")) {
                        fragment.removeSelf();
                    }

                    if (bundle.containsKey("TO_UP_DATA")) {
                        handleUpData(bundle);
                    }

                }
            }
        });
    }

    /**
     * Defaults to 2 when the Bundle carries no flag.
     */
    private int getFragmentRouterFlag(Bundle bundle) {
        int flag = 2;
        if (bundle.containsKey("FRAGMENT_ROUTER_FLAG")) {
            flag = bundle.getInt("FRAGMENT_ROUTER_FLAG");
        }
        return flag;
    }

    private void navigateToMainRouter(@NonNull Bundle bundle, boolean fromBindNav) {
        Class targetClass = null;
        String targetRouter = bundle.getString("TO_MAIN_ROUTER");
        // An empty or unresolvable router does nothing, and no fragment is created.
        if (!TextUtils.isEmpty(targetRouter)) {
            targetClass = Navigator.findTypedClass(targetRouter, BaseFragment.class);
        }

        if (targetClass != null) {
            // Example: a non-BindNav sender posting no flag gets 2, so the target becomes back
            // enabled. A BindNav sender, or a flag of 1 or 3, leaves it unchanged.
            boolean needBackEnabled = !fromBindNav && getFragmentRouterFlag(bundle) != 3 && getFragmentRouterFlag(bundle) != 1;
            BaseFragment fragment = getYzFragmentManager()
                    .createFragment(
                            this,
                            subContainer.getId(),
                            targetClass,
                            bundle, getFragmentRouterFlag(bundle));
            if (fragment instanceof BackAbleFragment && needBackEnabled) {
                ((BackAbleFragment) fragment).setBackEnabled(true);
            }


            // The new fragment is subscribed in turn, so it can navigate, finish or send up data
            // itself.
            this.observeFragment(fragment);
        }
    }

    /**
     * Shared with AbsNavFragment, which clears the same keys before subscribing to its children.
     */
    static class BundleRemover {
        static void removeNavExtras(BaseFragment fragment) {
            // A fragment not attached to an activity is left untouched.
            if (fragment.getActivity() != null) {
                // Keys are removed from the Bundle currently held by the LiveData. An observer
                // added right after receives this value when active, but finds no navigation or
                // data keys left to act on.
                Bundle bundle = fragment.getLiveData().getValue();
                if (bundle != null) {
                    if (bundle.containsKey("TO_DETAIL_ROUTER")) {
                        bundle.remove("TO_DETAIL_ROUTER");
                    }

                    if (bundle.containsKey("TO_DETAIL_DATA")) {
                        bundle.remove("TO_DETAIL_DATA");
                    }

                    if (bundle.containsKey("TO_LIST_DATA")) {
                        bundle.remove("TO_LIST_DATA");
                    }

                    if (bundle.containsKey("TO_UP_DATA")) {
                        bundle.remove("TO_UP_DATA");
                    }

                    if (bundle.containsKey("FINISH_SELF")) {
                        bundle.remove("FINISH_SELF");
                    }

                    if (bundle.containsKey("FRAGMENT_ROUTER_FLAG")) {
                        bundle.remove("FRAGMENT_ROUTER_FLAG");
                    }
                    if (bundle.containsKey("TO_MAIN_ROUTER")) {
                        bundle.remove("TO_MAIN_ROUTER");
                    }

                }


            }
        }
    }
}
