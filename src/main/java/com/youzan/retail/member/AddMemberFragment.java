/*
 * Asks for a phone number on a numeric keypad and looks the member up through SearchMemberVM. It
 * then opens MemberAddAndEditFragment, filled either with the found user's info or with just the
 * typed number, and dismisses itself. The keypad listener mirrors each entry into the header field
 * and starts the search on confirm, while the LiveData observer hides the progress and chooses
 * what to open. setupViews runs from onViewCreated, after the base class has bound the fields and
 * bar views it touches.
 */
package com.youzan.retail.member;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.StringUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.widget.KeyboardInputListener;
import com.youzan.retail.common.widget.NumberKeyboardView;
import com.youzan.retail.common.widget.item.SearchHeaderItemView;
import com.youzan.retail.member.bo.UserInfoBO;
import com.youzan.retail.member.vm.SearchMemberVM;

public class AddMemberFragment extends AbsBackDialogFragment {

    @BindView(R.id.header)
    SearchHeaderItemView mSimpleHeaderView;
    @BindView(R.id.keyboard)
    NumberKeyboardView mNumberKeyboardView;

    /**
     * Obtained through ViewModelProviders scoped to this fragment, and observed with this fragment
     * as the lifecycle owner.
     */
    private SearchMemberVM searchMemberVM;

    private void setupViews() {
        // Back presses and outside taps won't close the dialog; it closes through onCancelClick or
        // after a lookup succeeds.
        setCancelable(false);

        //隐藏不需要的btn
        completeView.setVisibility(View.GONE);

        //初始化vm
        searchMemberVM = ViewModelProviders.of(this).get(SearchMemberVM.class);

        //绑定搜索结果
        searchMemberVM.getUserInfo().observe(this, new Observer<LiveResult<UserInfoBO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<UserInfoBO> result) {
                // Progress is hidden first for every outcome, pairing with the showProgress call
                // in onConfirm.
                hideProgress();
                if (result != null && result.getError() == null) {
                    // A result with no error and no value means no member has that number, so the
                    // typed mobile is passed on instead of user info.
                    if (result.getValue() != null) {
                        //带入已有用户信息跳转
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("EXTRA_MEMBER_USER_INFO", result.getValue());
                        MemberAddAndEditFragment.newInstance(bundle)
                                .show(getFragmentManager(), MemberAddAndEditFragment.class.getSimpleName());

                        //销毁当前页面
                        dismiss();
                    } else {
                        //带入输入的手机号跳转
                        Bundle bundle = new Bundle();
                        // The number is read back from the header field, which onValidate keeps in
                        // step with the keypad's full input.
                        bundle.putString("EXTRA_MEMBER_MOBILE", mSimpleHeaderView.getContentView().getText().toString());
                        MemberAddAndEditFragment.newInstance(bundle)
                                .show(getFragmentManager(), MemberAddAndEditFragment.class.getSimpleName());

                        //销毁当前页面
                        dismiss();
                    }
                } else {
                    //错误提示
                    ToastUtil.show(getContext(), result.getError().getMessage());
                }
            }
        });

        //处理搜索事件
        mNumberKeyboardView.setInputListener(new KeyboardInputListener() {
            @Override
            public boolean onValidate(String number, String overallNumber) {
                //显示到上方输入框
                mSimpleHeaderView.getContentView().setText(overallNumber);
                // Returning true accepts every key press, so the header shows overallNumber
                // exactly as typed.
                return true;
            }

            // Only input that passes StringUtil.isPhoneNumber starts a search. Anything else shows
            // the wrong-phone toast and leaves the dialog open for editing.
            @Override
            public void onConfirm(String overallNumber) {
                //是否为有效手机号码
                if (StringUtil.isPhoneNumber(overallNumber)) {
                    //显示进度条
                    showProgress();
                    //检索手机号
                    searchMemberVM.loadUserInfo(overallNumber);
                } else {
                    //提示用户手机号不正确
                    ToastUtil.show(getContext(), R.string.member_wrong_phone);
                }
            }
        });
    }

    @Override
    protected void onCancelClick() {
        //销毁当前页面
        dismiss();
    }

    /**
     * The complete button is hidden in setupViews, so this handler does nothing.
     */
    @Override
    protected void onCompleteClick() {
    }

    @Override
    protected String getTitleText() {
        //标题文字
        return getString(R.string.member_add_member);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.member_fragment_add_member;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }
}
