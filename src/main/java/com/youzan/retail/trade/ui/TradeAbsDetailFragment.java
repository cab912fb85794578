/*
 * Base for trade detail screens: it inflates one layout holding a fixed stack of sections (title,
 * highlight, top items, products, bottom items, price, member) and gives subclasses a TradeVM to
 * fill them from. The view model is obtained in onCreate, so a subclass must call super.onCreate
 * before it touches viewModel. Once the view exists, taps on the title section's buttons are
 * routed to this fragment's onButtonClick.
 */
package com.youzan.retail.trade.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.widget.item.ItemsSection;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.R2;
import com.youzan.retail.trade.view.PadProductSection;
import com.youzan.retail.trade.view.TradeHighlightSection;
import com.youzan.retail.trade.view.TradeTitleSection;
import com.youzan.retail.trade.vm.TradeVM;

public abstract class TradeAbsDetailFragment extends BaseFragment implements TradeTitleSection.ActionListener {

    @BindView(R2.id.trade_title_section)
    TradeTitleSection mTitleSection;
    @BindView(R2.id.trade_highlight_section)
    TradeHighlightSection mHighlightSection;
    @BindView(R2.id.trade_items_top_section)
    ItemsSection mTopItemsSection;
    @BindView(R2.id.trade_product_section)
    PadProductSection mProductSection;
    @BindView(R2.id.trade_items_bottom_section)
    ItemsSection mBottomItemsSection;
    @BindView(R2.id.trade_items_price_section)
    ItemsSection mPriceItemsSection;
    @BindView(R2.id.trade_items_member_section)
    ItemsSection mMemberItemsSection;
    /**
     * Scoped to this fragment through ViewModelProviders, so the same instance is returned across
     * configuration changes; it is null until onCreate runs.
     */
    protected TradeVM viewModel;

    private void setupListeners() {
        mTitleSection.setActionListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_abs_detail;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(TradeVM.class);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses mTitleSection, so it can only run once the view fields are bound, which is why it
        // sits here and not in onCreate.
        setupListeners();
    }
}
