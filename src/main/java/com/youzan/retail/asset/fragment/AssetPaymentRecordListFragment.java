/*
 * Paged list of account payment records. The base list fragment asks loadPage for each page, which
 * calls listPaymentDetails and unwraps the response to its items. The base class fills items, and
 * the single adapter built in createAdapter binds them row by row. Each row shows the record type,
 * a signed amount coloured by direction, the time and serial number, and the balance after the
 * entry.
 */
package com.youzan.retail.asset.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.youzan.retail.asset.R;
import com.youzan.retail.asset.bo.PaymentListResultBo;
import com.youzan.retail.asset.service.AssetTask;
import com.youzan.retail.asset.utils.AssetUtils;
import com.youzan.retail.common.base.AbsListFragment;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.router.annotation.Nav;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

@Nav
public class AssetPaymentRecordListFragment extends AbsListFragment<PaymentListResultBo.ItemsBean> {

    private QuickAdapter<PaymentListResultBo.ItemsBean> adapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_payment_record_list;
    }

    @NonNull
    @Override
    protected Observable<List<PaymentListResultBo.ItemsBean>> loadPage(int page) {
        AssetTask service = new AssetTask();

        return service.listPaymentDetails(10, "820000000147", page, 20)
                .map(new Func1<PaymentListResultBo, List<PaymentListResultBo.ItemsBean>>() {
                    @Override
                    public List<PaymentListResultBo.ItemsBean> call(PaymentListResultBo list) {
                        // Only the items survive the map; any other fields of the response are
                        // dropped here.
                        return list.items;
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

        // Built once and reused, so repeated calls return the same adapter over the shared items
        // list.
        if (adapter == null) {
            adapter = new QuickAdapter<PaymentListResultBo.ItemsBean>(R.layout.item_payment_record, items) {
                @Override
                public void onBindItem(AutoViewHolder holder, int position, PaymentListResultBo.ItemsBean bean) {
                    super.onBindItem(holder, position, bean);

                    TextView name = (TextView) holder.getView(R.id.tv_name);
                    TextView price = (TextView) holder.getView(R.id.tv_price);
                    TextView info = (TextView) holder.getView(R.id.tv_info);
                    TextView balance = (TextView) holder.getView(R.id.tv_balance);

                    name.setText(bean.inoutLogTypeDesc);
                    // Flag 1 is shown as income with a plus sign in black, and 2 as outgoing with
                    // a minus sign in red; any other value sets neither text nor colour.
                    if (bean.inOutFlag == 1) {
                        price.setText("+" + AmountUtil.formatNumberString(bean.amount));
                        price.setTextColor(getResources().getColor(R.color.black));
                    } else if (bean.inOutFlag == 2) {
                        price.setText("-" + AmountUtil.formatNumberString(bean.amount));
                        price.setTextColor(getResources().getColor(R.color.red));
                    }

                    // createTime is turned into a String by concatenation before formatSeconds
                    // sees it. The time and serial number share one line, split by a bar.
                    info.setText(AssetUtils.formatSeconds(bean.createTime + "") + " | " + bean.waterNo);
                    balance.setText("余额：￥" + AmountUtil.formatNumberString(bean.balance));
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
        return getResources().getString(R.string.asset_payment_detail);
    }

}
