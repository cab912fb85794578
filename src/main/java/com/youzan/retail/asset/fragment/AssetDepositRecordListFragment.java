/*
 * Shows the shop's deposit records as a paged list built on AbsListFragment. loadPage fetches one
 * page through AssetTask and unwraps its items. The base class appends those items to its shared
 * items list and notifies the adapter, and createAdapter binds each record row. The 1-based page
 * index comes from the base class. The 20 entries asked for match the base getPageSize, so a page
 * shorter than 20 stops further paging.
 */
package com.youzan.retail.asset.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.youzan.retail.asset.R;
import com.youzan.retail.asset.bo.DepositListResultBo;
import com.youzan.retail.asset.service.AssetTask;
import com.youzan.retail.common.base.AbsListFragment;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.router.annotation.Nav;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * The shop's deposits (online and offline), page by page: amount, status and apply time with the
 * recharge number.
 */
@Nav
public class AssetDepositRecordListFragment extends AbsListFragment<DepositListResultBo.ItemsBean> {

    /**
     * Created once and reused, so every call to createAdapter from the base setupViews gets the
     * same instance. It is bound to the base class's items list, which onDataLoaded fills.
     */
    private QuickAdapter<DepositListResultBo.ItemsBean> adapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_deposit_record_list;
    }

    @NonNull
    @Override
    protected Observable<List<DepositListResultBo.ItemsBean>> loadPage(int page) {
        // Recharge type 0 asks for every kind of deposit; 20 entries per page.
        return new AssetTask().listDeposits("820000000147", 0, page, 20)
                .map(new Func1<DepositListResultBo, List<DepositListResultBo.ItemsBean>>() {
                    // result.items is passed on as is; a null or empty list ends paging in
                    // onDataLoaded, and on page 1 it leaves the list cleared.
                    @Override
                    public List<DepositListResultBo.ItemsBean> call(DepositListResultBo result) {
                        return result.items;
                    }
                });
    }

    @Override
    protected boolean isBarVisible() {
        return true;
    }

    @NonNull
    @Override
    protected RecyclerView.Adapter createAdapter() {
        if (adapter == null) {
            adapter = new QuickAdapter<DepositListResultBo.ItemsBean>(R.layout.item_deposit_record, items) {
                @Override
                public void onBindItem(AutoViewHolder holder, int position, DepositListResultBo.ItemsBean item) {
                    super.onBindItem(holder, position, item);

                    TextView moneyText = (TextView) holder.getView(R.id.tv_money);
                    TextView statusText = (TextView) holder.getView(R.id.tv_status);
                    TextView infoText = (TextView) holder.getView(R.id.tv_info);

                    moneyText.setText("￥" + AmountUtil.formatAmountString(item.rechargeAmount + ""));
                    // Each of the three known statuses sets its own label and text colour
                    // together.
                    if (item.rechargeStatus == DepositListResultBo.ItemsBean.RECHARGE_SUC) {
                        statusText.setText(R.string.asset_deposit_suc);
                        statusText.setTextColor(getResources().getColor(R.color.black));
                    } else if (item.rechargeStatus == DepositListResultBo.ItemsBean.RECHARGE_FAILURE) {
                        statusText.setText(R.string.asset_deposit_failure);
                        statusText.setTextColor(getResources().getColor(R.color.red));
                    } else if (item.rechargeStatus == DepositListResultBo.ItemsBean.RECHARGING) {
                        statusText.setText(R.string.asset_depositing);
                        statusText.setTextColor(getResources().getColor(R.color.c_FF0075F9));
                    }
                    // The second line reads as "<apply time> | <recharge number>".
                    infoText.setText(item.rechargeApplyTime + " | " + item.rechargeNo);
                }
            };
        }
        return adapter;
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // LinearLayoutManager is one of the kinds the base class's last-item check accepts; other
        // kinds throw there when scrolling stops.
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected String getTitle() {
        return getResources().getString(R.string.asset_deposit_record);
    }
}
