/*
 * Collects a new member's name, gender, birthday and optional guide for a mobile number and card
 * level passed in by an earlier step, then asks FastHandleVM to create the member. On view
 * creation it binds the two view models and runs the guide permission check, resets form state
 * from the arguments, and starts loading card items; the first loaded card's level becomes the
 * level that is submitted. A posted bundle reruns the reset but keeps the gender and guide already
 * chosen. A successful creation sets a bundle holding the new member id and mobile, then removes
 * the fragment. Guide selection either opens a local popup or posts a request for the guide list,
 * depending on the source flag.
 */
package com.youzan.retail.member;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.retail.common.EasonPoint;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.widget.popupwindow.DatePickerPW;
import com.youzan.retail.member.bo.MemberCardItemBO;
import com.youzan.retail.member.bo.MemberUidBO;
import com.youzan.retail.member.bo.StaffItemBO;
import com.youzan.retail.member.ui.widget.SimpleEditItemView;
import com.youzan.retail.member.vm.FastHandleVM;
import com.youzan.retail.member.vm.RequestCardsVM;
import com.youzan.retail.member.widget.GuideListPW;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

import java.util.List;

@Nav
public class MemberShipStepTwoWhitelistFragment extends BaseFragment
    implements GuidePermsCallback {

    @BindView(R2.id.name)
    SimpleEditItemView mNameItemView;

    @BindView(R2.id.birthday)
    SimpleEditItemView mBirthdayItemView;

    @BindView(R2.id.sexual_radio_group)
    RadioGroup mRadioGroup;

    @BindView(R2.id.mobile)
    TextView mMobileView;

    @BindView(R2.id.vip_level)
    TextView mVipLevel;

    @BindView(R2.id.member_guide_container)
    LinearLayout mGuideContainer;

    @BindView(R2.id.guide)
    SimpleEditItemView mGuideItemView;

    /**
     * Loads the card items; its observer sets vipLevel from the result.
     */
    private RequestCardsVM cardsViewModel;
    /**
     * Creates the member; its observer either closes the fragment or shows the error message.
     */
    private FastHandleVM fastHandleViewModel;

    // 会员性别 0 未选择，1 男， 2 女
    private int gender;
    /**
     * Set only from the arguments or a posted bundle, and echoed back in the success bundle.
     */
    private String mobile;

    // 来源：1 本地弹窗选择导购，2 跳转导购列表
    private int addMemberSource = 1;
    // 录入人 useradmin 的ID
    private long guideAdminId = -1;
    // 默认展示第一个等级
    private int vipLevel = -1;
    // 会员卡别名
    private Long cardAliasId = 0L;

    /**
     * Guide picked in the local popup; only its adminId reaches the request, through guideAdminId.
     */
    private StaffItemBO guideStaff;

    @Override
    protected int getLayoutId() {
        return R.layout.member_fragment_fast_handle;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before resetState, which calls cardsViewModel.loadCardItems and would fail on a
        // null view model.
        bindViewModels();
        resetState(getArguments());
        initViews();
    }

    private void resetState(Bundle bundle) {
        gender = 0;
        mobile = null;
        // Cleared here; the level id step one posts is read below, and confirmHandle refuses
        // a form without one.
        cardAliasId = null;

        mBirthdayItemView.setText("");
        mGuideItemView.setText("");

        guideStaff = null;
        guideAdminId = -1;
        // With the level back at -1, confirmHandle refuses until the card list reloads and sets a
        // level again.
        vipLevel = -1;

        if (bundle != null) {
            mobile = bundle.getString("EXTRA_MEMBER_MOBILE");
            // Bundle.getLong yields 0 for a missing key, which confirmHandle treats the same as
            // null.
            cardAliasId = bundle.getLong("EXTRA_MEMBER_LEVEL_ID");
            addMemberSource = getArguments().getInt("EXTRA_ADD_MEMBER_SOURCE", 1);
        }
        // Each reset reloads the cards; the card result observer hides this progress again.
        showProgress();
        cardsViewModel.loadCardItems();
    }

    private void bindViewModels() {
        // The check reports through this fragment's GuidePermsCallback methods, which show, lock
        // or hide the guide row.
        GuidePermsCheck check = new GuidePermsCheck();
        check.setCallback(this);
        check.checkGuideEntry();

        cardsViewModel = ViewModelProviders.of(this).get(RequestCardsVM.class);
        cardsViewModel.getCardItemsResult().observe(this, new Observer<LiveResult<List<MemberCardItemBO>>>() {
            @Override
            public void onChanged(@Nullable LiveResult<List<MemberCardItemBO>> listLiveResult) {
                hideProgress();
                if (listLiveResult != null && listLiveResult.getError() == null && listLiveResult.getValue() != null
                        && listLiveResult.getValue().size() > 0) {
                    // Only the first card's level is used. An error, a null value or an empty list
                    // leaves vipLevel at -1, so confirm stays blocked.
                    vipLevel = listLiveResult.getValue().get(0).level;
                    mVipLevel.setText(String.format(getString(R.string.member_level_format), vipLevel));
                }
            }
        });

        fastHandleViewModel = ViewModelProviders.of(this).get(FastHandleVM.class);
        fastHandleViewModel.getMemberUidResult().observe(this, new Observer<LiveResult<MemberUidBO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<MemberUidBO> memberUidBOLiveResult) {
                hideProgress();
                if (memberUidBOLiveResult != null) {
                    if (memberUidBOLiveResult.getValue() != null
                            && memberUidBOLiveResult.getError() == null) {
                        EasonPoint.track("customer.sale.member.quick_add");
                        Bundle bundle = new Bundle();
                        // yzUid is sent as a string under EXTRA_MEMBER_ID, alongside the mobile
                        // the form was opened with.
                        bundle.putString("EXTRA_MEMBER_ID", String.valueOf(memberUidBOLiveResult.getValue().yzUid));
                        bundle.putString("EXTRA_MEMBER_MOBILE", mobile);
                        // The bundle is set before removeSelf so it goes out together with the
                        // fragment's removal.
                        setBundle(bundle);
                        removeSelf();
                    } else {
                        ToastUtil.show(getContext(), memberUidBOLiveResult.getError().getMessage());
                    }
                }
            }
        });
    }

    private void initViews() {
        mNameItemView.setHint(getString(R.string.member_please_input_member_name));
        mBirthdayItemView.setContentModel(false);
        mBirthdayItemView.setHint(getString(R.string.member_please_select));
        mGuideItemView.setContentModel(false);
        mGuideItemView.setHint(getString(R.string.member_please_select));
        mNameItemView.setContentModel(true);

        // Only the man and woman ids change gender; it starts at 0, which confirmHandle rejects
        // until one is checked.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                if (checkId == R.id.man) {
                    gender = 1;
                } else if (checkId == R.id.woman) {
                    gender = 2;
                }
            }
        });
    }

    @Override
    public void onBundlePosted(Bundle bundle) {
        super.onBundlePosted(bundle);
        // A posted bundle, for example one returned from the guide list, resets the form but
        // keeps the chosen gender and guide.
        int keptGender = gender;
        long keptGuideAdminId = guideAdminId;
        StaffItemBO keptGuideStaff = guideStaff;
        // The guide name is read from the view before resetState blanks it.
        String keptGuideName = mGuideItemView.getText();
        resetState(bundle);
        gender = keptGender;
        guideAdminId = keptGuideAdminId;
        guideStaff = keptGuideStaff;
        mGuideItemView.setText(keptGuideName);
    }

    @Override
    public void onGuideUnavailable() {
        // With the row hidden the guide usually stays at -1, so confirmHandle sends an empty guide
        // string.
        mGuideContainer.setVisibility(View.GONE);
    }

    @OnClick(R2.id.cancel_handle)
    void cancelHandle() {
        removeSelf();
    }

    @OnClick(R2.id.birthday)
    void clickBirthday() {
        DatePickerPW pw = new DatePickerPW(getContext());
        // Anchors the picker below the birthday row, shifted left by half its width.
        pw.showAsDropDown(mBirthdayItemView, -(mBirthdayItemView.getWidth() / 2), 0);
        pw.setOnDateChosenListener(new DatePickerPW.OnDateChosenListener() {
            @Override
            public void onDateChosen(int year, int month, int day) {
                StringBuilder birthdayMonthDay = new StringBuilder();
                String line = getString(R.string.horizontal_line);

                // The text is later parsed back with the yyyy-MM-dd pattern, so the separator
                // string must match the dash in that pattern for the picker to reopen on the
                // chosen date.
                birthdayMonthDay.append(year)
                        .append(line)
                        .append(DateUtil.padTwoDigits(String.valueOf(month)))
                        .append(line)
                        .append(DateUtil.padTwoDigits(String.valueOf(day)));

                mBirthdayItemView.setText(birthdayMonthDay.toString());
            }
        });

        // Reopens the picker on the birthday already chosen, or on today if none is set.
        if (!TextUtils.isEmpty(mBirthdayItemView.getText())) {
            pw.setDate(DateUtil.parseDateMillis(mBirthdayItemView.getText(), "yyyy-MM-dd"));
        } else {
            pw.setDate(System.currentTimeMillis());
        }
    }

    @OnClick(R2.id.guide)
    void clickGuide() {
        // Source 1 opens a popup with the current guide preselected. Source 2 posts a request for
        // the guide list, and any other value does nothing.
        if (addMemberSource == 1) {
            GuideListPW pw = new GuideListPW(getContext(), guideAdminId);
            pw.setSelectListener(new GuideListPW.SelectGuide() {
                @Override
                public void onGuideSelected(StaffItemBO staffItemBO) {
                    mGuideItemView.setText(staffItemBO.name);
                    guideStaff = staffItemBO;
                    guideAdminId = guideStaff.adminId;
                }
            });
            pw.showAsDropDown(mGuideItemView, -(mBirthdayItemView.getWidth() / 2), 0);
        } else if (addMemberSource == 2) {
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_MEMBER_ACTION", "ACTION_GOTO_GUIDE_LIST");
            // admin_id is added only once a guide is chosen, so the list opens without a
            // preselection when guideAdminId is -1.
            if (guideAdminId > -1) {
                bundle.putLong("admin_id", guideAdminId);
            }
            setBundle(bundle);
        }
    }

    @OnClick(R2.id.confirm_handle)
    void confirmHandle() {
        // A level of -1 or lower means no card level has been loaded. The toast shown here uses
        // the string named for selecting a card.
        if (vipLevel <= -1) {
            ToastUtil.show(getContext(), getString(R.string.member_please_select_vip_card));
        } else if (gender <= 0) {
            ToastUtil.show(getContext(), getString(R.string.member_please_select_sexual));
        } else if (cardAliasId == null || cardAliasId == 0L) {
            ToastUtil.show(getContext(), getString(R.string.member_card_alias_null));
        } else {
            showProgress();
            // The guide is optional; without one an empty string is sent.
            String guide = guideAdminId <= -1 ? "" : String.valueOf(guideAdminId);

            // Name and birthday are sent as typed, and either may be empty.
            fastHandleViewModel.createMemberByMobile(
                    mNameItemView.getText(),
                    mobile,
                    vipLevel,
                    gender,
                    mBirthdayItemView.getText(),
                    guide
            );
        }
    }

    @Override
    public void onPermissionGranted() {
        mGuideContainer.setVisibility(View.VISIBLE);

        String guideId = RetailSettings.getString(RetailSettings.ADMIN_ID);
        String guideName = RetailSettings.getString(RetailSettings.ADMIN_NAME);
        // The stored admin id must parse as a long; otherwise Long.valueOf throws
        // NumberFormatException.
        guideAdminId = Long.valueOf(guideId);
        mGuideItemView.setText(guideName);
        mGuideItemView.setEnabled(true);
    }

    @Override
    public void onGuideRoleMatched() {
        mGuideContainer.setVisibility(View.VISIBLE);
        String guideId = RetailSettings.getString(RetailSettings.ADMIN_ID);
        String guideName = RetailSettings.getString(RetailSettings.ADMIN_NAME);
        guideAdminId = Long.valueOf(guideId);
        mGuideItemView.setText(guideName);
        mGuideItemView.setEnabled(false);
    }

    @Override
    public void onPermissionDenied() {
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
        // Repeats the registration on resume, but only while the hint from onHiddenChanged says
        // this fragment is shown.
        boolean parentVisible = getParentFragment() != null && getParentFragment().isVisible();
        if (getUserVisibleHint() && parentVisible) {
            Navigator.invokeMethod("scanner_register", this, "MEMBER_GOODS_SELECT");
        }
    }
}
