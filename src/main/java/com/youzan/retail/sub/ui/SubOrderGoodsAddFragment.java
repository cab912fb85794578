/*
 * Shows an order's member, a welcome shop name and a list of cart items on a data-binding layout.
 * onViewCreated reads the order and shop name from the fragment arguments and takes the member
 * from the order. It then builds the list adapter and pushes member, name and order into the
 * binding. The cart list arrives as a JSON array string under the key SHOP_CARTS, first in the
 * arguments and later in any bundle given to onBundlePosted, and each time it replaces the
 * adapter's items. The binding is created in onCreateView, so every other step must run after it.
 */
package com.youzan.retail.sub.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youzan.retail.common.adapter.QuickBindingAdapter;
import com.youzan.retail.common.adapter.QuickBindingViewHolder;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.sub.Member;
import com.youzan.retail.common.sub.Order;
import com.youzan.retail.sub.BR;
import com.youzan.retail.sub.R;
import com.youzan.retail.sub.databinding.FragmentSubOrderGoodsAddBinding;
import com.youzan.retail.sub.vo.ShopCartVO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加商品
 */
public class SubOrderGoodsAddFragment extends BaseFragment {

    private static final String TAG = SubOrderGoodsAddFragment.class.getSimpleName();
    private FragmentSubOrderGoodsAddBinding binding;
    /**
     * Created in initList, which must run before bindShopCartValues because that method calls the
     * adapter unconditionally.
     */
    private QuickBindingAdapter<ShopCartVO> adapter;
    private String shopName;
    private Member member;
    private Order order;

    public SubOrderGoodsAddFragment() {
    }

    private void bindMemberAndShopName() {
        binding.setMember(member);
        binding.setWelcomeName(shopName);
    }

    private void bindOrder() {
        binding.setOrder(order);
    }

    /**
     * Builds the adapter on an empty list and attaches it to the RecyclerView with a
     * LinearLayoutManager, which lays items out vertically by default. It then loads the initial
     * cart items from the arguments. Any exception from parsing is logged and swallowed, so a bad
     * cart string leaves the list empty instead of failing view creation.
     */
    private void initList(Bundle arguments) {
        adapter = new QuickBindingAdapter<ShopCartVO>(R.layout.fragment_sub_order_goods_add_item,
                BR.variableId, new ArrayList<ShopCartVO>()) {
            @Override
            protected void bindItem(final QuickBindingViewHolder<ShopCartVO> holder, int viewType) {
                super.bindItem(holder, viewType);
            }
        };
        binding.listView.setAdapter(adapter);
        binding.listView.setLayoutManager(new LinearLayoutManager(getContext()));
        try {
            bindShopCartValues(arguments);
        } catch (Exception error) {
            Log.e(TAG, "bindShopCartValues : error = " + error.getMessage());
        }
    }

    /**
     * Replaces the list contents only when the bundle holds a non-empty SHOP_CARTS string. With a
     * null bundle or an empty string the current items stay and only a refresh is issued. For
     * example, a JSON array of two objects yields two ShopCartVO items after clearItems removes
     * the old ones. Malformed JSON makes Gson throw before clearItems, so the old items survive
     * and the caller logs the error.
     */
    private void bindShopCartValues(Bundle bundle) throws Exception {
        if (bundle != null) {
            String shopCartsString = bundle.getString("SHOP_CARTS");
            if (!TextUtils.isEmpty(shopCartsString)) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<ShopCartVO>>() {
                }.getType();
                // Gson parses the literal text null to a null list, and that value goes on to
                // addItems.
                List<ShopCartVO> list = gson.fromJson(shopCartsString, type);
                adapter.clearItems();
                adapter.addItems(list);
            }
        }
        // The refresh runs on every path, including when nothing was replaced.
        adapter.notifyDataSetChanged();
    }

    /**
     * Lets a later bundle swap in a new cart list, with errors logged the same way as in initList.
     */
    @Override
    public void onBundlePosted(Bundle bundle) {
        super.onBundlePosted(bundle);
        try {
            bindShopCartValues(bundle);
        } catch (Exception error) {
            Log.e(TAG, "bindShopCartValues : error = " + error.getMessage());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentSubOrderGoodsAddBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Returns 0; the view here comes from the binding inflated in onCreateView.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }


    /**
     * The member can only be taken after the order is read, and the binding setters run after the
     * list is set up. With no arguments, order, member and shop name all stay null and are bound
     * as null.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            order = arguments.getParcelable("EXTRA_ORDER");
            shopName = arguments.getString("SHOP_NAME");
        }
        if (order != null) {
            member = order.getMember();
        }
        initList(arguments);
        bindMemberAndShopName();
        bindOrder();
    }
}
