/*
 * Dialog that shows the details used to invite a new staff member. onCreate gets StaffAddVM and
 * starts loadSampleInvite, and onCreateView inflates the data-binding layout. onViewCreated then
 * observes inviteData, wraps each StaffInviteBO in a StaffAddVO and hands it to the binding. The
 * observer uses binding, which works because onCreateView always runs before onViewCreated, where
 * the observer is registered.
 */
package com.youzan.retail.staff.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.retail.common.base.BaseDialogFragment;
import com.youzan.retail.staff.R;
import com.youzan.retail.staff.bo.StaffInviteBO;
import com.youzan.retail.staff.databinding.StaffAddFragmentBinding;
import com.youzan.retail.staff.vm.StaffAddVM;
import com.youzan.retail.staff.vo.StaffAddVO;

public class StaffAddFragment extends BaseDialogFragment {
    private StaffAddFragmentBinding binding;
    private StaffAddVM addViewModel;

    @Override
    protected int getDialogSize() {
        return 3;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog title bar; theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);

        addViewModel = ViewModelProviders.of(this).get(StaffAddVM.class);

        // Started in onCreate; the invite is delivered later through inviteData.
        addViewModel.loadSampleInvite();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.staff_add_fragment, container,
                false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addViewModel.inviteData.observe(this, new Observer<StaffInviteBO>() {
            @Override
            public void onChanged(@Nullable StaffInviteBO invite) {
                // A new StaffAddVO is built for every emission, including a null invite, which is
                // passed through unchanged.
                StaffAddVO addVO = new StaffAddVO(invite);
                binding.setStaffAddVO(addVO);
            }
        });
    }

}
