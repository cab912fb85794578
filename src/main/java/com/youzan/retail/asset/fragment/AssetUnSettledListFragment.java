/*
 * Pages through paid trades that are not yet settled. The list base class calls loadPage with an
 * offset, which requests up to 20 trades in status "PAID" from AssetTask and maps the response to
 * its items. One QuickAdapter is created over the base class's items and receives every setHasMore
 * update. Rows show name, yuan-prefixed amount, and creation time joined with the order number.
 */
package com.youzan.retail.asset.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.youzan.retail.asset.R;
import com.youzan.retail.asset.bo.UnsettledListResult;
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
public class AssetUnSettledListFragment extends AbsListFragment<UnsettledListResult.ItemsBean> {

    private QuickAdapter<UnsettledListResult.ItemsBean> adapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_unsettled_list;
    }

    /**
     * Same fixed query as the settled list except the status "PAID"; the time window ends at the
     * current timestamp and each page holds 20 trades.
     */
    @Override
    @NonNull
    protected Observable<List<UnsettledListResult.ItemsBean>> loadPage(int offset) {
        return new AssetTask()
                .queryUnsettledTrades("",
                        "TRADE",
                        "CREATE_TIME",
                        "PAID",
                        "2012-11-27 00:00:00",
                        AssetUtils.currentTimestamp(),
                        "",
                        "820000000147",
                        offset,
                        20).map(new Func1<UnsettledListResult, List<UnsettledListResult.ItemsBean>>() {
                    @Override
                    public List<UnsettledListResult.ItemsBean> call(UnsettledListResult recordListResult) {
                        // Hands the items list to the base class as is, including when it is null.
                        return recordListResult.items;
                    }
                });
    }

    /**
     * Forwards the more flag to the adapter once it exists; calls made before createAdapter only
     * reach the base class.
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
        // Created only on the first call so repeated calls return the same adapter bound to the
        // shared items list.
        if (adapter == null) {
            adapter = new QuickAdapter<UnsettledListResult.ItemsBean>(R.layout.item_unsettled, items) {

                @Override
                public void onBindItem(AutoViewHolder holder, int position, UnsettledListResult.ItemsBean itemsBean) {
                    super.onBindItem(holder, position, itemsBean);
                    TextView nameTextView = (TextView) holder
                            .getView(R.id.tv_name);

                    TextView amountTextView = (TextView) holder
                            .getView(R.id.tv_money);

                    TextView infoTextView = (TextView) holder
                            .getView(R.id.tv_info);
                    nameTextView.setText(itemsBean.name);
                    // Amount is formatted by AmountUtil and shown after a yuan sign.
                    amountTextView.setText("￥" + AmountUtil.formatNumberString(itemsBean.amount));
                    // If createTime does not match the pattern, the exception is printed and the
                    // info line for this row is left unset.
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
        return getResources().getString(R.string.asset_wait_for_pay);
    }

}
