/*
 * Detail screen for one staff member and their sales figures. The staff arrives as a Parcelable
 * under "data", either in the fragment arguments at onCreate or later through onBundlePosted.
 * loadStaff copies its fields into the single StaffDetailVO and requests sales for that adminId.
 * The content view is bound to that same object, so values set on its fields later, including sale
 * amounts from saleResult, update the screen without rebinding.
 */
package com.youzan.retail.staff.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.staff.R;
import com.youzan.retail.staff.bo.StaffBO;
import com.youzan.retail.staff.bo.StaffSaleBO;
import com.youzan.retail.staff.constants.StaffRole;
import com.youzan.retail.staff.databinding.StaffDetailFragmentBinding;
import com.youzan.retail.staff.vm.StaffSaleVM;
import com.youzan.retail.staff.vo.StaffDetailVO;
import com.youzan.router.annotation.Nav;

@Nav
public class StaffDetailFragment extends AbsBarFragment {
    /**
     * One instance for the fragment's lifetime, bound once in createContentView and then changed
     * in place by loadStaff and the sale observer.
     */
    private final StaffDetailVO detail = new StaffDetailVO();
    private StaffDetailFragmentBinding binding;
    private StaffSaleVM saleViewModel;

    /**
     * args must not be null, since it is read without a check. A bundle without "data" leaves
     * detail unchanged and sends no sale query.
     */
    private void loadStaff(Bundle args) {
        StaffBO staff = args.getParcelable("data");
        if (null != staff) {
            detail.adminId = staff.adminId;
            detail.title.set(staff.name);
            // The linked phone goes into the shopName field and the manager-role check sets
            // enabled.
            detail.shopName.set(staff.linkPhone);
            detail.enabled.set(StaffRole.containsManagerRole(staff));
            saleViewModel.querySale(staff.adminId);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.staff_detail_fragment;
    }

    @Nullable
    @Override
    protected View createContentView(LayoutInflater inflater) {
        binding = StaffDetailFragmentBinding.inflate(inflater);
        binding.setStaffDetailVO(detail);
        return binding.getRoot();
    }

    @Override
    public void onBundlePosted(Bundle bundle) {
        loadStaff(bundle);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.staff_title_personal_cashier_detail);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before loadStaff, which calls querySale on this view model.
        saleViewModel = ViewModelProviders.of(this).get(StaffSaleVM.class);
        loadStaff(getArguments());

        detail.setFragment(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View rv = super.onCreateView(inflater, container, savedInstanceState);

        return rv;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        saleViewModel.saleResult.observe(this, new Observer<LiveResult<StaffSaleBO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<StaffSaleBO> result) {
                // The daily and monthly totals are turned into strings, formatted by AmountUtil
                // and written into the phone and role fields. A failed result only shows a toast,
                // and a null result is ignored.
                if (result != null && result.getError() == null) {
                    StaffSaleBO sale = result.getValue();
                    detail.phone.set(AmountUtil.formatAmountString(String.valueOf(sale.dailySale)));
                    detail.role.set(AmountUtil.formatAmountString(String.valueOf(sale.monthSale)));
                } else if (result != null && result.getError() != null) {
                    Toast.makeText(getContext(), result.getError().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
