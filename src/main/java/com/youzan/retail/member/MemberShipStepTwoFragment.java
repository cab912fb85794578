/*
 * Collects an optional name and birthday and a required gender for a quick member sign-up, then
 * submits them with the mobile and card alias that arrive in a bundle. resetState takes those two
 * values from the arguments or from each posted bundle. confirmHandle checks gender and card
 * alias, then calls FastHandleVM.fastHandle. The observer from observeHandleResult handles the
 * reply: on success it posts the new member's id and mobile through setBundle and removes the
 * fragment, and otherwise it shows the error message. Scanner registration under
 * MEMBER_GOODS_SELECT follows the visibility of this fragment and its parent.
 */
package com.youzan.retail.member;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.retail.common.EasonPoint;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.base.widget.inputfilter.LengthOfMixStringFilter;
import com.youzan.retail.common.widget.popupwindow.DatePickerPW;
import com.youzan.retail.member.bo.UserInfoBO;
import com.youzan.retail.member.ui.widget.SimpleEditItemView;
import com.youzan.retail.member.vm.FastHandleVM;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

import java.util.Arrays;

@Nav
public class MemberShipStepTwoFragment extends BaseFragment {

    @BindView(R.id.name)
    SimpleEditItemView mName;
    @BindView(R.id.birthday)
    SimpleEditItemView mBirthday;
    @BindView(R.id.sexual_radio_group)
    RadioGroup mRadioGroup;

    private FastHandleVM fastHandleViewModel;

    private String mobile;
    /**
     * 0 means no gender chosen, 1 means the man button and 2 the woman button. confirmHandle
     * rejects 0.
     */
    private int gender;
    /**
     * Required for submission, and only set when the bundle carries EXTRA_MEMBER_CARD_ALIAS.
     */
    private String cardAlias;

    /**
     * Opens the picker below the birthday field, moved left by half the field's width, and writes
     * the chosen date back into the field.
     */
    private void showBirthdayPicker(View anchorView) {
        final DatePickerPW datepw = new DatePickerPW(getContext());
        datepw.showAsDropDown(anchorView, -(mBirthday.getWidth() / 2), 0);
        datepw.setOnDateChosenListener(new DatePickerPW.OnDateChosenListener() {
            @Override
            public void onDateChosen(int year, int month, int day) {
                StringBuilder sb = new StringBuilder();
                String shortConnect = getString(R.string.horizontal_line);
                // When the picker reopens, this text is parsed with the pattern yyyy-MM-dd, so the
                // layout written here has to match it. Month and day go through
                // DateUtil.padTwoDigits to fill the two-digit MM and dd fields, so for 1990, 3, 7
                // the parts are 1990, 03 and 07.
                sb.append(year).append(shortConnect)
                        .append(DateUtil.padTwoDigits(String.valueOf(month)))
                        .append(shortConnect)
                        .append(DateUtil.padTwoDigits(String.valueOf(day)));
                mBirthday.setText(sb.toString());
            }
        });

        long date;
        // An existing birthday preselects that date, and an empty field starts the picker at the
        // current time.
        if (!TextUtils.isEmpty(mBirthday.getText().toString())) {
            date = DateUtil.parseDateMillis(mBirthday.getText(), "yyyy-MM-dd");
            datepw.setDate(date);
        } else {
            date = System.currentTimeMillis();
            datepw.setDate(date);
        }
    }

