/*
 * Shows a paged list of withdrawal records. Each row gives the amount, the status, the time with
 * the business number, and the receiving account. The base list fragment asks loadPage for each
 * page number and binds the returned items through the adapter from createAdapter. Each page is a
 * fixed AssetTask query, reduced by map to its items list.
 */
package com.youzan.retail.asset.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.youzan.retail.asset.R;
import com.youzan.retail.asset.bo.WithDrawRecordListResult;
import com.youzan.retail.asset.service.AssetTask;
import com.youzan.retail.asset.utils.AssetUtils;
import com.youzan.retail.common.base.AbsListFragment;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.router.annotation.Nav;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

@Nav
public class AssetWithdrawRecordListFragment extends AbsListFragment<WithDrawRecordListResult.ItemsBean> {

    /**
     * Built on the first createAdapter call and reused afterwards; it is bound to the base class's
     * items list.
     */
    private QuickAdapter<WithDrawRecordListResult.ItemsBean> adapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_withdraw_record_list;
    }

    @Override
    @NonNull
    protected Observable<List<WithDrawRecordListResult.ItemsBean>> loadPage(int pageNum) {

        // Queries records with fixed filter arguments, up to the current timestamp, 20 per page.
        // Only pageNum changes between calls.
        AssetTask assetTask = new AssetTask();
        return assetTask.queryWithdrawRecords("", "WITHDRAW", "CREATE_TIME", "", "2012-11-27 00:00:00",
                AssetUtils.currentTimestamp(), "", "820000000147", pageNum, 20)
                .map(new Func1<WithDrawRecordListResult, List<WithDrawRecordListResult.ItemsBean>>() {
                    @Override
                    public List<WithDrawRecordListResult.ItemsBean> call(WithDrawRecordListResult withDrawRecordListResult) {
                        // Drops the result wrapper so only the items reach the list.
                        return withDrawRecordListResult.items;
                    }
                });
    }

    /**
     * Keeps the title bar shown for this list.
     */
    @Override
    protected boolean isBarVisible() {
        return true;
    }

    @NonNull
    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Built lazily, so repeated calls return the same adapter and the list keeps a single
        // binding.
        if (adapter == null) {
            int cellLayoutId = R.layout.item_withdraw_record;
            adapter = new QuickAdapter<WithDrawRecordListResult.ItemsBean>(cellLayoutId, items) {
                @Override
                public void onBindItem(AutoViewHolder holder, int position, WithDrawRecordListResult.ItemsBean item) {
                    super.onBindItem(holder, position, item);

                    TextView moneyText = (TextView) holder.getView(R.id.tv_money);
                    TextView statusText = (TextView) holder.getView(R.id.tv_status);
                    TextView infoText = (TextView) holder.getView(R.id.tv_info);
                    TextView cardInfoText = (TextView) holder.getView(R.id.tv_card_info);

                    // Only the three known states set the status text and colour; any other value
                    // leaves the status view untouched.
                    if (item.super_shop_state == WithDrawRecordListResult.ItemsBean.SUC) {
                        statusText.setText(R.string.asset_withdraw_suc);
                        statusText.setTextColor(getResources().getColor(R.color.black));
                    } else if (item.super_shop_state == WithDrawRecordListResult.ItemsBean.FAIULRE) {
                        statusText.setText(R.string.asset_withdraw_failure);
                        statusText.setTextColor(getResources().getColor(R.color.red));
                    } else if (item.super_shop_state == WithDrawRecordListResult.ItemsBean.DOING) {
                        statusText.setText(R.string.asset_withdrawing);
                        statusText.setTextColor(getResources().getColor(R.color.c_FF0075F9));
                    }
                    // amount + "" turns the number into a string for formatAmountString, and the
                    // result is prefixed with the yuan sign.
                    moneyText.setText("￥" + AmountUtil.formatAmountString(item.amount + ""));
                    // createTime is formatted from milliseconds into date and time, then joined to
                    // bizNo with " | ".
                    infoText.setText(DateUtil.formatTimestampMillis(item.createTime, "yyyy-MM-dd HH:mm:ss") + " | " + item.bizNo);
                    // The card info is the account the money went to.
                    cardInfoText.setText(item.counterpartyDesc);
                }
            };
        }
        return adapter;
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected String getTitle() {
        return getResources().getString(R.string.asset_withdraw_record);
    }
}
