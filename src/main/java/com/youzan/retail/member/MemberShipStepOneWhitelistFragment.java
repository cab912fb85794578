/*
 * Shows a horizontal list of member cards for a mobile number and lets the user pick one enabled
 * card before moving on. Every bundle goes through resetState, whether it comes from the arguments
 * or later through onBundlePosted. resetState clears the selection, fills the mobile label and
 * asks RequestCardsVM to load cards. The observer set in onViewCreated then fills the adapter or
 * shows the empty view. next packs the chosen card's level data with the mobile and source into a
 * bundle for setBundle. While the fragment and its parent are visible, the fragment is registered
 * as the MEMBER_GOODS_SELECT scanner target.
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
import com.youzan.retail.member.bo.MemberCardItemBO;
import com.youzan.retail.member.ui.ViewHelper;
import com.youzan.retail.member.vm.RequestCardsVM;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.List;

@Nav
public class MemberShipStepOneWhitelistFragment extends BaseFragment {

    @BindView(R.id.empty_view)
    LinearLayout mEmptyView;
    @BindView(R.id.mobile)
    TextView mMobile;
    @BindView(R.id.recylerview)
    TitanRecyclerView mRecyclerView;
    @BindView(R.id.back)
    TextView mBackView;

    private RequestCardsVM cardsViewModel;
    private QuickAdapter<MemberCardItemBO> cardAdapter;
    /**
     * Index of the chosen card in cardAdapter, or -1 when none is chosen. next refuses to continue
     * while it is -1, and resetState puts it back to -1 for every new bundle.
     */
    private int selectedPosition = -1;
    /**
     * Read from the arguments in onViewCreated and passed on unchanged by next. It stays 1 when
     * the arguments are missing or lack the key.
     */
    private int addMemberSource = 1;

    /**
     * The selection highlight is worked out at bind time from selectedPosition rather than stored
     * on the items, so a change of selection needs a rebind to show.
     */
    private void setupRecyclerView() {
        cardAdapter = new QuickAdapter<MemberCardItemBO>(R.layout.member_layout_card_item_whitelist) {
            @Override
            public void onBindItem(AutoViewHolder holder, int position, MemberCardItemBO item) {
                super.onBindItem(holder, position, item);
                MemberCardView view = holder.getView(R.id.membercard_whitelist);
                if (item != null) {
                    ViewHelper.bindMemberCardItem(view, item);
                }
                // Every bind sets the highlight both ways because holders are reused, and without
                // the else a recycled view could keep an old highlight. With selectedPosition 2,
                // only the holder bound at position 2 shows as selected.
                if (selectedPosition == position) {
                    view.setSelect(true);
                } else {
                    view.setSelect(false);
                }
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(cardAdapter);
        mRecyclerView.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
                MemberCardItemBO item = cardAdapter.getItem(position);
                if (item != null) {
                    // A disabled card only gets a toast, so any earlier valid choice stays
                    // selected.
                    if (item.isDisable) {
                        ToastUtil.show(getContext(), getString(R.string.member_disable_card));
                    }else{
                        selectedPosition = position;
                        // A full refresh rebinds the previously selected card too, so it loses its
                        // highlight while the new one gains it.
                        cardAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * The mobile label keeps its old text when the bundle has no mobile key. The card list is
     * reloaded on every call, and the progress indicator stays up until the observer in
     * onViewCreated receives a result.
     */
    private void resetState(Bundle bundle) {
        mEmptyView.setVisibility(View.GONE);
        selectedPosition = -1;
        if (bundle != null) {
            if (bundle.containsKey("EXTRA_MEMBER_MOBILE")) {
                mMobile.setText(bundle.getString("EXTRA_MEMBER_MOBILE"));
            }
        }
        showProgress();
        cardsViewModel.loadCardItems();
    }

    @Override
    public void onBundlePosted(Bundle data) {
        super.onBundlePosted(data);
        resetState(data);
    }

    @OnClick(R.id.back)
    void back() {
        removeSelf();
    }

    @OnClick(R.id.cancel)
    void cancel() {
        removeSelf();
    }

    @OnClick(R.id.next)
    void next() {

        // With no card chosen the user is only asked to pick one, and no bundle is passed on.
        if (selectedPosition == -1) {
            ToastUtil.show(getContext(), getString(R.string.member_please_select_card));
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_ADD_MEMBER_SOURCE",addMemberSource);
            bundle.putString("EXTRA_MEMBER_MOBILE", mMobile.getText().toString());
            // The level id and level come from the chosen card. The mobile is read back from the
            // label, so it is whatever resetState last wrote there.
            bundle.putLong("EXTRA_MEMBER_LEVEL_ID", cardAdapter.getItem(selectedPosition).levelId);
            bundle.putInt("EXTRA_MEMBER_LEVEL", cardAdapter.getItem(selectedPosition).level);
            setBundle(bundle);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The hidden state is mirrored into the user-visible hint so that onResume can tell
        // whether to register the scanner again.
        setUserVisibleHint(!hidden);
        if (!hidden) {
            // Registration also needs a visible parent, so this fragment shown inside a hidden
            // parent does not take scanner input.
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
    public void onPause() {
        // Every pause drops the registration, and onResume restores it only when the same hint and
        // parent checks pass.
        Navigator.invokeMethod("scanner_unregister", "MEMBER_GOODS_SELECT");
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //展示类型由来源决定：来源为2时隐藏返回键，为1时显示返回键
        if (getArguments() != null) {
            // Source values other than 1 and 2 leave the back view as the layout defines it.
            addMemberSource = getArguments().getInt("EXTRA_ADD_MEMBER_SOURCE",1);
            if (addMemberSource == 2) {
                mBackView.setVisibility(View.GONE);
            } else if (addMemberSource == 1) {
                mBackView.setVisibility(View.VISIBLE);
            }
        }

        // The view model has to exist before resetState runs below, because resetState calls
        // loadCardItems on it.
        cardsViewModel = ViewModelProviders.of(this).get(RequestCardsVM.class);
        cardsViewModel.getCardItemsResult().observe(this, new Observer<LiveResult<List<MemberCardItemBO>>>() {
            @Override
            public void onChanged(@Nullable LiveResult<List<MemberCardItemBO>> listLiveResult) {
                hideProgress();
                // A null result or an error only hides the empty view and shows no message. Only a
                // successful result with no cards shows the empty view.
                if (listLiveResult == null || listLiveResult.getError() != null) {
                    mEmptyView.setVisibility(View.GONE);
                } else if (listLiveResult.getValue() == null || listLiveResult.getValue().size() <= 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    cardAdapter.setData(listLiveResult.getValue());
                    cardAdapter.notifyDataSetChanged();

                }
            }
        });

        resetState(getArguments());
        setupRecyclerView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.member_fragment_member_handle_select_card_whitelist;
    }
}