    private void observeHandleResult() {
        fastHandleViewModel = ViewModelProviders.of(this).get(FastHandleVM.class);
        fastHandleViewModel.getHandleResult().observe(this, new Observer<LiveResult<UserInfoBO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<UserInfoBO> result) {
                hideProgress();
                // Success needs both a value and no error. The member id is sent as the text form
                // of buyId, and the fragment removes itself only after posting the bundle.
                if (result.getValue() != null && result.getError() == null) {
                    EasonPoint.track("customer.sale.member.quick_add");
                    Bundle bundle = new Bundle();
                    bundle.putString("EXTRA_MEMBER_ID",String.valueOf(result.getValue().buyId));
                    bundle.putString("EXTRA_MEMBER_MOBILE",mobile);
                    setBundle(bundle);
                    removeSelf();
                } else {
                    ToastUtil.show(getContext(), result.getError().getMessage());
                }
            }
        });
    }


    private void setupViews() {
        mName.setContentModel(true);
        mBirthday.setContentModel(false);

        mName.setHint(getString(R.string.member_optional_fields));
        // The name length is capped with LengthOfMixStringFilter at a limit of 18.
        mName.setFilters(new InputFilter[]{new LengthOfMixStringFilter(getContext(),18)});

        mBirthday.setHint(getString(R.string.member_optional_fields));

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id, including the -1 reported when the group is cleared, leaves gender
                // unchanged.
                if (checkedId == R.id.man) {
                    gender = 1;
                } else if (checkedId == R.id.woman) {
                    gender = 2;
                }
            }
        });

    }

    private void resetState(Bundle bundle) {
        // gender is zeroed before clearCheck runs, so the cleared radio group and the field agree
        // on "no gender".
        gender = 0;
        mobile = null;
        cardAlias = null;

        // The name is not cleared here, but gender is reset to 0 and the radio selection is
        // cleared, so the user has to pick a gender again.
        mRadioGroup.clearCheck();
        mBirthday.setText("");
        // Without a bundle or without the keys, mobile and card alias stay null, and confirmHandle
        // then refuses on the missing alias.
        if (bundle != null) {
            if (bundle.containsKey("EXTRA_MEMBER_MOBILE")) {
                mobile = bundle.getString("EXTRA_MEMBER_MOBILE");
            }

            if (bundle.containsKey("EXTRA_MEMBER_CARD_ALIAS")) {
                cardAlias = bundle.getString("EXTRA_MEMBER_CARD_ALIAS");
            }
        }
    }

    @Override
    public void onBundlePosted(Bundle data) {
        super.onBundlePosted(data);
        resetState(data);
    }

    @OnClick(R.id.cancel_handle)
    void cancelHandle() {
        removeSelf();
    }

    @OnClick(R.id.birthday)
    void clickBirthday() {
        showBirthdayPicker(mBirthday);
    }

    @OnClick(R.id.confirm_handle)
    void confirmHandle() {
        // Gender is checked first and card alias second. Mobile, name and birthday are not checked
        // and may be empty.
        if (gender <= 0) {
            ToastUtil.show(getContext(), getString(R.string.member_please_select_sexual));
        } else if (TextUtils.isEmpty(cardAlias)) {
            ToastUtil.show(getContext(), getString(R.string.member_card_alias_null));
        } else {
            showProgress();
            // The single alias is wrapped in a one-element list. Progress stays up until the
            // observer receives the result.
            fastHandleViewModel.fastHandle(mobile, gender, mBirthday.getText(), Arrays.asList(cardAlias),mName.getText());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The registration is dropped when the view goes away, whatever the parent's visibility.
        Navigator.invokeMethod("scanner_unregister", "MEMBER_GOODS_SELECT");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        setUserVisibleHint(!hidden);
        if (!hidden) {
            boolean parentVisible = getParentFragment() != null && getParentFragment().isVisible();
            if (parentVisible) {
                Navigator.invokeMethod("scanner_register", this, "MEMBER_GOODS_SELECT");
            }
        } else {
            Navigator.invokeMethod("scanner_unregister", "MEMBER_GOODS_SELECT");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean parentVisible = getParentFragment() != null && getParentFragment().isVisible();
        if (getUserVisibleHint() && parentVisible) {
            Navigator.invokeMethod("scanner_register", this, "MEMBER_GOODS_SELECT");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model and its observer are set up first so that confirmHandle has something to
        // call. resetState runs before setupViews, so the first clearCheck happens before the
        // gender listener is attached.
        observeHandleResult();
        resetState(getArguments());
        setupViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.member_fragment_fast_handle;
    }
}
