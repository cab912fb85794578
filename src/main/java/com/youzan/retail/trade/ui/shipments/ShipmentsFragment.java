/*
 * Shows the shipping step for one trade. It reads the trade, the chosen goods and an optional
 * address from the arguments. It then embeds one child form, picked by the trade's express type,
 * and shows the address block and the selected count. The confirm button calls that child's
 * submit(), and any Bundle the child publishes through observe is passed on with setBundle.
 * onCreate must run before onViewCreated, because the view setup reads
 * trade.mainOrderInfo.expressType, which onCreate has checked is non-null.
 */
package com.youzan.retail.trade.ui.shipments;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.bo.NewTradeBO;
import com.youzan.retail.trade.bo.ShipmentsAddressBO;
import com.youzan.retail.trade.vo.ShipmentsGoodsVO;
import com.youzan.router.annotation.Nav;

import java.util.ArrayList;

@Nav
public class ShipmentsFragment extends AbsBarFragment implements View.OnClickListener {
    /**
     * Set in onCreate from "EXTRA_TRADE_NO"; the code below relies on its mainOrderInfo and
     * expressType being non-null.
     */
    private NewTradeBO trade;
    /**
     * Null when the arguments carry no goods list, in which case the selected count label is
     * hidden.
     */
    private ArrayList<ShipmentsGoodsVO> selectedGoods;
    @Nullable
    private ShipmentsAddressBO address;

    private LinearLayout shipmentsLayout;
    private TextView infoText;
    private TextView addressText;

    /**
     * The embedded child form that confirm clicks go to; it stays null if no form matched the
     * express type.
     */
    private ShipmentsWayFragment wayFragment;

    /**
     * Hides the whole address block when no address was passed; otherwise it fills both text lines
     * from the address.
     */
    private void refreshAddressView() {
        if (address == null) {
            shipmentsLayout.setVisibility(View.GONE);
            return;
        }
        shipmentsLayout.setVisibility(View.VISIBLE);
        infoText.setText(address.getShipmentsInfo());
        addressText.setText(address.getShipmentsAddress());
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_shipments;
    }

    @Override
    @Nullable
    protected String getBackText() {
        Long expressType = trade.mainOrderInfo.expressType;
        if (expressType == null) {
            return super.getBackText();
        } else if (expressType.longValue() == 1L) {
            getString(R.string.trade_detail);
        } else if (expressType.longValue() == 0L ||
                expressType.longValue() == 2L) {
            getString(R.string.trade_shipments_goods);
        }
        return super.getBackText();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.trade_shipments_way);
    }

    /**
     * Only the confirm button is handled; with no child form, a tap on it does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tv_shipments_btn == id) {
            if (wayFragment != null) {
                wayFragment.submit();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments there is no trade to ship, so the screen removes itself.
        if (bundle == null) {
            removeSelf();
            return;
        }
        trade = bundle.getParcelable("EXTRA_TRADE_NO");
        // expressType is checked here so that onViewCreated can read it to choose the child form.
        if (trade == null || trade.mainOrderInfo == null || trade.mainOrderInfo.expressType == null) {
            removeSelf();
            return;
        }
        address = bundle.getParcelable("EXTRA_ADDRESS_INFO");
        selectedGoods = bundle.getParcelableArrayList("EXTRA_SELECT_GOODS");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        shipmentsLayout = view.findViewById(R.id.layout_shipments);
        infoText = view.findViewById(R.id.tv_shipments_info);
        addressText = view.findViewById(R.id.tv_shipments_address);

        view.findViewById(R.id.tv_shipments_btn).setOnClickListener(this);
        TextView selectCount = view.findViewById(R.id.tv_shipments_select_count);
        // A missing list hides the label, while an empty list still shows a count of 0.
        if (selectedGoods == null) {
            selectCount.setVisibility(View.GONE);
        } else {
            selectCount.setVisibility(View.VISIBLE);
            selectCount.setText(getString(R.string.trade_shipments_had_selected_format,
                    selectedGoods.size()));
        }

        // Maps the express type to a child form: 1 to SelfFetchCodeFragment, 0 to ExpressFragment
        // and 2 to DeliveryFragment; any other value removes this screen. For example, a trade
        // with expressType 2 gets the delivery form.
        Long expressType = trade.mainOrderInfo.expressType;
        if (expressType == null) {
            removeSelf();
        } else if (expressType.longValue() == 1L) {
            // The child gets this screen's own arguments unchanged, so it reads the same trade,
            // goods and store id keys.
            SelfFetchCodeFragment fragment = getChildYzFragmentManager()
                    .addChildFragment(getContext(), R.id.layout_shipments_way, SelfFetchCodeFragment.class,
                            getArguments(), 3);
            // If addChildFragment returns the instance already held, no second observer is added.
            if (wayFragment != fragment) {
                wayFragment = fragment;
                // The Bundle the child publishes is passed upward with setBundle, the channel the
                // other screens in this package use for routing.
                fragment.observe(this, new Observer<Bundle>() {
                    @Override
                    public void onChanged(@Nullable Bundle bundle) {
                        setBundle(bundle);
                    }
                });
            }
        } else if (expressType.longValue() == 0L) {
            ExpressFragment fragment = getChildYzFragmentManager()
                    .addChildFragment(getContext(), R.id.layout_shipments_way, ExpressFragment.class,
                            getArguments(), 3);
            if (wayFragment != fragment) {
                wayFragment = fragment;
                fragment.observe(this, new Observer<Bundle>() {
                    @Override
                    public void onChanged(@Nullable Bundle bundle) {
                        setBundle(bundle);
                    }
                });
            }
        } else if (expressType.longValue() == 2L) {
            DeliveryFragment fragment = getChildYzFragmentManager()
                    .addChildFragment(getContext(), R.id.layout_shipments_way, DeliveryFragment.class,
                            getArguments(), 3);
            if (wayFragment != fragment) {
                wayFragment = fragment;
                fragment.observe(this, new Observer<Bundle>() {
                    @Override
                    public void onChanged(@Nullable Bundle bundle) {
                        setBundle(bundle);
                    }
                });
            }
        } else {
            removeSelf();
        }
        // Runs after the form branch, whichever branch was taken.
        refreshAddressView();
    }
}
