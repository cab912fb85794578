/*
 * Dialog fragment form that creates a new member or edits an existing one. It reads a mobile
 * number, user info and member detail from its arguments, prefills the form through the profile
 * and member-detail view models, and on completion validates the form and sends a MemberBO to the
 * create or update view model. The shared state is chosenCards: it is filled from member detail,
 * appended to from the card picker result, pruned by long-press, and read back as the submitted
 * card aliases and the ids passed to the picker. Birthday and sex are kept as the hint text of
 * their rows, and the member_please_select text is treated as no value. A successful create or
 * update posts a refresh intent on RxBus and dismisses the dialog.
 */
package com.youzan.retail.member;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.adapter.QuickBindingAdapter;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.retail.common.base.utils.DensityUtil;
import com.youzan.retail.common.base.utils.DialogUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.base.widget.item.ListItemEditTextView;
import com.youzan.retail.common.base.widget.item.ListItemTextView;
import com.youzan.retail.common.widget.area.AreaSpinners;
import com.youzan.retail.common.widget.popupwindow.DatePickerPW;
import com.youzan.retail.common.widget.popupwindow.SexualPickerPW;
import com.youzan.retail.member.bo.CustomerBaseInfoBO;
import com.youzan.retail.member.bo.MemberBO;
import com.youzan.retail.member.bo.MemberCardBO;
import com.youzan.retail.member.bo.MemberDetailBO;
import com.youzan.retail.member.bo.UserInfoBO;
import com.youzan.retail.member.ui.widget.SimpleMemoItemView;
import com.youzan.retail.member.vm.CreateMemberVM;
import com.youzan.retail.member.vm.RequestCusProfileVM;
import com.youzan.retail.member.vm.RequestDetailVM;
import com.youzan.retail.member.vm.UpdateMemberVM;
import com.youzan.router.Navigator;
import com.youzan.titan.TitanAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class MemberAddAndEditFragment extends AbsBackDialogFragment {
    /**
     * Request code for the card picker opened in addMemberCard; onActivityResult only accepts
     * results that carry this code.
     */
    private static final int REQUEST_EXTRA_MEMBER_CARD = 12;
    public static final String EXTRA_MEMBER = "EXTRA_MEMBER";
    public static final String EXTRA_MEMBER_MOBILE = "EXTRA_MEMBER_MOBILE";
    public static final String EXTRA_MEMBER_USER_INFO = "EXTRA_MEMBER_USER_INFO";
    /**
     * Key under which addMemberCard passes the picker the ids of the cards already in chosenCards.
     */
    private static final String EXTRA_CHOSEN_CARDS = "EXTRA_CHOSEN_CARDS";

    /**
     * Action of the Intent posted on RxBus after a successful update, so other screens can refresh
     * their customer list.
     */
    public static final String MEMBER_FRESH_ACTION = "com.youzan.normandy.UPDATE_CUSTOMER_LIST";

    @BindView(R2.id.member_add_edit_phone)
    ListItemEditTextView mMobile;
    @BindView(R2.id.member_add_edit_name)
    ListItemEditTextView mName;
    @BindView(R2.id.member_add_edit_sexual)
    ListItemTextView mSexual;
    @BindView(R2.id.member_add_edit_recyclerview)
    TitanRecyclerView mRecyclerView;
    @BindView(R2.id.member_add_edit_container)
    ScrollView mContainer;
    @BindView(R2.id.member_info_area_spinners)
    AreaSpinners mLocation;
    @BindView(R2.id.member_add_edit_memo)
    SimpleMemoItemView mMemo;
    @BindView(R2.id.member_add_edit_birthday)
    ListItemTextView mBirthday;

    /**
     * 是否是新会员
     */
    private boolean isNewMember = true;

    /**
     * User info from the EXTRA_MEMBER_USER_INFO argument. Its isMember flag decides between create
     * and edit mode and whether member detail is fetched.
     */
    private UserInfoBO userInfo;

    /**
     * 会员的详细信息
     */
    private MemberDetailBO memberDetail;

    /**
     * Cards shown in the list and submitted with the member. fillMemberCards, onActivityResult and
     * the long-press delete each change this list in place and then refresh cardAdapter.
     */
    private List<MemberDetailBO.MemberCardsBO.MemberCardDetailBO> chosenCards = new ArrayList<>();

    private TitanAdapter<MemberDetailBO.MemberCardsBO.MemberCardDetailBO> cardAdapter;

    /**
     * 请求会员详细信息的
     */
    private RequestDetailVM requestDetailVM;

    /**
     * 查询用户信息
     */
    private RequestCusProfileVM requestCusProfileVM;

    /**
     * 编辑会员基本信息
     */
    private UpdateMemberVM updateMemberVM;

    /**
     * 新建会员的请求对象
     */
    private CreateMemberVM createMemberVM;

    /**
     * Buyer id taken from user info or, when EXTRA_MEMBER is given, from its customer info. A
     * value above 0 starts the profile load, and the id is copied into every submitted MemberBO.
     */
    private long buyerId;

    /**
     * 校验输入是否合规
     * @return true，检验通过
     */
    private Observable<Boolean> validateInput(final boolean needCards) {
        // Emits true only when validation passes. On failure it shows a toast and completes empty,
        // so the subscriber in onCompleteClick never submits. Example: needCards is true and
        // chosenCards is empty, so member_no_choose_cards is shown and nothing is emitted.
        return Observable.just(true).filter(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean aBoolean) {
                // Starts false so that only the middle branch can pass.
                boolean ok = false;

                // The name is checked first, so an empty name with no cards shows only the name
                // toast.
                if (TextUtils.isEmpty(mName.getText())) {
                    ToastUtil.show(getContext(), R.string.member_name_is_empty);
                } else if (!needCards || !(chosenCards == null || chosenCards.size() <= 0)) {
                    ok = true;
                } else {
                    ToastUtil.show(getContext(), R.string.member_no_choose_cards);
                }
                return ok;
            }
        });
    }

    /**
     * The bundle may hold EXTRA_MEMBER_MOBILE, EXTRA_MEMBER_USER_INFO and EXTRA_MEMBER, all read
     * in initData.
     */
    public static MemberAddAndEditFragment newInstance(Bundle bundle){
        MemberAddAndEditFragment fragment = new MemberAddAndEditFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 获取已经选中的会员卡的id列表
     */
    private ArrayList<String> getChosenCardIds() {
        // Ids are turned into strings for the picker's string-list extra, and entries whose card
        // is null are skipped.
        ArrayList<String> ids = new ArrayList<>();
        if (chosenCards != null) {
            for (MemberDetailBO.MemberCardsBO.MemberCardDetailBO item : chosenCards) {
                if (item.card != null) {
                    ids.add(String.valueOf(item.card.id));
                }
            }
        }
        return ids;
    }

    /**
     * 从界面上提取信息构建MemberBO对象
     */
    private MemberBO buildMember() {
        // Reads the widgets at submit time; onCompleteClick calls this only after validation has
        // emitted.
        MemberBO member = new MemberBO();
        member.name = mName.getText();
        member.mobile = mMobile.getText();
        // When getAreaId returns -1000, areaCode keeps its default value.
        if (mLocation.getAreaId() != -1000L) {
            member.areaCode = mLocation.getAreaId();
        }

        // Card aliases are sent as a JSON array string: aliases a and b give ["a","b"], and no
        // cards give [].
        List<String> cards = new ArrayList<>();
        if (this.chosenCards != null) {
            for (MemberDetailBO.MemberCardsBO.MemberCardDetailBO item : this.chosenCards) {
                if (item.card != null) {
                    cards.add(item.card.cardAlias);
                }
            }
        }
        member.cardAliases = new Gson().toJson(cards);
        member.buyerId = buyerId;
        // The birthday row's hint holds the chosen date. While it still shows
        // member_please_select, birthday stays unset.
        if(!TextUtils.isEmpty(mBirthday.getHint()) && !mBirthday.getHint().equals(getString(R.string.member_please_select))){
            member.birthday = mBirthday.getHint();
        }
        // Gender codes match fillCustomerInfo: the man hint gives 1, the woman hint gives 2, and
        // anything else, including the placeholder, gives 0.
        if(!TextUtils.isEmpty(mSexual.getHint()) && mSexual.getHint().equals(getString(R.string.man))){
            member.gender = 1;
        }else if(!TextUtils.isEmpty(mSexual.getHint()) && mSexual.getHint().equals(getString(R.string.woman))){
            member.gender = 2;
        }else{
            member.gender = 0;
        }

        if(!TextUtils.isEmpty(mMemo.getContent())){
            // Line breaks are stored as <br/>; fillCustomerInfo turns them back into line breaks
            // when it fills the memo.
            member.remark = MemberUtil.replaceIfNotEmpty(mMemo.getContent(),"\n","<br/>");
        }

        return member;
    }

    /**
     * Sets up the widgets, reads the arguments, then registers the view models, starting each
     * request only after its observer is attached.
     */
    private void initData(){
        mMemo.setHint(getString(R.string.member_please_input_memo_info));
        // The mobile number is shown but can't be edited; it comes from the arguments or from the
        // loaded profile.
        mMobile.getEditText().setEnabled(false);
        mName.setRequireTitle(getString(R.string.member_name));
        mName.setMaxLength(18, true);
        mMobile.setRequireTitle(getString(R.string.member_mobile));
        mMemo.setTitle(getString(R.string.memo));
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(EXTRA_MEMBER_MOBILE)) {
                mMobile.setText(bundle.getString(EXTRA_MEMBER_MOBILE));
            }
            // isMember 1 marks an existing member and 0 a new one; any other value keeps the
            // default of new.
            if (bundle.containsKey(EXTRA_MEMBER_USER_INFO)) {
                userInfo = bundle.getParcelable(EXTRA_MEMBER_USER_INFO);
                if (userInfo != null) {
                    if (userInfo.isMember == 1) {
                        isNewMember = false;
                    } else if (userInfo.isMember == 0) {
                        isNewMember = true;
                    }
                    buyerId = userInfo.buyId;
                }
            }
            // Checked after user info, so a passed member detail forces edit mode and its buyer id
            // replaces the one from user info.
            if (bundle.containsKey(EXTRA_MEMBER)) {
                isNewMember = false;
                memberDetail = bundle.getParcelable(EXTRA_MEMBER);
                if(memberDetail != null && memberDetail.customerInfo != null){
                    buyerId = memberDetail.customerInfo.buyId;
                    // fillMemberCards uses cardAdapter, which initRecyclerView has already
                    // created.
                    fillMemberCards(memberDetail);
                }

            }
        }

        // For an existing member the current cards are fetched. The progress shown below is hidden
        // when the result arrives, whether it succeeded or failed, and only a success replaces the
        // cards.
        if (userInfo != null && userInfo.isMember == 1) {
            requestDetailVM = ViewModelProviders.of(this).get(RequestDetailVM.class);
            requestDetailVM.memberDetail.observe(this, new Observer<LiveResult<MemberDetailBO>>() {

                @Override
                public void onChanged(@Nullable LiveResult<MemberDetailBO> memberDetailBOLiveResult) {
                    hideProgress();
                    if (memberDetailBOLiveResult != null && memberDetailBOLiveResult.getError() == null) {
                        fillMemberCards(memberDetailBOLiveResult.getValue());
                    }
                }
            });
            showProgress();
            requestDetailVM.fetchMemberDetail(String.valueOf(userInfo.buyId));
        }

        // The profile load prefills name, mobile, sex, birthday, area and memo, and runs without a
        // progress indicator.
        if (buyerId > 0) {
            requestCusProfileVM = ViewModelProviders.of(this).get(RequestCusProfileVM.class);
            requestCusProfileVM.getProfileResult().observe(this, new Observer<LiveResult<CustomerBaseInfoBO>>() {

                @Override
                public void onChanged(@Nullable LiveResult<CustomerBaseInfoBO> customerBaseInfoBOLiveResult) {
                    if (customerBaseInfoBOLiveResult != null && customerBaseInfoBOLiveResult.getError() == null) {
                        fillCustomerInfo(customerBaseInfoBOLiveResult.getValue());
                    }
                }
            });
            requestCusProfileVM.loadProfile(buyerId);
        }

        // Both submit view models are observed up front. onCompleteClick shows progress and each
        // observer hides it; only a success posts the refresh intent and dismisses, so after an
        // error the form stays open.
        updateMemberVM = ViewModelProviders.of(this).get(UpdateMemberVM.class);
        updateMemberVM.getUserInfo().observe(this, new Observer<LiveResult<UserInfoBO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<UserInfoBO> userInfoLiveData) {
                hideProgress();
                if (userInfoLiveData != null && userInfoLiveData.getError() == null) {
                    Intent intent = new Intent();
                    intent.setAction(MEMBER_FRESH_ACTION);
                    RxBus.getInstance().post(intent);
                    //编辑会员信息成功时，关闭当前页面
                    dismiss();
                }
            }
        });
        createMemberVM = ViewModelProviders.of(this).get(CreateMemberVM.class);
        createMemberVM.getCreateResult().observe(this, new Observer<LiveResult<UserInfoBO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<UserInfoBO> userInfoBOLiveResult) {
                hideProgress();
                if (userInfoBOLiveResult != null && userInfoBOLiveResult.getError() == null) {
                    Intent updateIntent = new Intent();
                    updateIntent.setAction("com.youzan.normandy.UPDATE_CUSTOMER_LIST");
                    RxBus.getInstance().post(updateIntent);

                    //新建会员成功时，关闭当前页面
                    dismiss();
                }
            }
        });
    }

    private void initRecyclerView() {
        // The adapter is built over chosenCards, and each row is bound through BR.vmId.
        cardAdapter = new QuickBindingAdapter<>(R.layout.member_layout_member_private_card_item, BR.vmId, chosenCards);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(cardAdapter);
        // A long press offers a single delete option, so the tapped index which is not checked.
        mRecyclerView.setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(RecyclerView recyclerView, View view, final int position, long id) {
                List<String> itemList = new ArrayList<>();
                itemList.add(getResources().getString(R.string.member_delete_member_card));

                DialogUtil.showListDialog(
                        getActivity(),
                        null,
                        itemList,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removes the row at the position captured when the long press
                                // happened.
                                chosenCards.remove(position);
                                cardAdapter.setData(chosenCards);
                            }
                        });
                return false;
            }
        });
    }

    @OnClick(R2.id.member_add_membercard_container)
    void addMemberCard() {
        Bundle args = new Bundle();
        // The picker receives the chosen card ids, and its result comes back through
        // onActivityResult under REQUEST_EXTRA_MEMBER_CARD.
        args.putStringArrayList(EXTRA_CHOSEN_CARDS, getChosenCardIds());
        Navigator.Builder builder = new Navigator.Builder(this);
        builder.putExtras(args).build()
                .navigateToForResult("//member/member_card_select", REQUEST_EXTRA_MEMBER_CARD);
    }

    @OnClick(R2.id.member_add_edit_birthday)
    void checkBirthday(){
        final DatePickerPW pickerPW = new DatePickerPW(getContext());
        // The popup is placed at the bottom end of the container, offset by 200dp and 80dp
        // converted to pixels.
        pickerPW.showAtLocation(mContainer, Gravity.END | Gravity.BOTTOM, DensityUtil.dpToPx(getContext(), 200.0), DensityUtil.dpToPx(getContext(), 80.0));
        pickerPW.setOnDateChosenListener(new DatePickerPW.OnDateChosenListener() {
            @Override
            public void onDateChosen(int year, int month, int dayOfMonth) {
                StringBuilder stringBuilder = new StringBuilder();
                String seperator = getString(R.string.horizontal_line);
                // Joins year, month and day with the horizontal_line string and passes month and
                // day through padTwoDigits. For example, 1990, 3 and 7 give 1990,
                // padTwoDigits("3") and padTwoDigits("7").
                stringBuilder.append(year).append(seperator).append(DateUtil.padTwoDigits(String.valueOf(month))).append(seperator).append(DateUtil.padTwoDigits(String.valueOf(dayOfMonth)));
                mBirthday.setHint(stringBuilder.toString());
            }
        });
        //设置默认的时间
        if (!TextUtils.isEmpty(mBirthday.getHint()) && !mBirthday.getHint().equals(getString(R.string.member_please_select))) {
            // On reopening, the stored date is parsed with the yyyy-MM-dd pattern and preselected;
            // otherwise today is shown.
            pickerPW.setDate(DateUtil.parseDateMillis(mBirthday.getHint(), "yyyy-MM-dd"));
        } else {
            pickerPW.setDate(System.currentTimeMillis());
        }
    }

    @OnClick(R2.id.member_add_edit_sexual)
    void selectSexual(){
        final SexualPickerPW sexualPW = new SexualPickerPW(getContext());
        // Preselects the current sex unless the hint still shows the placeholder.
        if(!TextUtils.isEmpty(mSexual.getHint()) && !mSexual.getHint().equals(getString(R.string.member_please_select))){
            sexualPW.select(mSexual.getHint());
        }
        // The dropdown appears under the row, shifted right by half the row's width.
        sexualPW.showAsDropDown(mSexual, (mSexual.getWidth() / 2), 0);
        sexualPW.setOnSexualChangedListener(new SexualPickerPW.OnSexualChangedListener() {
            @Override
            public void onSexualChanged(String sexual) {
                mSexual.setHint(sexual);
            }
        });
    }

    @Override
    protected void onCancelClick() {
        dismiss();
    }

    @Override
    protected void onCompleteClick() {
        // New members must have at least one card; edits need only a name.
        validateInput(isNewMember).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                showProgress();
                if(isNewMember){
                    // buildMember is called only after validation has emitted, so it reads the
                    // form as it is at submit time.
                    createMemberVM.createMember(buildMember());
                }else{
                    updateMemberVM.updateMember(buildMember());
                }
            }
        });
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.member_add_member);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.member_fragment_add_and_edit;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK
                && requestCode == REQUEST_EXTRA_MEMBER_CARD
                && data != null) {
            Bundle results = data.getExtras();
            if (results != null) {
                // Each result carries one card, which is wrapped in a new card detail and appended
                // to chosenCards.
                if (results.containsKey("EXTRA_MEMBER_CARD")) {
                    MemberCardBO memberCard = results.getParcelable("EXTRA_MEMBER_CARD");
                    MemberDetailBO.MemberCardsBO.MemberCardDetailBO detailBO = new MemberDetailBO.MemberCardsBO.MemberCardDetailBO();
                    detailBO.card = memberCard;
                    chosenCards.add(detailBO);
                    cardAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog can't be closed by a back press or an outside touch; it closes through
        // onCancelClick or a successful submit.
        setCancelable(false);
        // Must run before initData, because fillMemberCards calls cardAdapter.
        initRecyclerView();
        initData();

    }


    private void fillCustomerInfo(CustomerBaseInfoBO customerInfoBO) {
        if (customerInfoBO != null) {
            if (!TextUtils.isEmpty(customerInfoBO.name)) {
                mName.setText(customerInfoBO.name);
            }
            // Mobile is set even when it is null, whereas an empty name leaves the current name in
            // place.
            mMobile.setText(customerInfoBO.mobile);
            if (customerInfoBO.customerProfile != null) {
                if (customerInfoBO.customerProfile.gender == 1) {
                    mSexual.setHint(getString(R.string.man));
                } else if (customerInfoBO.customerProfile.gender == 2) {
                    mSexual.setHint(getString(R.string.woman));
                }
                // An empty birthday or one equal to 0000-00-00 leaves the row's hint unchanged.
                if(!TextUtils.isEmpty(customerInfoBO.customerProfile.birthday) && !customerInfoBO.customerProfile.birthday.equals("0000-00-00")){
                    mBirthday.setHint(customerInfoBO.customerProfile.birthday);
                }
                // A failure in setRegionInfo is only logged, so a bad area code does not stop the
                // memo from being filled.
                try {
                    if (customerInfoBO.customerProfile.areaCode != 0) {
                        mLocation.setRegionInfo(customerInfoBO.customerProfile.areaCode + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Turns <br/> back into line breaks, reversing the change made in buildMember.
                mMemo.setContent(MemberUtil.replaceIfNotEmpty(customerInfoBO.customerProfile.remark,"<br/>","\n"));
            }
        }
    }

    private void fillMemberCards(MemberDetailBO detailBO) {
        if (detailBO != null && detailBO.memberCards != null) {
            // Replaces the list instead of appending, so a detail result overwrites the cards
            // already in chosenCards.
            chosenCards.clear();
            chosenCards.addAll(detailBO.memberCards.items);
            cardAdapter.notifyDataSetChanged();
        }
    }
}
