/*
 * Lists shop-wide promotions in two 3-column grids, percentage rates and fixed-amount reductions.
 * Each grid ends with an "add" cell that opens a creation route. ShopCouponVM loads the promotions
 * and pushes them through LiveData, and the result refills the two backing lists in place before
 * their adapters are refreshed. Tapping a promotion returns it to the shopping cart and closes
 * this fragment, and back navigation posts a finish bundle aimed at the cart. The scanner is
 * registered under "SALE_GOODS_SELECT" only while the fragment is visible.
 */
package com.youzan.retail.sale.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.EasonPoint;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.StringUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.sale.R;
import com.youzan.retail.sale.bo.SalePromotionBO;
import com.youzan.retail.sale.enums.PromotionType;
import com.youzan.retail.sale.utils.SaleVmUtils;
import com.youzan.retail.sale.vm.ShopCouponVM;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;
import com.youzan.titan.holder.AutoViewHolder;

import java.util.ArrayList;
import java.util.List;

@Nav
public class ShopCouponFragment extends AbsBarFragment implements View.OnClickListener {

    private static final String TAG = ShopCouponFragment.class.getSimpleName();

    private ShopCouponVM viewModel;

    private View couponLayout;

    private View noCouponLayout;

    private List<SalePromotionBO> rateList = new ArrayList<>();

    private List<SalePromotionBO> cutList = new ArrayList<>();

    private ShopCouponAdapter rateAdapter;
    private ShopCouponAdapter cutAdapter;

