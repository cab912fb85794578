/*
 * Shows the empty result of a member search. When the arguments carry a mobile number, it puts
 * that number in the search value and in a formatted hint. The switch button posts a bundle asking
 * to switch member. The fragment registers with the scanner through the router only while both it
 * and its parent are visible. It unregisters when hidden or when its view is destroyed.
 */
package com.youzan.retail.member;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.retail.common.base.BaseFragment;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

@Nav
public class MemberSearchEmptyFragment extends BaseFragment {

    @BindView(R.id.switch_btn)
    TextView mSwitchBtn;
    @BindView(R.id.search_value)
    TextView mSearchValue;
    @BindView(R.id.search_hint)
    TextView mSearchHint;

    @OnClick(R.id.switch_btn)
    void switchMember(View view){
        // The bundle carries only the switch action; whoever observes this fragment's bundles
        // decides what switching does.
        Bundle data = new Bundle();
        data.putString("EXTRA_MEMBER_ACTION", "ACTION_SWITCH_MEMBER");
        setBundle(data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //取消注册扫码回调
        Navigator.invokeMethod("scanner_unregister", "MEMBER_GOODS_SELECT");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The visibility hint mirrors the hidden state so that onResume can later tell whether to
        // register.
        setUserVisibleHint(!hidden);
        if (!hidden) {
            // Shown but inside a hidden or missing parent counts as not visible, so no scanner
            // callback is registered then.
            boolean parentVisible = getParentFragment() != null && getParentFragment().isVisible();
            if (parentVisible) {
                //注册扫码回调
                Navigator.invokeMethod("scanner_register", this, "MEMBER_GOODS_SELECT");
            }
        } else {
            //取消注册扫码回调
            Navigator.invokeMethod("scanner_unregister", "MEMBER_GOODS_SELECT");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the onHiddenChanged check, because a fragment that resumes while already shown
        // gets no hidden-change call.
        boolean parentVisible = getParentFragment() != null && getParentFragment().isVisible();
        if (getUserVisibleHint() && parentVisible) {
            //注册扫码回调
            Navigator.invokeMethod("scanner_register", this, "MEMBER_GOODS_SELECT");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arg = getArguments();
        // A missing key gives null and missing arguments give "". isEmpty treats both as empty, so
        // the layout's default texts stay.
        String value = arg == null ? "" : arg.getString("EXTRA_MEMBER_MOBILE");
        if (!TextUtils.isEmpty(value)) {
            mSearchValue.setText(value);
            mSearchHint.setText(getString(R.string.member_search_empty_hint, value));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.member_fragment_search_empty;
    }
}
