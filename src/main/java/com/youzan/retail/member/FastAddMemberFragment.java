/*
 * Form for quickly registering a member whose mobile number arrives in a bundle. The user picks
 * name, gender, birthday and a guide; the first card's level becomes the VIP level; confirm sends
 * all of it to FastHandleVM. On success the new member id and mobile are posted with setBundle and
 * the fragment removes itself. The form is reset at view creation and on each posted bundle, and
 * each reset re-runs the guide permission check and the card load. The permission callbacks, the
 * popup list and a staff-choice action on RxBus all write selectedGuideId, which confirm sends.
 */
package com.youzan.retail.member;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.youzan.retail.common.EasonPoint;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.base.widget.inputfilter.LengthOfMixStringFilter;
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

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@Nav()
public class FastAddMemberFragment extends BaseFragment implements GuidePermsCallback {
    @BindView(R.id.name)
    SimpleEditItemView mNameItemView;
    @BindView(R.id.birthday)
    SimpleEditItemView mBirthdayItemView;
    @BindView(R.id.guide)
    SimpleEditItemView mGuideItemView;
    @BindView(R.id.mobile)
    TextView mMobileView;
    @BindView(R.id.member_guide_container)
    LinearLayout mGuideContainer;
    @BindView(R.id.sexual_radio_group)
    RadioGroup mRadioGroup;
    @BindView(R.id.vip_level)
    TextView mVipLevel;
    private FastHandleVM handleViewModel;
    private RequestCardsVM cardsViewModel;
    /**
     * 0 means none chosen. The radio listener sets 1 for the man button and 2 for the woman
     * button, and confirmHandle rejects anything not above 0.
     */
    private int gender;
    private String mobile;
    private StaffItemBO selectedGuide;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Decides how clickGuide picks a guide: 2 opens the popup list and 1 routes to the staff
     * chooser. Any other value makes the click do nothing.
     */
    private int addMemberSource = 1;
    /**
     * -1 means no guide. A value above -1 is sent by confirmHandle and passed as admin_id to the
     * staff chooser.
     */
    private long selectedGuideId = -1;
    /**
     * Stays -1 until the card list loads with at least one item; confirmHandle refuses to submit
     * while it is -1.
     */
    private int vipLevel = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.member_fragment_fast_handle;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViewModels();
        initViews();
        // Runs after bindViewModels because it calls cardsViewModel, which is null until then.
        initFromBundle(getArguments());
        subscribeStaffChoice();
    }

    @Override
    public void onBundlePosted(Bundle data) {
        super.onBundlePosted(data);
        initFromBundle(data);
    }

    private void initFromBundle(Bundle data) {
        // Resets the form values before the bundle is read, so each posted bundle starts from a
        // blank guide, birthday, gender and level.
        gender = 0;
        // Clearing the group reports a change with id -1, which matches neither button, so gender
        // stays 0.
        mRadioGroup.clearCheck();
        mobile = null;
        mBirthdayItemView.setText("");
        mGuideItemView.setText("");
        selectedGuide = null;
        selectedGuideId = -1;
        vipLevel = -1;
        if (data != null) {
            mobile = data.getString("EXTRA_MEMBER_MOBILE");
            mMobileView.setText(mobile);
            addMemberSource = getArguments().getInt("EXTRA_ADD_MEMBER_SOURCE", 1);
        }
        GuidePermsCheck guidePermsCheck = new GuidePermsCheck();
        guidePermsCheck.setCallback(this);
        // checkEntry answers through the GuidePermsCallback methods below. Each sets the guide
        // container's visibility, and all but onGuideUnavailable also set the guide fields.
        guidePermsCheck.checkEntry();
        // The card-items observer hides this progress when the load reports back.
        showProgress();
        cardsViewModel.loadCardItems();
    }

    private void applyChosenStaff(Bundle bundle) {
        StaffItemBO staff = null;
        if (bundle != null) {
            // The staff arrives as JSON. Malformed JSON is logged and treated as no staff, which
            // clears the guide choice.
            String staffStr = bundle.getString("choose_staff", null);
            if (!TextUtils.isEmpty(staffStr)) {
                try {
                    staff = new Gson().fromJson(staffStr, StaffItemBO.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
        if (staff != null) {
            selectedGuide = staff;
            selectedGuideId = selectedGuide.adminId;
            mGuideItemView.setText(selectedGuide.name);
        } else {
            selectedGuide = null;
            selectedGuideId = -1;
            mGuideItemView.setText("");
        }
    }

    private void bindViewModels() {
        cardsViewModel = ViewModelProviders.of(this).get(RequestCardsVM.class);
        cardsViewModel.getCardItemsResult().observe(this, new Observer<LiveResult<List<MemberCardItemBO>>>() {
            @Override
            public void onChanged(@Nullable LiveResult<List<MemberCardItemBO>> listLiveResult) {
                hideProgress();
                if (listLiveResult != null) {
                    // Only a successful, non-empty result sets the level, taken from the first
                    // card. For example, a first card with level 2 sets vipLevel to 2 and shows it
                    // through member_level_format. An error or empty list keeps the current level.
                    if (listLiveResult.getError() == null && listLiveResult.getValue() != null && listLiveResult.getValue().size() > 0) {
                        vipLevel = listLiveResult.getValue().get(0).level;
                        mVipLevel.setText(String.format(getString(R.string.member_level_format), vipLevel));
                    }
                }
            }
        });
        handleViewModel = ViewModelProviders.of(this).get(FastHandleVM.class);
        handleViewModel.getMemberUidResult().observe(this, new Observer<LiveResult<MemberUidBO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<MemberUidBO> memberUidBOLiveResult) {
                hideProgress();
                if (memberUidBOLiveResult != null) {
                    // A missing value without an error only hides the progress. An error shows its
                    // message and keeps the form open.
                    if (memberUidBOLiveResult.getValue() == null || memberUidBOLiveResult.getError() != null) {
                        if (memberUidBOLiveResult.getError() != null) {
                            ToastUtil.show(getContext(), memberUidBOLiveResult.getError().getMessage());
                        }
                    } else {
                        EasonPoint.track("customer.sale.member.quick_add");
                        Bundle bundle = new Bundle();
                        // The new id is sent as a string along with the mobile, and then the form
                        // closes.
                        bundle.putString("EXTRA_MEMBER_ID", String.valueOf(memberUidBOLiveResult.getValue().yzUid));
                        bundle.putString("EXTRA_MEMBER_MOBILE", mobile);
                        setBundle(bundle);
                        removeSelf();
                    }
                }
            }
        });
    }

    private void initViews() {
        mNameItemView.setContentModel(true);
        mBirthdayItemView.setContentModel(false);
        mGuideItemView.setContentModel(false);

        mNameItemView.setHint(getString(R.string.member_please_input_member_name));

        mBirthdayItemView.setContentModel(false);
        mBirthdayItemView.setHint(getString(R.string.member_please_select));

        mGuideItemView.setContentModel(false);
        mGuideItemView.setHint(getString(R.string.member_please_select));

        mNameItemView.setContentModel(true);
        mNameItemView.getContentView().setSingleLine();
        // Limits the name with LengthOfMixStringFilter at 18 and keeps it on one line.
        mNameItemView.setFilters(new InputFilter[]{new LengthOfMixStringFilter(getContext(), 18)});

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.man) {
                    gender = 1;
                } else if (i == R.id.woman) {
                    gender = 2;
                }
            }
        });
    }

    @OnClick(R.id.cancel_handle)
    void cancelHandle() {
        removeSelf();
    }

    @OnClick(R.id.birthday)
    void clickBirthday() {
        DatePickerPW datePickerPW = new DatePickerPW(getContext());
        datePickerPW.showAsDropDown(mBirthdayItemView, 120, -200);
        datePickerPW.setOnDateChosenListener(new DatePickerPW.OnDateChosenListener() {
            @Override
            public void onDateChosen(int year, int month, int day) {
                StringBuilder sb = new StringBuilder();
                String line = getString(R.string.horizontal_line);
                // Builds year, separator, month and day, with month and day padded to two digits,
                // so month 3 becomes 03. This matches the yyyy-MM-dd parse below when the
                // separator string is a hyphen.
                sb.append(year).append(line).append(DateUtil.padTwoDigits(String.valueOf(month)))
                        .append(line).append(DateUtil.padTwoDigits(String.valueOf(day)));
                mBirthdayItemView.setText(sb.toString());
            }
        });
        // An existing birthday reopens the picker on that date; otherwise the picker starts at the
        // current time.
        if (!TextUtils.isEmpty(mBirthdayItemView.getText())) {
            datePickerPW.setDate(DateUtil.parseDateMillis(mBirthdayItemView.getText(), "yyyy-MM-dd"));
        } else {
            datePickerPW.setDate(System.currentTimeMillis());
        }
    }

    @OnClick(R.id.guide)
    void clickGuide() {
        if (addMemberSource == 2) {
            GuideListPW pw = new GuideListPW(getContext(), selectedGuideId);
            pw.setSelectListener(new GuideListPW.SelectGuide() {
                @Override
                public void onGuideSelected(StaffItemBO guide) {
                    if (guide != null) {
                        mGuideItemView.setText(guide.name);
                        selectedGuide = guide;
                        selectedGuideId = selectedGuide.adminId;
                    } else {
                        mGuideItemView.setText("");
                        selectedGuide = null;
                        selectedGuideId = -1;
                    }
                }
            });
            pw.showAsDropDown(mGuideItemView, 120, 0);
        } else if (addMemberSource == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_MEMBER_ACTION", "ACTION_GOTO_GUIDE_LIST");
            bundle.putInt("FRAGMENT_ROUTER_FLAG", 2);
            bundle.putString("TO_DETAIL_ROUTER", "//shopping_guide/choose_staff");
            // An existing choice is passed as admin_id; -1 sends no id.
            if (selectedGuideId > -1) {
                bundle.putLong("admin_id", selectedGuideId);
            }
            setBundle(bundle);
        }
    }

    @OnClick(R.id.confirm_handle)
    void confirmHandle() {
        // Checks run in order, card level first and then gender. Each failure shows a toast and
        // sends nothing.
        if (vipLevel <= -1) {
            ToastUtil.show(getContext(), getString(R.string.member_please_select_vip_card));
            return;
        }
        if (gender <= 0) {
            ToastUtil.show(getContext(), getString(R.string.member_please_select_sexual));
            return;
        }
        showProgress();
        // No guide is sent as an empty string; selectedGuideId 15 is sent as "15".
        String shopId = selectedGuideId > -1 ? String.valueOf(selectedGuideId) : "";
        handleViewModel.createMemberByMobile(mNameItemView.getText(), mobile, vipLevel, gender, mBirthdayItemView.getText(), shopId);
    }

    /**
     * Granted permission preselects the logged-in account as guide but keeps the field editable.
     * onGuideRoleMatched does the same but locks the field. Denial clears the choice and keeps it
     * editable. onGuideUnavailable hides the section and leaves selectedGuideId as it is.
     */
    @Override
    public void onPermissionGranted() {
        mGuideContainer.setVisibility(View.VISIBLE);
        String accountId = RetailSettings.getString(RetailSettings.accountId);
        String account = RetailSettings.getString(RetailSettings.nickName);
        if (!TextUtils.isEmpty(accountId)) {
            // Long.valueOf throws NumberFormatException for a non-numeric stored id. An empty id
            // keeps the previous selectedGuideId while the field still shows the nickname.
            selectedGuideId = Long.valueOf(accountId);
        }
        mGuideItemView.setText(account);
        mGuideItemView.setEnabled(true);
    }

    @Override
    public void onGuideRoleMatched() {
        mGuideContainer.setVisibility(View.VISIBLE);
        String accountId = RetailSettings.getString(RetailSettings.accountId);
        String account = RetailSettings.getString(RetailSettings.nickName);
        if (!TextUtils.isEmpty(accountId)) {
            selectedGuideId = Long.valueOf(accountId);
        }
        mGuideItemView.setText(account);
        mGuideItemView.setEnabled(false);
    }

    @Override
    public void onPermissionDenied() {
        mGuideContainer.setVisibility(View.VISIBLE);
        selectedGuideId = -1;
        mGuideItemView.setText("");
        mGuideItemView.setEnabled(true);
    }

    @Override
    public void onGuideUnavailable() {
        mGuideContainer.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unsubscribe() ends the staff-choice listener, and the container cannot take new
        // subscriptions after this.
        subscriptions.unsubscribe();
    }

    private void subscribeStaffChoice() {
        subscriptions.add(RxBus.getInstance().observe()
                .subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent intent) {
                        // Any other action is ignored. A choice carrying no valid staff clears the
                        // guide.
                        if (intent != null && "com.youzan.normandy.ACTION_CHOOSE_SHOPPING_GUIDE"
                                .equals(intent.getAction())) {
                            applyChosenStaff(intent.getExtras());
                        }
                    }
                }));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The scanner is registered under MEMBER_GOODS_SELECT only when this fragment is shown and
        // its parent is visible, and unregistered whenever it is hidden. onResume repeats the
        // registration for the visible case.
        setUserVisibleHint(!hidden);
        if (!hidden) {
            // 在可见时注册广播
            boolean isBaseVisible = getParentFragment() != null && getParentFragment().isVisible() ? true : false;
            if (isBaseVisible) {
                Navigator.invokeMethod("scanner_register", this, "MEMBER_GOODS_SELECT");
            }
        } else {
            //隐藏时取消注册广播
            Navigator.invokeMethod("scanner_unregister", "MEMBER_GOODS_SELECT");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isBaseVisible = getParentFragment() != null && getParentFragment().isVisible() ? true : false;
        if (getUserVisibleHint() && isBaseVisible) {
            Navigator.invokeMethod("scanner_register", this, "MEMBER_GOODS_SELECT");
        }
    }

}
