/*
 * Shows one trade's gift items in a list and starts shipping for a single gift. All of its data
 * comes from a Bundle: getArguments in onCreate, replaced by any bundle later posted through
 * onBundlePosted. refreshGiftList rebuilds the list from that bundle's gift list and first goods
 * item. Tapping send on a gift calls openShipments, which adapts the ARGS_TRADE parcelable to that
 * gift and hands a new bundle to setBundle.
 */
package com.youzan.retail.trade.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.adapter.GiftListAdapter;
import com.youzan.retail.trade.bo.NewTradeBO;
import com.youzan.retail.trade.bo.ShipmentsAddressBO;
import com.youzan.retail.trade.vo.ShipmentsGoodsVO;
import com.youzan.router.annotation.Nav;

import java.util.ArrayList;
import java.util.List;

@Nav
public class GiftListFragment extends AbsBarFragment {
    @BindView(R.id.list)
    RecyclerView recyclerView;

    /**
     * Holds the current source bundle: either getArguments() or the most recently posted bundle,
     * whichever arrived later.
     */
    private Bundle arguments;
    private GiftListAdapter adapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.trade_gift_list_fragment;
    }

    /**
     * refreshGiftList uses recyclerView and adapter, so a posted bundle can only be shown after
     * onViewCreated has bound the view and built the adapter.
     */
    @Override
    public void onBundlePosted(Bundle bundle) {
        super.onBundlePosted(bundle);
        arguments = bundle;
        refreshGiftList();
    }

    @Override
    public boolean isBackEnabled() {
        return true;
    }

    @Override
    protected boolean isBarVisible() {
        return true;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.trade_gift_list_detail);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter has to exist before refreshGiftList runs below, because that call gives it
        // the data.
        adapter = new GiftListAdapter(view.getContext(), new GiftListAdapter.OnSendGoodsClickListener() {
            @Override
            public void onSendGoods(NewTradeBO.GiftItemVO vo) {
                openShipments(vo);
            }
        });
        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL);
        // Replaces the default divider drawable with list_divider_horizontal_10.
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.list_divider_horizontal_10));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // This refresh shows the arguments read in onCreate. Later bundles are refreshed through
        // onBundlePosted.
        refreshGiftList();
    }

    /**
     * Does nothing when arguments are missing, when ARGS_TRADE is absent, or when the trade lacks
     * mainOrderInfo or a non-null first itemInfo entry.
     */
    private void openShipments(NewTradeBO.GiftItemVO vo) {
        if (arguments != null) {
            NewTradeBO tradeBO = arguments.getParcelable("ARGS_TRADE");
            if (tradeBO != null && tradeBO.mainOrderInfo != null && tradeBO.itemInfo != null
                    && !tradeBO.itemInfo.isEmpty() && tradeBO.itemInfo.get(0) != null) {
                // Changes the parcelled trade object itself: expressType is forced to 0L, and
                // orderNo is overwritten on the same object just below.
                tradeBO.mainOrderInfo.expressType = 0L;
                // give order no for send goods of every gift item.
                tradeBO.mainOrderInfo.orderNo = vo.orderNo;
                //Set recipient
                ShipmentsAddressBO shipmentsAddressBO = new ShipmentsAddressBO();
                // The recipient fields are copied from the gift item, not from the trade.
                shipmentsAddressBO.province = vo.province;
                shipmentsAddressBO.city = vo.city;
                shipmentsAddressBO.county = vo.county;
                shipmentsAddressBO.userName = vo.userName;
                shipmentsAddressBO.tel = vo.tel;
                shipmentsAddressBO.addressDetail = vo.addressDetail;
                // set the goods to send out
                ArrayList<ShipmentsGoodsVO> selectedGoods = new ArrayList<>();
                ShipmentsGoodsVO shipmentsGoodsVO = new ShipmentsGoodsVO();
                // Only one goods entry is sent. It is built from the first itemInfo entry, with
                // price 0 and num "0" no matter what the gift holds.
                shipmentsGoodsVO.itemId = String.valueOf(tradeBO.itemInfo.get(0).itemId);
                shipmentsGoodsVO.price = 0;
                shipmentsGoodsVO.num = "0";
                selectedGoods.add(shipmentsGoodsVO);
                // to confirm shipments page
                Bundle bundle = new Bundle();
                // The whole modified NewTradeBO is stored under EXTRA_TRADE_NO. The route string
                // and the flag 2 are passed to setBundle as they are.
                bundle.putParcelable("EXTRA_TRADE_NO", tradeBO);
                bundle.putParcelableArrayList("EXTRA_SELECT_GOODS", selectedGoods);
                bundle.putParcelable("EXTRA_ADDRESS_INFO", shipmentsAddressBO);
                bundle.putString("TO_DETAIL_ROUTER", "//trade/shipments");
                bundle.putInt("FRAGMENT_ROUTER_FLAG", 2);
                setBundle(bundle);
            }
        }
    }

    private void refreshGiftList() {
        // The list starts hidden. It becomes visible only when the gift list is present and the
        // first goods entry is non-null, so missing data leaves the screen empty.
        recyclerView.setVisibility(View.GONE);
        if (arguments != null) {
            List<NewTradeBO.GiftItemVO> giftList = arguments.getParcelableArrayList("ARGS_GIFT_LIST");
            final List<NewTradeBO.ItemInfoEntity> goodsInfoList = arguments.getParcelableArrayList("ARGS_GOODS_INFO");
            if (goodsInfoList != null && !goodsInfoList.isEmpty()) {
                final NewTradeBO.ItemInfoEntity itemInfoEntity = goodsInfoList.get(0);
                if (itemInfoEntity != null && giftList != null) {
                    // The adapter receives the full gift list together with only the first goods
                    // entry.
                    adapter.setData(giftList, itemInfoEntity);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
