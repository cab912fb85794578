/*
 * Shows a dialog titled 测试 whose content holds a single TextView. Tapping it opens a
 * MemberAddAndEditFragment with no arguments, and both bar buttons just dismiss.
 */
package com.youzan.retail.member;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 创建会员
 */
public class CreateMemberFragment extends AbsBackDialogFragment {

    @BindView(R.id.test)
    TextView mTest;

    @Override
    protected void onCancelClick() {
        dismiss();
    }

    @Override
    protected void onCompleteClick() {
        dismiss();
    }

    @Override
    protected String getTitleText() {
        return "测试";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.member_fragment_create_member;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unlike AddMemberFragment, this dialog may be closed by back presses or outside taps.
        setCancelable(true);
    }

    @OnClick(R.id.test)
    void test() {
        // Created without arguments, so the opened fragment gets neither user info nor a mobile
        // number.
        MemberAddAndEditFragment fragment = new MemberAddAndEditFragment();
        fragment.show(getFragmentManager(), MemberAddAndEditFragment.class.getSimpleName());
    }
}
