/*
 * Searches SKUs by a keyword typed on an in-app keyboard and shows them in a paged grid. Key
 * presses arrive through onKeyboardInput, which edits the text view, copies its text into keyword
 * and calls refresh. loadPage queries the DAO in pages of 24, or yields no list when the keyword
 * is empty. Tapping an item posts it as JSON, and each row's question icon opens a SKU popup. An
 * RxBus subscription tracks the negative-stock setting; together with network availability it
 * decides whether sold-out items get their own layout. The keyboard is shown on setup and hidden
 * on pause.
 */
package com.youzan.retail.goods.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.imagepicker.choosepic.GridSpacingItemDecoration;
import com.youzan.retail.common.EasonPoint;
import com.youzan.retail.common.NetworkManager;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.adapter.QuickBindingViewHolder;
import com.youzan.retail.common.base.AbsListFragment;
import com.youzan.retail.common.base.utils.DensityUtil;
import com.youzan.retail.common.database.po.SKU;
import com.youzan.retail.goods.BR;
import com.youzan.retail.goods.R;
import com.youzan.retail.goods.dao.GoodsBizDao;
import com.youzan.retail.goods.databinding.GoodsListItemBinding;
import com.youzan.retail.goods.databinding.GoodsListSoldOutItemBinding;
import com.youzan.retail.goods.utils.GoodsUtil;
import com.youzan.router.Navigator;
import com.youzan.titan.TitanAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class GoodsSearchFragment extends AbsListFragment<SKU>
        implements ItemClickSupport.OnItemClickListener {
    private GoodsBizDao bizDao = new GoodsBizDao();
    private Subscription busSubscription;
    /**
     * Read once at construction. It sets the column count in createLayoutManager and the per-item
     * compact binding.
     */
    boolean isCompact = RetailSettings.getBooleanOrDefault(RetailSettings.goodsShowMode, false);
    /**
     * Whether goods without stock may still be sold; observeNegativeStockChange refreshes it. The
     * router's reply must be a Boolean for this cast.
     */
    private boolean isNegativeStock = (Boolean) Navigator.invokeMethod("setting_negative_stock");
    private TitanAdapter<SKU> skuAdapter;

    @BindView(R.id.goods_search_empty)
    public ImageView mEmptyImg;
    /**
     * Never null: it starts empty and is only set from the text view or back to empty.
     */
    @NonNull
    private String keyword = "";
    @BindView(R.id.goods_search_tv)
    public TextView mSearchTv;

    /**
     * Drops any earlier subscription first, so repeated setup leaves exactly one listener. On the
     * negative-stock change action it re-reads the setting and redraws every row, which recomputes
     * their view types.
     */
    private void observeNegativeStockChange() {
        if (busSubscription != null) {
            busSubscription.unsubscribe();
        }
        busSubscription = RxBus.getInstance().observe()
                .subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent action) {
                        if ("com.youzan.normandy.ACTION_NEGATIVE_SETTING_CHANGE".equals(action.getAction())) {
                            //无库存商品设置变更后，需要更新列表
                            isNegativeStock = (Boolean) Navigator.invokeMethod("setting_negative_stock");
                            if (skuAdapter != null) {
                                skuAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    /**
     * The clear icon is shown only while there is a keyword to clear.
     */
    private void updateEmptyImage() {
        if (TextUtils.isEmpty(keyword)) {
            mEmptyImg.setVisibility(View.GONE);
        } else {
            mEmptyImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_goods_search;
    }

    /**
     * pageIndex counts from 1: page 1 starts at offset 0 and page 3 at (3-1)*24 = 48. An empty
     * keyword emits a single null instead of querying, so an empty search box lists nothing.
     */
    @NonNull
    @Override
    protected Observable<List<SKU>> loadPage(int pageIndex) {
        return TextUtils.isEmpty(keyword) ? Observable.just(null) :
                bizDao.listSkus(keyword, null, (pageIndex - 1) * getPageSize(), getPageSize(), true);
    }

    /**
     * Records a tracking event, then posts the tapped SKU as JSON under EXTRA_ADD_GOODS. Nothing
     * is posted if the JSON comes back empty.
     */
    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position, long id) {
        String skuItemJson = GoodsUtil.buildSkuJson(items.get(position));
        EasonPoint.track("sale.goods.manual.add");
        if (!TextUtils.isEmpty(skuItemJson)) {
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_ADD_GOODS", skuItemJson);
            setBundle(bundle);
        }
    }

    @Override
    protected void setupViews(final ViewGroup rootView) {
        super.setupViews(rootView);

        // Shows the keyboard as soon as the list is set up, so typing can start at once.
        showKeyBoard();
        ((TitanRecyclerView) recyclerView).setOnItemClickListener(this);
        recyclerView.setHasFixedSize(true);
        // This local re-reads the setting for the spacing, while createLayoutManager uses the
        // field read at construction.
        boolean isCompact = RetailSettings.getBooleanOrDefault(RetailSettings.goodsShowMode, false);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(isCompact ? 3 : 4,
                DensityUtil.dpToPx(getContext(), 10.0), false));
        observeNegativeStockChange();

    }

    @Override
    protected void onDataLoaded(List<SKU> items) {
        super.onDataLoaded(items);
    }


    /**
     * Input is ignored until the text view is bound. Delete removes the last character and does
     * nothing on an empty keyword; submit leaves the text; any other key is appended, so "ab" plus
     * "c" becomes "abc". keyword is then taken back from the view, and every key, submit included,
     * restarts the search.
     */
    @SuppressLint("SetTextI18n")
    public void onKeyboardInput(String key) {
        if (mSearchTv != null) {
            if ("SYSTEM_KEYBOARD_DELETE".equals(key)) {
                if (keyword.length() > 0) {
                    mSearchTv.setText(keyword.subSequence(0, keyword.length() - 1));
                }
            } else if ("SYSTEM_KEYBOARD_SUBMIT".equals(key)) {
                // submit keeps the current text
            } else {
                mSearchTv.setText(keyword + key);
            }

            keyword = mSearchTv.getText().toString();
            updateEmptyImage();
            refresh();
        }
    }

    @OnClick(R.id.goods_search_clear)
    void clearClick() {
        removeSelf();
    }

    /**
     * Resets keyword and the displayed text together, so the next key press starts from an empty
     * string.
     */
    @OnClick(R.id.goods_search_empty)
    void emptyClick() {
        keyword = "";
        mSearchTv.setText(keyword);
    }

    @NonNull
    @Override
    protected RecyclerView.Adapter createAdapter() {
       // Binds straight from the items list, so the list given to setData and items must stay the
       // same.
       skuAdapter= new TitanAdapter<SKU>() {
            @Override
            protected final void onBindItemViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
                bindItem((QuickBindingViewHolder<SKU>) viewHolder, position);
            }

            @Override
            public long getDataItemId(int i) {
                // Ids are positions, so an id names a row slot, not a particular SKU.
                return i;
            }

            @Override
            protected final RecyclerView.ViewHolder onCreateItemViewHolder(final ViewGroup viewGroup, int viewType) {
                QuickBindingViewHolder viewHolder;
                // View type 1 comes from getDataItemViewType and selects the sold-out layout;
                // every other type uses the normal item layout.
                switch (viewType) {
                    case 1: // sold out
                        viewHolder = new QuickBindingViewHolder<>(GoodsListSoldOutItemBinding.
                                inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
                        break;
                    default:
                        viewHolder = new QuickBindingViewHolder<>(GoodsListItemBinding.
                                inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
                        break;
                }

                return viewHolder;
            }

            private void bindItem(final QuickBindingViewHolder<SKU> holder, final int position) {
                holder.setVariable(BR.q, items.get(position));
                holder.getRootView().findViewById(R.id.goods_item_question).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looks the item up by the holder's current position at click time, so a
                        // moved or recycled row opens its present SKU.
                        new SKUPopView(getContext(), items.get(holder.getAdapterPosition())).setAnchorView(v).show();
                    }
                });
                holder.getBinding()
                        .setVariable(BR.m,isCompact);
                // Flushes the bindings now so the row shows the new SKU immediately rather than on
                // a later frame.
                holder.getBinding().executePendingBindings();

            }

            @Override
            protected int getDataItemViewType(int position) {
                // The sold-out layout is used only when negative stock is not allowed, the status
                // is 2 and the network is up. Offline, every row uses the normal layout.
                int status = items.get(position).getGoods().getSoldStatus();
                return (!isNegativeStock && status == 2 //无库存 && 有网络
                        && NetworkManager.getInstance().isNetworkAvailable())
                        ? 1
                        : super.getDataItemViewType(position);
            }


        };
       skuAdapter.setData(items);
        return skuAdapter;
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getContext(), isCompact ? 3 : 4);
    }

    @Override
    protected int getPageSize() {
        // One page is 24 items: six full rows of the 4-column grid or eight of the 3-column one.
        return 24;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops listening for setting changes once the views are gone; observeNegativeStockChange
        // subscribes again when setupViews runs.
        if (busSubscription != null) {
            busSubscription.unsubscribe();
        }
        busSubscription = null;
    }

    @Override
    public void onPause() {
        // Hides the in-app keyboard by posting the visibility action with isShow false;
        // showKeyBoard posts the same action with true.
        super.onPause();
        final Intent intent = new Intent("com.youzan.normandy.SYSTEM_LIKE_KEYBOARD_VISIBILITY");
        intent.putExtra("isShow", false);
        RxBus.getInstance().post(intent);
    }

    @OnClick(R.id.goods_search_tv)
    void showKeyBoard() {
        final Intent intent = new Intent("com.youzan.normandy.SYSTEM_LIKE_KEYBOARD_VISIBILITY");
        intent.putExtra("isShow", true);
        RxBus.getInstance().post(intent);

    }
}
