/*
 * Chooses which child screen to show from the sign status loaded through PrepayVM. onViewCreated
 * creates the view model, replaces any earlier toBSign observer, shows progress and calls
 * loadToBSign, and onBundlePosted asks for the status again. For a result without an error, the
 * observer places the guide for code 0 or 3, passing the code, or the split screen for code 1 into
 * R.id.fragment_container. An error shows its message as a toast.
 */
package com.youzan.retail.prepay.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.prepay.R;
import com.youzan.retail.prepay.bo.ToBSignBO;
import com.youzan.retail.prepay.vm.PrepayVM;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

/**
 * 中转页，根据签约状态加载引导页还是分割页
 */
@Nav
public class PrepayRuleHomeFragment extends BaseFragment {
    private PrepayVM viewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common;
    }

    @Override
    public void onBundlePosted(Bundle args) {
        super.onBundlePosted(args);
        // Reloads without calling showProgress, so on this path the observer's hideProgress has no
        // matching show.
        viewModel.loadToBSign();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(PrepayVM.class);
        // Clearing earlier observers first means that, if onViewCreated runs again on the same
        // fragment, only one observer reacts to each result and navigates.
        viewModel.toBSign.removeObservers(this);
        viewModel.toBSign.observe(this, new Observer<LiveResult<ToBSignBO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<ToBSignBO> toBSignBOLiveResult) {
                hideProgress();
                // Codes other than 0, 1 and 3 match no branch and change nothing on screen.
                if(toBSignBOLiveResult.getValue() != null && toBSignBOLiveResult.getError() == null) {
                    if(toBSignBOLiveResult.getValue().code == 0){
                        navigateToGuide(toBSignBOLiveResult.getValue().code);
                    }else if (toBSignBOLiveResult.getValue().code == 3) {
                        navigateToGuide(toBSignBOLiveResult.getValue().code);
                    } else if (toBSignBOLiveResult.getValue().code == 1) {
                        navigateToSplit();
                    }
                } else if (toBSignBOLiveResult.getError() != null) {
                    // A null value with no error shows nothing.
                    ToastUtil.show(getContext(), toBSignBOLiveResult.getError().getMessage());
                }
            }
        });
        showProgress();
        viewModel.loadToBSign();
    }

    /**
     * The guide receives the code under "EXTRA_TO_B_SIGN_STATUS", which PrepayGuideFragment reads
     * to choose its hint.
     */
    private void navigateToGuide(int signStatus) {
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_TO_B_SIGN_STATUS", signStatus);
        getChildYzFragmentManager().navigate(this.getContext(), R.id.fragment_container,
                Navigator.findTypedClass("//prepay/prepay_rule_guide", BaseFragment.class), bundle, 0);
    }

    /**
     * The split screen is placed in the same container as the guide, with no arguments.
     */
    private void navigateToSplit() {
        getChildYzFragmentManager().navigate(this.getContext(), R.id.fragment_container,
                Navigator.findTypedClass("//prepay/prepay_rule_split", BaseFragment.class), null, 0);
    }

}
