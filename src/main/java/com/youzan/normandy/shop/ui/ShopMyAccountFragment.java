/*
 * Shows the signed-in account's details in a bar fragment and caches them in app settings.
 * onCreate gets the ShopAccountVM and starts the account query. onViewCreated wires the
 * change-password row and observes the view model's result. Each successful result is bound to the
 * layout through data binding and also written to RetailSettings. Errors are ignored and leave the
 * view unchanged.
 */
package com.youzan.normandy.shop.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.youzan.normandy.shop.vm.ShopAccountVM;
import com.youzan.normandy.shop.vo.ShopMyAccountVO;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.shop.R;
import com.youzan.retail.shop.databinding.ShopMyAccountFragmentBinding;
import com.youzan.router.Navigator;

public class ShopMyAccountFragment extends AbsBarFragment {

    private ShopAccountVM viewModel;
    /**
     * Kept in a field because the result observer set up in onViewCreated calls setAccount on it,
     * so it must be filled before any result is delivered.
     */
    private ShopMyAccountFragmentBinding binding;

    @Override
    protected int getContentLayoutId() {
        return R.layout.shop_my_account_fragment;
    }

    @Nullable
    @Override
    protected View createContentView(LayoutInflater inflater) {
        binding = ShopMyAccountFragmentBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the same view model survives configuration changes;
        // loadAccount still runs again every time onCreate runs.
        viewModel = ViewModelProviders.of(this)
                .get(ShopAccountVM.class);
        viewModel.loadAccount();
    }

    @Override
    public void onViewCreated(View base, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(base, savedInstanceState);
        setBarTitle(getString(R.string.shop_account_title_my_account));
        base.findViewById(R.id.shop_my_account_change_password)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Resolves the change-password screen by its route string to a
                        // BaseFragment subclass and starts it in the secondary container, passing
                        // no arguments.
                        getChildYzFragmentManager().startFragment(getContext(), R.id.secondary_container,
                                Navigator.findTypedClass(
                                        "//account/change_password",
                                        BaseFragment.class
                                ), null, 1);
                    }
                });
        // LiveData hands its latest value to a new observer, so an account that loaded before the
        // view existed is still shown once observation starts.
        viewModel.accountResult.observe(this, new Observer<LiveResult<ShopMyAccountVO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<ShopMyAccountVO> accountResult) {
                // Only a non-null result with no error is applied; a failure keeps the previous
                // binding and stored settings as they were.
                if (null != accountResult && null == accountResult.getError()) {
                    binding.setAccount(accountResult.getValue());
                    saveAccountSettings(accountResult.getValue());
                }
            }
        });
    }

    /**
     * Overwrites the three cached settings on every successful load; note that the accountMobile
     * key is filled from getAccount(), not from getPhoneString().
     */
    private void saveAccountSettings(@NonNull ShopMyAccountVO accountVO) {
        RetailSettings.setValue(RetailSettings.accountAvatar, accountVO.getAvatar());
        RetailSettings.setValue(RetailSettings.accountMobile, accountVO.getAccount());
        RetailSettings.setValue(RetailSettings.nickName, accountVO.getNickName());
    }
}
