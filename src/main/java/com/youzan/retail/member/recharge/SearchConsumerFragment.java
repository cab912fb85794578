/*
 * Looks up a customer by a phone number typed on an on-screen number keyboard and reports the
 * outcome upward with setBundle. Each keystroke is mirrored into the header. onConfirm validates
 * the number and asks SearchMemberVM to load the user. The observer on getUserInfo then turns the
 * LiveResult into a bundle holding an action, a mobile and, for members, the buyer id. A mobile
 * passed in as an argument prefills the keyboard, and confirming a different number first shows a
 * dialog.
 */
package com.youzan.retail.member.recharge;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.DialogUtil;
import com.youzan.retail.common.base.utils.StringUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.widget.KeyboardInputListener;
import com.youzan.retail.common.widget.NumberKeyboardView;
import com.youzan.retail.common.widget.item.SearchHeaderItemView;
import com.youzan.retail.member.R;
import com.youzan.retail.member.R2;
import com.youzan.retail.member.bo.UserInfoBO;
import com.youzan.retail.member.vm.SearchMemberVM;
import com.youzan.router.annotation.Nav;

@Nav
public class SearchConsumerFragment extends BaseFragment {

    @BindView(R2.id.header)
    SearchHeaderItemView mSimpleHeaderView;

    @BindView(R2.id.keyboard)
    NumberKeyboardView mNumberKeyboardView;

    /**
     * This is the number passed in by the caller. When it is null or empty, both the prefill and
     * the confirmation dialog are skipped.
     */
    private String mobile;

    /**
     * It is scoped to this fragment through ViewModelProviders.of(this), so repeated lookups reuse
     * one instance and one LiveData.
     */
    private SearchMemberVM viewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.member_fragment_recharge_search_consumer;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupSearch();
    }

    private void setupSearch() {
        // The header cannot be edited directly; only the keyboard listener writes to it. The dot
        // key is disabled because phone input needs digits only.
        mSimpleHeaderView.getContentView().setEnabled(false);
        mNumberKeyboardView.getDotView().setEnabled(false);
        viewModel = ViewModelProviders.of(this).get(SearchMemberVM.class);
        // The observer is tied to this fragment's lifecycle, so it only receives results while the
        // fragment is active.
        viewModel.getUserInfo().observe(this, new Observer<LiveResult<UserInfoBO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<UserInfoBO> result) {
                // This ends the progress started before each loadUserInfo call, whatever the
                // outcome.
                hideProgress();
                Bundle bundle = new Bundle();
                // A failed lookup or an empty value is reported as a non-member, using the number
                // currently shown in the header.
                if (result.getValue() == null || result.getError() != null) {
                    bundle.putString("EXTRA_MEMBER_ACTION", "ACTION_MEMBER_NOT_MEMBER");
                    bundle.putString("EXTRA_MEMBER_MOBILE", mSimpleHeaderView.getContentView().getText().toString());
                    setBundle(bundle);
                } else {
                    // The mobile comes from the server first. In the non-member branch it is then
                    // overwritten by the header text.
                    bundle.putString("EXTRA_MEMBER_MOBILE", result.getValue().mobile);
                    // Only exactly 1 counts as a member; any other value takes the non-member
                    // path.
                    if (result.getValue().isMember == 1) {
                        bundle.putString("EXTRA_MEMBER_ACTION", "ACTION_MEMBER_IS_MEMBER");
                        bundle.putString("EXTRA_MEMBER_ID", String.valueOf(result.getValue().buyId));
                    } else {
                        bundle.putString("EXTRA_MEMBER_ACTION", "ACTION_MEMBER_NOT_MEMBER");
                        bundle.putString("EXTRA_MEMBER_MOBILE", mSimpleHeaderView.getContentView().getText().toString());
                    }
                    setBundle(bundle);
                }
            }
        });
        mNumberKeyboardView.setInputListener(new KeyboardInputListener() {
            @Override
            public boolean onValidate(String oldStr, final String str) {
                // Every keystroke is accepted, and the header always shows the keyboard's whole
                // current string.
                SearchConsumerFragment.this.mSimpleHeaderView.getContentView().setText(str);
                return true;
            }

            @Override
            public void onConfirm(final String number) {
                // An invalid number only shows a toast, and no lookup or progress starts.
                if (StringUtil.isPhoneNumber(number)) {
                    // A different number than the one passed in needs confirmation first
                    if (!TextUtils.isEmpty(mobile) && !mobile.equals(number)) {
                        // The positive button runs the same lookup as the direct branch below, and
                        // the negative button does nothing. For example, with mobile "A" passed in
                        // and "B" confirmed, the lookup for "B" waits for the dialog.
                        DialogUtil.showDialog(SearchConsumerFragment.this.getContext(), getString(R.string.tip),
                                getString(R.string.member_prepay_notice), getString(R.string.member_go_to_recharge)
                                , getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        showProgress();
                                        viewModel.loadUserInfo(number);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }, false);
                    } else {
                        showProgress();
                        viewModel.loadUserInfo(number);
                    }
                } else {
                    ToastUtil.show(getContext(), R.string.member_wrong_phone);
                }
            }
        });

        // The arguments are read after both listeners are set up. mobile stays null when the key
        // is missing.
        Bundle args = getArguments();
        if (args != null && args.containsKey("EXTRA_MEMBER_MOBILE")) {
            mobile = args.getString("EXTRA_MEMBER_MOBILE");
        }
        if (!TextUtils.isEmpty(mobile)) {
            // This prefills the keyboard with the passed number, so the user can confirm it
            // without retyping.
            mNumberKeyboardView.setValue(mobile);
        }
    }

}
