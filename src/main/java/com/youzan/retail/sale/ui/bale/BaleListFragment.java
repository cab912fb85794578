/*
 * Shows Bale records in a four-column grid, paging them through BaleBizDao and asking the sync
 * manager to refresh Bale data. The base list fragment calls loadPage with a 1-based page number.
 * The adapter binds each Bale into a card with its title, a price and count line, and a started or
 * not-started badge. Tapping a card posts a bundle with a detail route and the tapped Bale through
 * setBundle. The adapter is built once over the base class's item list, so setHasMore is passed on
 * to it to keep its load-more state in step.
 */
package com.youzan.retail.sale.ui.bale;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.youzan.imagepicker.choosepic.GridSpacingItemDecoration;
import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.base.AbsListV2Fragment;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.database.po.Bale;
import com.youzan.retail.common.sync.SyncManager;
import com.youzan.retail.sale.R;
import com.youzan.retail.sale.dao.BaleBizDao;
import com.youzan.router.annotation.Nav;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.List;

import rx.Observable;

@Nav
public class BaleListFragment extends AbsListV2Fragment<Bale> implements ItemClickSupport.OnItemClickListener {

    private static final String logTag = BaleListFragment.class.getSimpleName();

    private QuickAdapter<Bale> adapter;

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int itemPosition, long itemId) {
        // Ignores positions outside the current list, such as a stale click after a reload shrank
        // it, and also ignores null entries.
        int count = getItems().size();
        if (itemPosition >=0 && itemPosition < count) {
            Bale bale = getItems().get(itemPosition);
            if (bale != null) {
                Log.info(logTag, "onItemClick " + bale);
                Bundle bundle = new Bundle();
                // The route string and the Parcelable bale travel together in the one bundle
                // handed to setBundle.
                bundle.putString("TO_DETAIL_ROUTER", "//goods/activity/bale");
                bundle.putParcelable("EXTRA_BALE_INFO", bale);
                setBundle(bundle);
            }
        }
    }

    @Override
    protected void initViews(ViewGroup contentView) {
        // super runs first so getRecyclerView returns the inflated list; the casts require that
        // list to be a TitanRecyclerView, and the span of 4 matches createLayoutManager.
        super.initViews(contentView);
        ((TitanRecyclerView)getRecyclerView()).setOnItemClickListener(this);
        ((TitanRecyclerView)getRecyclerView()).addItemDecoration(
                new GridSpacingItemDecoration(4, getResources().getDimensionPixelSize(R.dimen.dp_15), false));
    }

    @Override
    protected void setHasMore(boolean hasMore) {
        super.setHasMore(hasMore);
        // adapter stays null until createAdapter runs, and in that case the flag is only kept by
        // the base class.
        if (adapter != null) {
            adapter.setHasMore(hasMore);
        }
    }

    @Override
    @NonNull
    protected Observable<List<Bale>> loadPage(int requestPage) {
        // Turns the 1-based page into a row offset: with a page size of 20, page 1 reads from row
        // 0 and page 3 from row 40.
        return BaleBizDao.listBales((requestPage - 1) * getPageSize(), getPageSize());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.sale_fra_bale_list;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.sale_bale);
    }

    @Override
    @NonNull
    protected RecyclerView.Adapter createAdapter() {
        // Built only once and kept in the field, so repeated calls return the same adapter bound
        // to the same getItems() list.
        if (adapter == null) {
            adapter = new QuickAdapter<Bale>(R.layout.sale_item_bale, getItems()) {
                @Override
                public void onBindItem(AutoViewHolder autoViewHolder, int i, Bale bale) {
                    super.onBindItem(autoViewHolder, i, bale);
                    // The raw price goes through formatAmountString as a string, and the count is
                    // inserted as a plain number into the sale_bale_format template.
                    String desc = getString(R.string.sale_bale_format, AmountUtil.formatAmountString(String.valueOf(bale.getBalePrice())), String.valueOf(bale.getBaleNum()));
                    autoViewHolder.getTextView(R.id.bale_desc).setText(desc);

                    Long startAt = bale.getStartAt();
                    // Ongoing means the start time is set and not later than now; a null start
                    // counts as not started. A startAt one minute ahead gives the not-started icon
                    // and the gray border.
                    boolean isGoing = !(startAt == null || startAt > System.currentTimeMillis());
                    ImageView iv = autoViewHolder.getImageView(R.id.bale_type);
                    View layout = autoViewHolder.getView(R.id.bale_item_layout);

                    // Both branches set the icon and the background, so a recycled card never
                    // keeps the previous bale's look.
                    if (isGoing) {
                        iv.setImageResource(R.mipmap.bale_type_going);
                        layout.setBackgroundResource(R.drawable.bg_theme_stroke);
                    } else {
                        iv.setImageResource(R.mipmap.bale_type_not_start);
                        layout.setBackgroundResource(R.drawable.bg_gray_stroke);
                    }
                    autoViewHolder.getTextView(R.id.bale_name).setText(bale.getTitle());
                }
            };
        }
        return adapter;
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getContext(), 4);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sync is requested on creation and again in onRefresh, so both the first load and
        // pull-to-refresh ask for fresh Bale data.
        SyncManager.getInstance().syncClasses(Bale.class);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        SyncManager.getInstance().syncClasses(Bale.class);
    }
}
