/*
 * Splits its layout into a list area and a detail area, loads a routed main fragment into the list
 * area, and routes the Bundles its child fragments publish. onCreateView binds both areas, sets
 * the detail area's visibility, then calls loadMainFragment. observeFragment dispatches each child
 * Bundle: TO_DETAIL_ROUTER opens a fragment in the detail area, TO_LIST_DATA and TO_DETAIL_DATA
 * reach an existing child in that area, and TO_UP_DATA goes to consumeUpData. Bundles this
 * fragment does not handle itself are forwarded to its own host with postBundle. A Bundle posted
 * to this fragment reloads the main fragment.
 */
package com.youzan.retail.common.nav;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.youzan.retail.common.R;
import com.youzan.retail.common.base.BackAbleFragment;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.router.Navigator;

public abstract class AbsNavFragment extends BackAbleFragment {

    /**
     * Both areas stay null until onCreateView gets a non-null view from super.
     */
    protected FrameLayout listLayout;
    protected FrameLayout detailLayout;

    @Override
    protected final int getLayoutId() {
        return R.layout.layout_nav_fragment;
    }

    protected boolean isDetailHidden() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // super inflates R.layout.layout_nav_fragment through getLayoutId. If it returns null, no
        // area is bound and no main fragment is loaded.
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView != null) {
            listLayout = contentView.findViewById(R.id.layout_list);
            detailLayout = contentView.findViewById(R.id.layout_detail);

            // GONE makes the detail area take no layout space. Detail fragments can still be
            // created in it.
            if (isDetailHidden()) {
                detailLayout.setVisibility(View.GONE);
            } else {
                detailLayout.setVisibility(View.VISIBLE);

            }

            // This runs on every view creation, so a recreated view creates the main fragment
            // again.
            loadMainFragment();
        }
        return contentView;
    }

    private void loadMainFragment() {
        BaseFragment fragment = getChildYzFragmentManager().createFragment(
                getContext(),
                listLayout.getId(),
                Navigator.findTypedClass(
                        getMainRouter()
                        , BaseFragment.class),
                getFragmentArgs(), getFragmentFlag());
        // The main fragment becomes back enabled only when this fragment itself is back enabled.
        if (isBackEnabled() && fragment instanceof BackAbleFragment) {
            ((BackAbleFragment) fragment).setBackEnabled(true);
        }
        // Passing true means detail fragments opened by the main fragment are never made back
        // enabled.
        observeFragment(fragment, true);
    }

    /**
     * Hook for the arguments of the main fragment. By default there are none.
     */
    protected Bundle getFragmentArgs() {
        return null;
    }

    /**
     * Hook for the flag passed to createFragment for the main fragment. The default is 3.
     */
    protected int getFragmentFlag() {
        return 3;
    }

    /**
     * main区域Fragment的地址
     */
    @NonNull
    protected abstract String getMainRouter();

    /**
     * 处理UP区域Fragment的数据
     *
     * @param bundle
     */
    protected abstract boolean consumeUpData(@NonNull Bundle bundle);

    @SuppressWarnings("ConstantConditions")
    private void observeFragment(BaseFragment fragment, boolean fromBindNav) {
        AbsNavActivity.BundleRemover.removeNavExtras(fragment);
        // A page handed back again (flags 1 and 2) keeps a single observer of this fragment.
        fragment.getLiveData().removeObservers(this);
        //监听数据
        fragment.observe(this, new Observer<Bundle>() {
            @Override
            public void onChanged(@Nullable Bundle bundle) {
                if (bundle != null) {


                    // These three branches are exclusive, so a Bundle causes at most one of them.
                    // The data checks below are independent and run after it.
                    if (bundle.containsKey("FINISH_SELF")) {
                        // The int under FINISH_SELF must equal the detail area's view id for the
                        // sender to be removed. Any other value, for example a list-area id, sends
                        // the whole Bundle up to the host instead.
                        if (detailLayout.getId() == bundle.getInt("FINISH_SELF")) {
                            fragment.removeSelf();
                        } else {
                            AbsNavFragment.this.postBundle(bundle);
                        }
                    } else if (bundle.containsKey("TO_MAIN_ROUTER")) {
                        // Main-area navigation belongs to the host, so it is passed up unchanged.
                        AbsNavFragment.this.postBundle(bundle);
                    } else if (bundle.containsKey("TO_DETAIL_ROUTER")) {
                        navigateToDetail(bundle, fromBindNav);
                    }


                    if (bundle.containsKey("TO_DETAIL_DATA")) {
                        handleDetailData(bundle);
                    }

                    if (bundle.containsKey("TO_LIST_DATA")) {
                        handleListData(bundle);
                    }

                    if (bundle.containsKey("TO_UP_DATA")) {
                        handleUpData(bundle);
                    }

                }
            }
        });
    }

    private void handleUpData(@NonNull Bundle bundle) {
        if (!consumeUpData(bundle)) {
            postBundle(bundle);
        }
    }

    /**
     * Looks only in the list area, for a fragment of exactly the routed class. An empty router, an
     * unknown router or an absent fragment ends without any call.
     */
    private void handleListData(@NonNull Bundle bundle) {
        Class targetClass = null;
        String targetRouter = bundle.getString("TO_LIST_DATA");
        if (!TextUtils.isEmpty(targetRouter)) {
            targetClass = Navigator.findTypedClass(targetRouter, BaseFragment.class);
        }

        if (targetClass != null) {
            BaseFragment targetFragment = getChildYzFragmentManager().findFragment(listLayout.getId(), targetClass);
            if (targetFragment != null) {

                targetFragment.onBundleReceived(bundle);
            }
        }
    }

    /**
     * Works the same way as handleListData, but searches the detail area.
     */
    private void handleDetailData(@NonNull Bundle bundle) {
        Class targetClass = null;
        String targetRouter = bundle.getString("TO_DETAIL_DATA");
        if (!TextUtils.isEmpty(targetRouter)) {
            targetClass = Navigator.findTypedClass(targetRouter, BaseFragment.class);
        }

        if (targetClass != null) {
            BaseFragment targetFragment = getChildYzFragmentManager().findFragment(detailLayout.getId(), targetClass);
            if (targetFragment != null) {

                targetFragment.onBundleReceived(bundle);
            }
        }
    }

    private void navigateToDetail(@NonNull Bundle bundle, boolean fromBindNav) {
        Class targetClass = null;
        String targetRouter = bundle.getString("TO_DETAIL_ROUTER");
        if (!TextUtils.isEmpty(targetRouter)) {
            targetClass = Navigator.findTypedClass(targetRouter, BaseFragment.class);
        }

        if (targetClass != null) {
            // Example: a detail fragment posting TO_DETAIL_ROUTER without a flag gets 2, so its
            // target becomes back enabled. A target opened from the main fragment, or with flag 1
            // or 3, does not.
            boolean needBackEnabled = !fromBindNav && getFragmentRouterFlag(bundle) != 3 && getFragmentRouterFlag(bundle) != 1;
            BaseFragment targetFragment = getChildYzFragmentManager()
                    .createFragment(
                            getContext(),
                            detailLayout.getId(),
                            targetClass,
                            bundle,
                            getFragmentRouterFlag(bundle));
            if (targetFragment instanceof BackAbleFragment && needBackEnabled) {
                ((BackAbleFragment) targetFragment).setBackEnabled(true);
            }

            // The target gets the opening Bundle through onBundleReceived as well as through its
            // arguments.
            targetFragment.onBundleReceived(bundle);
            // Detail fragments are observed with false, so pages they open may become back
            // enabled.
            this.observeFragment(targetFragment, false);
        }
    }

    /**
     * Defaults to 2 when there is no Bundle or no flag in it.
     */
    private int getFragmentRouterFlag(Bundle bundle) {
        int flag = 2;
        if (bundle != null && bundle.containsKey("FRAGMENT_ROUTER_FLAG")) {
            flag = bundle.getInt("FRAGMENT_ROUTER_FLAG");
        }
        return flag;
    }

    @Override
    public void onBundlePosted(Bundle bundle) {
        super.onBundlePosted(bundle);
        // Reloads the main fragment after super has handled the posted Bundle.
        loadMainFragment();
    }
}
