/*
 * Lets staff pick a membership card for a mobile number. RequestCardsVM loads the cards, and its
 * observed result fills the cards list shown in a horizontal adapter. Tapping an available card
 * selects it. next posts the mobile, the chosen card alias and the source value. Each load, from
 * the arguments or from a posted bundle, first clears the selection and the list. The screen
 * registers for scanner callbacks only while it and its parent are visible.
 */
package com.youzan.retail.member;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.widget.member.MemberCardView;
import com.youzan.retail.member.bo.MemberCardBO;
import com.youzan.retail.member.ui.ViewHelper;
import com.youzan.retail.member.vm.RequestCardsVM;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

@Nav
public class MemberShipStepOneFragment extends BaseFragment {

    @BindView(R.id.mobile)
    TextView mMobile;
    @BindView(R.id.empty_view)
    LinearLayout mEmptyView;
    @BindView(R.id.back)
    TextView mBackView;
    @BindView(R.id.recylerview)
    TitanRecyclerView mRecyclerView;

    private QuickAdapter<MemberCardBO> cardAdapter;
    private RequestCardsVM cardsViewModel;

    /**
     * -1 means nothing is selected. Any other value is an index into cards and stays valid only
     * until the next load clears the list.
     */
    private int selectedIndex = -1;
    /**
     * Read from the arguments, defaulting to 1. It sets the back button's visibility and is sent
     * on in next.
     */
    private int addMemberSource = 1;

    /**
     * The same list instance is shared by the adapter and the result observer and is changed in
     * place.
     */
    private List<MemberCardBO> cards = new ArrayList<>();

    private void setupCardList(){

        cardAdapter = new QuickAdapter<MemberCardBO>(R.layout.member_layout_card_item_whitelist, cards) {
            @Override
            public void onBindItem(AutoViewHolder holder, int pos, MemberCardBO item) {
                super.onBindItem(holder, pos, item);

                MemberCardView card = (MemberCardView) holder.getView(R.id.membercard_whitelist);

                ViewHelper.bindMemberCard(card, item);
                // Selection is drawn only at bind time, so a change to selectedIndex needs a full
                // refresh to redraw the old and new card.
                card.setSelect(selectedIndex == pos);
            }
        };


        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(cardAdapter);
        mRecyclerView.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                // 可用卡
                if (cards.get(position).isAvailable == 1){
                    selectedIndex = position;
                    cardAdapter.notifyDataSetChanged();

                // 不可用卡，不能选
                }else if(cards.get(position).isAvailable == 0 ){
                    ToastUtil.show(getContext(), getString(R.string.member_disable_card));
                }
            }
        });
    }

    private void loadCards(Bundle bundle){
        mEmptyView.setVisibility(View.GONE);
        selectedIndex = -1;
        cards.clear();
        // The first load runs from onViewCreated before setupCardList, so the adapter may not
        // exist yet.
        if (cardAdapter != null) {
            cardAdapter.notifyDataSetChanged();
        }

        if(bundle != null && bundle.containsKey("EXTRA_MEMBER_MOBILE")){
            mMobile.setText(bundle.getString("EXTRA_MEMBER_MOBILE"));
        }
        //加载会员卡
        showProgress();
        // Loads page 1 with 30 items. The result comes through the observer set up in
        // onViewCreated, which also hides the progress.
        cardsViewModel.loadCards(1, 30);
    }

    @Override
    public void onBundlePosted(Bundle args) {
        super.onBundlePosted(args);
        loadCards(args);
    }

    @OnClick(R.id.back)
    void back(){
        removeSelf();
    }

    @OnClick(R.id.cancel)
    void cancel(){
        removeSelf();
    }

    @OnClick(R.id.next)
    void next(){
        // After any reload the selection is -1, so next shows a reminder until a card is tapped
        // again.
        if(selectedIndex == -1){
            //提醒选卡
            ToastUtil.show(getContext(), getString(R.string.member_please_select_card));
        }else{

            Bundle data = new Bundle();
            data.putInt("EXTRA_ADD_MEMBER_SOURCE", addMemberSource);
            data.putString("EXTRA_MEMBER_MOBILE", mMobile.getText().toString());
            // selectedIndex is set only from a tap on an available card, so it points at one of
            // the current cards.
            data.putString("EXTRA_MEMBER_CARD_ALIAS", cards.get(selectedIndex).cardAlias);

            setBundle(data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //取消注册扫码回调
        Navigator.invokeMethod("scanner_unregister", "MEMBER_GOODS_SELECT");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Same scanner registration rule as the search empty screen: visible only when both this
        // fragment and its parent are shown.
        setUserVisibleHint(!hidden);
        if (!hidden) {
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
        // Also checked on resume, because a fragment already shown gets no hidden-change call.
        boolean parentVisible = getParentFragment() != null && getParentFragment().isVisible();
        if (getUserVisibleHint() && parentVisible) {
            //注册扫码回调
            Navigator.invokeMethod("scanner_register", this, "MEMBER_GOODS_SELECT");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle arguments) {
        super.onViewCreated(view, arguments);
        mMobile.getPaint().setFakeBoldText(true);

        if(getArguments() != null){

            // Only 2 and 1 change the back button; other values keep the layout's visibility.
            addMemberSource = getArguments().getInt("EXTRA_ADD_MEMBER_SOURCE",
                    1);

            if(addMemberSource == 2){
                mBackView.setVisibility(View.GONE);
            }else if(addMemberSource == 1){
                mBackView.setVisibility(View.VISIBLE);
            }
        }

        cardsViewModel = ViewModelProviders.of(this).get(RequestCardsVM.class);
        // The observer is attached before the first loadCards call.
        cardsViewModel.getCardsResult().observe(this, new Observer<LiveResult<List<MemberCardBO>>>() {
            @Override
            public void onChanged(@Nullable LiveResult<List<MemberCardBO>> listLiveResult) {
                hideProgress();
                if(listLiveResult != null && listLiveResult.getError() == null){
                    // A non-empty list replaces cards; an empty or null list shows the empty view
                    // and keeps the cleared list.
                    if(listLiveResult.getValue() != null && listLiveResult.getValue().size() > 0){
                        mEmptyView.setVisibility(View.GONE);
                        cards.clear();
                        cards.addAll(listLiveResult.getValue());
                        cardAdapter.setData(cards);
                        cardAdapter.notifyDataSetChanged();
                    }else{
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                }else{
                    // The error message is shown in a toast. A null result only hides the empty
                    // view.
                    if (listLiveResult != null) {
                        ToastUtil.show(getContext(), listLiveResult.getError().getMessage());
                    }
                    mEmptyView.setVisibility(View.GONE);
                }
            }
        });

        // The load starts before the adapter exists. The result arrives later through the
        // observer, which uses cardAdapter.
        loadCards(getArguments());
        setupCardList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.member_fragment_member_handle_select_card;
    }
}
