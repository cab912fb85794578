/*
 * Coupon settings screen with two three-column grids of values, type 1 for discount rates and type
 * 2 for reduction amounts, plus a switch that turns the whole feature on or off. Each edit is
 * applied to the adapters first and then sent through SettingDiscountVM; discountBO holds the last
 * confirmed state, so when the view model reports failure the adapters and switch are reset from
 * it, and on success it is refreshed from the adapters, saved through DiscountTransfer and
 * announced with a coupon-change intent on RxBus. Each grid gets an add tile as a footer after a
 * layout pass with items, which opens a picker page whose result flows back into addValue.
 */
package com.youzan.retail.settings.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.base.widget.item.ListItemSwitchView;
import com.youzan.retail.settings.R;
import com.youzan.retail.settings.adapter.SettingCouponAdapter;
import com.youzan.retail.settings.bo.DiscountBO;
import com.youzan.retail.settings.dto.DiscountTransfer;
import com.youzan.retail.settings.ui.widget.CouponContainerLayout;
import com.youzan.retail.settings.vm.SettingDiscountVM;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;
import com.youzan.titan.TitanRecyclerView;

import java.util.ArrayList;
import java.util.List;

@Nav
public class SettingCouponFragment extends AbsBarFragment {

    private SettingDiscountVM discountVM;
    /**
     * Last confirmed coupon configuration: empty until the first load succeeds, then the baseline
     * that failed requests roll back to.
     */
    private DiscountBO discountBO = new DiscountBO();
    private SettingCouponAdapter discountAdapter, minusAdapter;
    /**
     * Add tiles, created lazily by each recycler's layout listener; null until that grid has laid
     * out with at least one item.
     */
    private View discountAddView, minusAddView;
    private ListItemSwitchView couponSwitch;
    private TitanRecyclerView discountRecycler, minusRecycler;

    @Override
    protected int getContentLayoutId() {
        return R.layout.setting_coupon_fragment;
    }

    /**
     * Type 1 edits the discount grid and any other type the reduction grid. A duplicate value is
     * rejected with a toast before anything changes.
     */
    public void addValue(final int type, int value) {
        SettingCouponAdapter adapter;
        if (type == 1) {
            adapter = discountAdapter;
        } else {
            adapter = minusAdapter;
        }
        List<Integer> items = adapter.getItems();
        if (items != null && items.contains(value)) {
            ToastUtil.show(getContext(), R.string.setting_coupon_minus_input_repeat);
            return;
        }
        if (adapter.getDataCount() >= 5) {
            ToastUtil.show(getContext(), R.string.setting_coupon_over_limited_warning);
        }
        // The snapshot is taken before appending, so discountBO keeps the old list: with [10, 20]
        // and 30 added, the grid shows [10, 20, 30] while discountBO still holds [10, 20], and a
        // failed request restores [10, 20].
        saveAdapterItems(type);
        adapter.appendItem(value);
        discountVM.addDiscount(type, value);
    }

