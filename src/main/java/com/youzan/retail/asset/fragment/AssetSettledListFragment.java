/*
 * Pages through finished trades in a scrolling list. The list base class calls loadPage with an
 * offset; each call asks AssetTask for up to 20 trades and maps the response to its item list.
 * createAdapter builds a single QuickAdapter over the base class's items, and setHasMore forwards
 * the paging flag to it. Each row shows the trade name, the amount with a yuan sign, and the
 * creation time followed by the order number.
 */
package com.youzan.retail.asset.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.youzan.retail.asset.R;
import com.youzan.retail.asset.bo.SettledListResult;
import com.youzan.retail.asset.service.AssetTask;
import com.youzan.retail.asset.utils.AssetUtils;
import com.youzan.retail.common.base.AbsListFragment;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.router.annotation.Nav;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;

import java.text.ParseException;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

@Nav
public class AssetSettledListFragment extends AbsListFragment<SettledListResult.ItemsBean> {

    private QuickAdapter<SettledListResult.ItemsBean> adapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_settled_list;
    }



    /**
     * Queries trades in status "FINISH" between a fixed start time and
     * AssetUtils.currentTimestamp(), 20 per page from the given offset; the other arguments are
     * fixed and passed as is.
     */
    @Override
    @NonNull
    protected Observable<List<SettledListResult.ItemsBean>> loadPage(int offset) {
        return new AssetTask()
                .querySettledTrades("",
                        "TRADE",
                        "CREATE_TIME",
                        "FINISH",
                        "2012-11-27 00:00:00",
                        AssetUtils.currentTimestamp(),
                        "",
                        "820000000147",
                        offset,
                        20).map(new Func1<SettledListResult, List<SettledListResult.ItemsBean>>() {
                    @Override
                    public List<SettledListResult.ItemsBean> call(SettledListResult recordListResult) {
                        // Only the items list is passed on; a null items field is handed to the
                        // base class unchanged.
                        return recordListResult.items;
                    }
                });
    }

    /**
     * Keeps the adapter's more flag in step with the base class; before createAdapter has run only
     * the base class is updated.
     */
    @Override
    protected void setHasMore(boolean hasMore) {
        super.setHasMore(hasMore);
        if (adapter != null) {
            adapter.setHasMore(hasMore);
        }
    }

    @Override
    protected boolean isBarVisible() {
        return true;
    }

    @Override
    @NonNull
    protected RecyclerView.Adapter createAdapter() {
        // Built once and reused; it reads the base class's items list, which holds the pages
        // loaded so far.
        if (adapter == null) {
            adapter = new QuickAdapter<SettledListResult.ItemsBean>(R.layout.item_settled, items) {

                @Override
                public void onBindItem(AutoViewHolder holder, int position, SettledListResult.ItemsBean itemsBean) {
                    super.onBindItem(holder, position, itemsBean);
                    TextView nameTextView = (TextView) holder
                            .getView(R.id.tv_name);

                    TextView amountTextView = (TextView) holder
                            .getView(R.id.tv_money);

                    TextView infoTextView = (TextView) holder
                            .getView(R.id.tv_info);
                    nameTextView.setText(itemsBean.name);
                    // The amount string goes through AmountUtil.formatNumberString before the yuan
                    // sign is prefixed.
                    amountTextView.setText("￥" + AmountUtil.formatNumberString(itemsBean.amount));
                    // createTime is parsed with the given pattern; on a ParseException the info
                    // text is not set for this row.
                    try {
                        infoTextView.setText(AssetUtils.parseDate(itemsBean.createTime, "yyyy-MM-dd HH:mm:ss") + " | " + itemsBean.orderNo);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            };
        }
        return adapter;
    }

    @Override
    @NonNull
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected String getTitle() {
        return getResources().getString(R.string.asset_paied);
    }

}