    /**
     * The two layouts are mutually exclusive: showing the empty state hides the coupon grids, and
     * the reverse.
     */
    private void setEmptyVisible(boolean visible) {
        noCouponLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        couponLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.sale_fra_shop_coupon;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.sale_whole_discount);
    }

    @Override
    public void onNavBackClick() {
        super.onNavBackClick();
        // Posts a finish bundle whose TO_LIST_DATA targets the shopping cart route after the base
        // back handling has run.
        Bundle b = SaleVmUtils.createFinishBundle();
        b.putString("TO_LIST_DATA", "//sale/shopping_cart");
        postBundle(b);
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        // Only the settings link is wired to this listener; clicks from other views are ignored.
        if (R.id.tvGotoSetting == id) {
            Bundle bundle = new Bundle();
            bundle.putString("TO_DETAIL_ROUTER", "settings/shop_promotion_setting");
            setBundle(bundle);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this)
                .get(ShopCouponVM.class);
        // Registered in onCreate, before the views exist. LiveData delivers only after the owner
        // is started, by which point onViewCreated has created both adapters.
        viewModel.getCouponResult().observe(this, new Observer<LiveResult<ShopCouponVM.ShopCouponCollection>>() {
            @Override
            public void onChanged(@Nullable LiveResult<ShopCouponVM.ShopCouponCollection> result) {
                if (result != null) {
                    Throwable error = result.getError();
                    if (error != null) {
                        ToastUtil.show(getContext(), error.getMessage());
                    } else {
                        ShopCouponVM.ShopCouponCollection value = result.getValue();
                        // A null or empty collection shows the empty layout and leaves both lists
                        // as they were.
                        if (value == null || value.isEmpty()) {
                            setEmptyVisible(true);
                        } else {
                            setEmptyVisible(false);
                            // The lists are cleared and refilled rather than replaced, because
                            // each adapter holds a reference to its list. A new list object would
                            // leave the adapter drawing the old one.
                            rateList.clear();
                            if (value.rates != null) {
                                rateList.addAll(value.rates);
                            }
                            rateAdapter.notifyDataSetChanged();

                            cutList.clear();

                            if (value.reduces != null) {
                                cutList.addAll(value.reduces);
                            }
                            cutAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        // Called once per fragment creation, after the observer is in place.
        viewModel.observeCouponChange();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Navigator.invokeMethod("scanner_unregister", "SALE_GOODS_SELECT");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onResume registers only while the visible hint is set, so it follows hide and show
        setUserVisibleHint(!hidden);
        if (!hidden) {
            Navigator.invokeMethod("scanner_register", this, "SALE_GOODS_SELECT");
        } else {
            Navigator.invokeMethod("scanner_unregister", "SALE_GOODS_SELECT");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hint follows hidden state through onHiddenChanged, so a hidden instance does not
        // take over the scanner on resume.
        if (getUserVisibleHint()) { // 当前Fragment就是显示状态
            Navigator.invokeMethod("scanner_register", this, "SALE_GOODS_SELECT");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.tvGotoSetting).setOnClickListener(this);

        noCouponLayout = view.findViewById(R.id.noShopCouponLayout);
        couponLayout = view.findViewById(R.id.shopCouponLayout);

        RecyclerView rateRecyclerView = (RecyclerView) view.findViewById(R.id.rateRecyclerView);
        // The second argument becomes the adapter's item view type: 0 for the rate grid and 1 for
        // the reduce grid. The add cell uses type 2.
        rateAdapter = new ShopCouponAdapter(rateList, 0);
        rateRecyclerView.setAdapter(rateAdapter);
        rateRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rateRecyclerView.setNestedScrollingEnabled(false);

        RecyclerView cutRecyclerView = (RecyclerView) view.findViewById(R.id.cutRecyclerView);
        cutAdapter = new ShopCouponAdapter(cutList, 1);
        cutRecyclerView.setAdapter(cutAdapter);
        cutRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        cutRecyclerView.setNestedScrollingEnabled(false);

        // The empty layout shows until the first non-empty result arrives from loadCoupons.
        setEmptyVisible(true);
        viewModel.loadCoupons();
    }

    private class ShopCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<SalePromotionBO> items;
        private LayoutInflater inflater;
        private int viewType;

        ShopCouponAdapter(List<SalePromotionBO> items, int viewType) {
            inflater = LayoutInflater.from(getContext());
            this.items = items;
            this.viewType = viewType;
        }

        @Override
        public int getItemCount() {
            // One extra cell is always added for the "add" entry. A null list still gives a count
            // of 1, so only the add cell appears.
            return items == null ? 1 : items.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // the last cell is always the "add" cell
            return getItemCount() - 1 == position ? 2 : viewType;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ShopCouponViewHolder) {
                ShopCouponViewHolder couponViewHolder = (ShopCouponViewHolder) holder;
                // The add cell is the last position, so position always indexes a real item here.
                couponViewHolder.bind(position, items.get(position));
            } else if (holder instanceof AddViewHolder) {
                AddViewHolder addViewHolder = (AddViewHolder) holder;
                // The adapter's type picks which creation route the add cell opens: 0 maps to
                // SHOP_RATE, anything else to SHOP_REDUCE.
                addViewHolder.bind(viewType == 0 ? PromotionType.SHOP_RATE : PromotionType.SHOP_REDUCE);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // The parameter shadows the field: a match with this adapter's own type makes a
            // promotion cell, and type 2 makes an add cell. Both inflate the same layout and
            // differ only in how bind fills it.
            if (viewType == this.viewType) {
                holder = new ShopCouponViewHolder(inflater.inflate(R.layout.sale_shop_coupon_layout, parent, false));
            } else {
                holder = new AddViewHolder(inflater.inflate(R.layout.sale_shop_coupon_layout, parent, false));
            }
            return holder;
        }
    }

    private class ShopCouponViewHolder extends AutoViewHolder {

        public ShopCouponViewHolder(final View itemView) {
            super(itemView);
        }

        public void bind(final int position, final SalePromotionBO promotion) {

            View container = getView(R.id.shopCouponLayout);

            // The background is chosen from the promotion's own type rather than from the grid it
            // sits in.
            container.setBackgroundResource(promotion.type == PromotionType.SHOP_RATE ?
                    R.drawable.sale_shop_rate : R.drawable.sale_shop_reduce);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The promotion is passed with the desc set further down in bind, because the
                    // tap can only happen after bind has run.
                    bundle.putParcelable("EXTRA_SHOP_COUPON", promotion);
                    bundle.putString("TO_LIST_DATA", "//sale/shopping_cart");
                    setBundle(bundle);
                    EasonPoint.track("sale.shop_promotion");
                    // After the selection is handed to the cart, this fragment removes itself.
                    removeSelf();
                }
            });

            TextView textView = (TextView) container.findViewById(R.id.tvShopCouponName);
            if (promotion.type == PromotionType.SHOP_RATE) {
                String discount = StringUtil.formatNumber(promotion.value);
                String desc = String.format(getString(R.string.sale_shop_coupon_rate_format), discount);
                // The formatted text is written back into the promotion so the parcel sent on tap
                // carries it.
                promotion.desc = desc;

                SpannableString spannableString = new SpannableString(desc);
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(
                        getResources().getDimensionPixelSize(R.dimen.sp_44));

                // The span enlarges only the number inside the text, from its first occurrence to
                // its end. For example, a 3-character number found at index 2 covers characters 2
                // to 5. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
                int index = desc.indexOf(discount);
                spannableString.setSpan(sizeSpan, desc.indexOf(discount),
                        index + discount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
            } else {
                // The numeric value is turned into a string before amount formatting. The span
                // below works like the rate branch but uses the smaller sp_36 size.
                String amount = AmountUtil.formatAmountString(String.valueOf(promotion.value));
                String desc = String.format(getString(R.string.sale_money_reduce_format), amount);
                promotion.desc = desc;

                SpannableString spannableString = new SpannableString(desc);
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(
                        getResources().getDimensionPixelSize(R.dimen.sp_36));

                int index = desc.indexOf(amount);
                spannableString.setSpan(sizeSpan, desc.indexOf(amount),
                        index + amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
            }
        }
    }

    private class AddViewHolder extends AutoViewHolder {

        public AddViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(final PromotionType type) {
            View container = getView(R.id.shopCouponLayout);
            container.setBackgroundResource(R.drawable.sale_shop_add);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle bundle = new Bundle();
                    // Only SHOP_RATE and SHOP_REDUCE set a route. Any other type would pass an
                    // empty bundle, but the adapter only ever passes these two.
                    if (type == PromotionType.SHOP_RATE) {
                        Log.info(TAG, "click add custom shop rate");
                        bundle.putString("TO_DETAIL_ROUTER", "//sale/add_shop_rate");
                    } else if (type == PromotionType.SHOP_REDUCE) {
                        Log.info(TAG, "click add custom shop reduce");
                        bundle.putString("TO_DETAIL_ROUTER", "//sale/add_shop_reduce");
                    }
                    setBundle(bundle);
                }
            });
            TextView textView = (TextView) container.findViewById(R.id.tvShopCouponName);
            // The add cell reuses the coupon layout and replaces its label with the fixed add
            // text.
            textView.setText(R.string.sale_shop_coupon_add);
        }
    }

}