    public void removeValue(int type, Integer value) {
        // Same order as addValue: the pre-removal list is saved first so a failed delete can be
        // rolled back by reloadDiscount.
        saveAdapterItems(type);
        SettingCouponAdapter adapter;
        if (type == 1) {
            adapter = discountAdapter;
        } else {
            adapter = minusAdapter;
        }
        adapter.removeItem(value);
        discountVM.deleteDiscount(type, value);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.setting_title_coupon_setting);
    }

    /**
     * Replaces both grids' contents and re-applies the open state; used both for fresh server data
     * and for rollbacks.
     */
    public void applyDiscount(@NonNull DiscountBO discountBO) {
        discountAdapter.setItems(discountBO.discounts);
        minusAdapter.setItems(discountBO.minus);
        updateOpenState(discountBO.isOpen);
    }

    /**
     * The switch stays disabled until openResult arrives. discountBO.isOpen is set to the opposite
     * of the requested state, which is the state before the tap, so a failure can restore it:
     * turning on stores false, and an error resets the switch to off.
     */
    public void toggleOpen(boolean isOpened) {
        // 禁用开关
        couponSwitch.setEnabled(false);
        discountBO.isOpen = !isOpened;
        discountVM.switchEntireDiscount(isOpened);
    }

    public void updateOpenState(boolean isOpened) {
        if (isOpened) {
            // The add footer is attached only to non-empty lists once their add tile exists (the
            // first layout pass creates it); an empty list gets none here.
            if (discountAdapter.getDataCount() > 0 && discountAddView != null) {
                discountAdapter.addFooterView(discountAddView);
            }
            if (minusAdapter.getDataCount() > 0 && minusAddView != null) {
                minusAdapter.addFooterView(minusAddView);
            }
        }
        couponSwitch.setChecked(isOpened);
        // Items are editable only while coupons are open.
        discountAdapter.setEditMode(isOpened);
        minusAdapter.setEditMode(isOpened);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        discountVM = ViewModelProviders.of(this).get(SettingDiscountVM.class);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        couponSwitch = view.findViewById(R.id.setting_coupon_switch);
        discountRecycler = view.findViewById(R.id.setting_discount_recycler);
        minusRecycler = view.findViewById(R.id.setting_minus_recycler);
        // The number given to each adapter matches the type used everywhere else; removal
        // callbacks pass the adapter's viewId back as that type.
        discountAdapter = new SettingCouponAdapter(1);
        minusAdapter = new SettingCouponAdapter(2);
        setupRecycler(discountRecycler, discountAdapter, 1);
        setupRecycler(minusRecycler, minusAdapter, 2);

        couponSwitch.setOnListener(new ListItemSwitchView.ListItemSwitchViewListener() {
            @Override
            public void onSwitchChanged(boolean b) {
                // The UI is updated right away, before the server answers; openResult later
                // confirms or reverts it.
                toggleOpen(b);
                updateOpenState(b);
            }
        });

        discountVM.discountResult.observe(this, new Observer<LiveResult<DiscountBO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<DiscountBO> discountBOLiveResult) {
                // A null result or an error keeps the previous discountBO and re-enables the
                // switch in case a toggle was pending; either way the grids are then refreshed
                // from discountBO.
                if (discountBOLiveResult == null || discountBOLiveResult.getError() != null) {
                    // 设置失败之后，开关可以点击
                    couponSwitch.setEnabled(true);
                    if (discountBOLiveResult != null && discountBOLiveResult.getError() != null) {
                        Toast.makeText(getContext(), discountBOLiveResult.getError()
                                .getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // 加载数据成功，保存当前的优惠配置数据
                    discountBO = discountBOLiveResult.getValue();
                }
                applyDiscount(discountBO);
            }
        });
        discountVM.openResult.observe(this, new Observer<LiveResult<Boolean>>() {
            @Override
            public void onChanged(@Nullable LiveResult<Boolean> booleanLiveResult) {
                couponSwitch.setEnabled(true);
                if (booleanLiveResult == null || booleanLiveResult.getError() != null) {
                    // On failure the switch and edit mode go back to the state stored by
                    // toggleOpen.
                    updateOpenState(discountBO.isOpen);
                    if (booleanLiveResult != null && booleanLiveResult.getError() != null) {
                        Toast.makeText(getContext(), booleanLiveResult.getError()
                                .getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // On success the switch position is read back as the new confirmed state,
                    // persisted locally and broadcast.
                    discountBO.isOpen = couponSwitch.isChecked();
                    // 更新用户设置
                    new DiscountTransfer(discountBO).saveSettings();
                    RxBus.getInstance().post(new Intent("com.youzan.normandy.SHOP_COUPON_CHANGE"));
                }
            }
        });
        discountVM.addDiscountResult.observe(this, new Observer<LiveResult<Boolean>>() {
            @Override
            public void onChanged(@Nullable LiveResult<Boolean> booleanLiveResult) {
                // Failure here means no value, not only an error, so a null value with no error
                // also rolls the grids back, just without a toast.
                if (booleanLiveResult == null || booleanLiveResult.getValue() == null) {
                    reloadDiscount();
                    if (booleanLiveResult != null && booleanLiveResult.getError() != null) {
                        Toast.makeText(getContext(), booleanLiveResult.getError()
                                .getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // On success both grids are copied into discountBO, making the optimistic
                    // change the new baseline, then it is saved and the change is announced.
                    saveAllAdapters();
                    // 更新本地的优惠数据
                    new DiscountTransfer(discountBO).saveSettings();
                    RxBus.getInstance().post(new Intent("com.youzan.normandy.SHOP_COUPON_CHANGE"));
                }
            }
        });
        discountVM.deleteDiscountResult.observe(this, new Observer<LiveResult<Boolean>>() {
            @Override
            public void onChanged(@Nullable LiveResult<Boolean> booleanLiveResult) {
                if (booleanLiveResult == null || booleanLiveResult.getValue() == null) {
                    // Same rollback rule as for adding: a missing value restores the grids from
                    // discountBO.
                    reloadDiscount();
                    if (booleanLiveResult != null && booleanLiveResult.getError() != null) {
                        Toast.makeText(getContext(), booleanLiveResult.getError()
                                .getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    saveAllAdapters();
                    // 更新本地的优惠数据
                    new DiscountTransfer(discountBO).saveSettings();
                    RxBus.getInstance().post(new Intent("com.youzan.normandy.SHOP_COUPON_CHANGE"));
                }
            }
        });
        // Loaded only after every observer is registered, so the first result is handled.
        discountVM.loadDiscount();
    }

    private void reloadDiscount() {
        applyDiscount(discountBO);
    }

    private void saveAllAdapters() {
        saveAdapterItems(1);
        saveAdapterItems(2);
    }

    /**
     * Copies the adapter's items into a new list so later grid edits do not alter the snapshot; a
     * null list becomes empty. Types other than 1 and 2 read the reduction adapter but store
     * nothing.
     */
    private void saveAdapterItems(int type) {
        SettingCouponAdapter adapter;
        if (type == 1) {
            adapter = discountAdapter;
        } else {
            adapter = minusAdapter;
        }
        List items = adapter.getItems();
        if (type == 1) {
            discountBO.discounts = items != null ? new ArrayList<>(items) : new ArrayList<Integer>();
        } else if (type == 2) {
            discountBO.minus = items != null ? new ArrayList<>(items) : new ArrayList<Integer>();
        }
    }

    private void setupRecycler(final TitanRecyclerView recycler, final SettingCouponAdapter adapter, final int type) {
        int spanCount = 3;
        // Three columns; the lookup below gives every item one span.
        GridLayoutManager manager = new GridLayoutManager(getContext(), spanCount);
        // 取消默认的对齐方式
        manager.setSpanSizeLookup(new NothingSpanSizeLookup());
        recycler.setAdapter(adapter);
        recycler.setLayoutManager(manager);
        adapter.setOnClickRemoveListener(new SettingCouponAdapter.OnClickRemoveListener<Integer>() {
            @Override
            public void onRemove(int viewId, Integer item) {
                removeValue(viewId, item);
            }
        });
        // 添加增加优惠项的控件
        recycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (adapter.getDataCount() > 0) {
                    // For type 1 this needs discountAddView to be null, for type 2 minusAddView;
                    // any other type passes both tests.
                    if ((type != 1 || discountAddView == null)
                            && (type != 2 || minusAddView == null)) {
                        final View view = createAddItemView(recycler.getWidth());
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the tile with five or more items shows the limit warning
                                // instead of opening the picker.
                                if (adapter.getDataCount() >= 5) {
                                    ToastUtil.show(recycler.getContext(), R.string.setting_coupon_over_limited_warning);
                                } else {
                                    pickDiscount(type);
                                }
                            }
                        });
                        if (type == 1) {
                            discountAddView = view;
                        } else if (type == 2) {
                            minusAddView = view;
                        }
                        adapter.addFooterView(view);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void pickDiscount(final int type) {
        // Each type opens its own picker route as a child page for result inside the fragment
        // container.
        String target = type == 1 ? "//sale/add_shop_rate" : "//sale/add_shop_reduce";
        getChildPageManager()
                .startForResult(getContext(), R.id.fragment_container, Navigator.findTypedClass(target, BaseFragment.class), null,
                        2)
                .observe(this, new Observer<Bundle>() {
                    @Override
                    public void onChanged(@Nullable Bundle bundle) {
                        if (bundle != null) {
                            // -1 marks a missing value, so a bundle without EXTRA_VALUE, or with
                            // -1 itself, adds nothing.
                            int result = bundle.getInt("EXTRA_VALUE", -1);
                            if (result != -1) {
                                addValue(type, result);
                            }
                        }
                    }
                });
    }

    /**
     * Builds the add tile in the same item layout as a coupon, styled as disabled with the add
     * label. It is inflated without a parent, so its size is set explicitly: one third of the
     * recycler width by the item height.
     */
    private View createAddItemView(int recyclerWidth) {
        int height = getResources().getDimensionPixelSize(R.dimen.setting_coupon_item_height);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.setting_coupon_item_layout, null);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(recyclerWidth / 3, height);
        view.setLayoutParams(layoutParams);
        CouponContainerLayout couponLayout = view.findViewById(R.id.setting_coupon_item);
        couponLayout.setDisableBackground();
        couponLayout.setContentTextForDisable(R.string.setting_coupon_add);
        couponLayout.setContentTextSizeRes(R.dimen.sp_24);

        return view;
    }

    /**
     * Every item takes one span and its column is its position modulo the span count, so with
     * three columns positions 0 to 5 fall in columns 0, 1, 2, 0, 1, 2.
     */
    private static class NothingSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }

        @Override
        public int getSpanIndex(int position, int spanCount) {
            return position % spanCount;
        }
    }
}
