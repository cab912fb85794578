/*
 * Handles a marked payment: the cashier picks WeChat, Alipay or POS and submits payment for the
 * current order under that type. The choice is stored in PayMarkVM and mirrored in the three
 * layouts by updatePayTypeSelection, and WeChat is set as the default each time the view is
 * created. The confirm button reads the order from SaleProcessor and either calls payByMark or,
 * with no network and a non-offline order, posts an offline-redirect bundle. The pay result is
 * handled as on the cash screen, except that a success bundle carries the view model's current
 * payment type.
 */
package com.youzan.retail.sale.ui.pay;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.retail.common.EasonPoint;
import com.youzan.retail.common.NetworkManager;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.YZPayAnalyticHelper;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.bo.TokenInvalidException;
import com.youzan.retail.sale.R;
import com.youzan.retail.sale.bo.SaleOrderInfoBO;
import com.youzan.retail.sale.enums.MarkPayType;
import com.youzan.retail.sale.http.dto.PayResultDTO;
import com.youzan.retail.sale.logic.SaleProcessor;
import com.youzan.retail.sale.vm.PayMarkVM;

public class PayMarkFragment extends BaseFragment implements View.OnClickListener{

    private PayMarkVM viewModel;

    /**
     * Assigned in onViewCreated; click handling and updatePayTypeSelection rely on them being set.
     */
    private View wechatLayout, aliPayLayout, posLayout;
    private ImageView wechatTip, aliPayTip, posTip;

    /**
     * Each layout and tip pair is checked against the same id, so at most one is selected and
     * shown; an id matching none of the three clears all of them.
     */
    private void updatePayTypeSelection(int id) {
        wechatLayout.setSelected(R.id.markWeChatLayout == id);
        wechatTip.setVisibility(R.id.markWeChatLayout == id ? View.VISIBLE : View.GONE);
        aliPayLayout.setSelected(R.id.markAliPayLayout == id);
        aliPayTip.setVisibility(R.id.markAliPayLayout == id ? View.VISIBLE : View.GONE);
        posLayout.setSelected(R.id.markPosLayout == id);
        posTip.setVisibility(R.id.markPosLayout == id ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sale_fra_pay_other;
    }

    @Override
    public void onClick(View v) {
        // Each layout tap updates the view model and the UI together so they stay in step; the
        // confirm button uses whatever type the view model holds.
        int id = v.getId();
        if (R.id.markWeChatLayout == id) {
            viewModel.setPayType(MarkPayType.WECHAT);
            updatePayTypeSelection(id);
        } else if (R.id.markAliPayLayout == id) {
            viewModel.setPayType(MarkPayType.ALIPAY);
            updatePayTypeSelection(id);
        } else if (R.id.markPosLayout == id) {
            viewModel.setPayType(MarkPayType.POS);
            updatePayTypeSelection(id);
        } else if (R.id.tvPayMark == id) {
            // The order is fetched fresh on each confirm tap rather than kept in a field as the
            // cash screen does.
            SaleOrderInfoBO order = SaleProcessor.getInstance().getOrderInfo();
            // Same online-or-offline-order rule as the cash screen, but the redirect branch
            // records no EasonPoint event.
            if (NetworkManager.getInstance().isNetworkAvailable() || order.isOfflineOrder()) {
                showProgress();
                viewModel.payByMark(order.paymentPrice, order.orderNo);
                EasonPoint.track("sale.online.pay.mark");
                YZPayAnalyticHelper.getInstance().reportPayStart(getActivity(), YZPayAnalyticHelper.YZPayWay.YZPayWayMark);
            } else {
                // 离线情景跳转到离线模式
                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_TO_OFFLINE", "EXTRA_TO_OFFLINE");
                setBundle(bundle);
                YZPayAnalyticHelper.getInstance().reportPayStart(getActivity(), YZPayAnalyticHelper.YZPayWay.YZPayWayMark);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(PayMarkVM.class);
        // Observed with the fragment as lifecycle owner; progress is hidden first, and a null
        // result is ignored.
        viewModel.getPayResult().observe(this, new Observer<LiveResult<PayResultDTO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<PayResultDTO> payResultDTOLiveResult) {
                hideProgress();
                if (payResultDTOLiveResult != null) {
                    Throwable t = payResultDTOLiveResult.getError();
                    if (t != null) {
                        if (t instanceof TokenInvalidException) {
                            RxBus.getInstance().post(new Intent("com.youzan.normandy.TOKEN_INVALID"));
                        } else {
                            ToastUtil.show(getContext(), t.getMessage());
                        }

                        // Uses the NetException code when there is one, and 0 for any other error.
                        YZPayAnalyticHelper.getInstance().reportPayFailureWithCode(getActivity(), YZPayAnalyticHelper.YZPayFailReason.YZPayFailReasonServerError, t instanceof NetException ? ((NetException) t).code : 0);
                    } else {
                        PayResultDTO result = payResultDTOLiveResult.getValue();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("EXTRA_PAY_RESULT", result);
                        // The type is read when the result arrives, so it reflects the selection
                        // at that moment.
                        bundle.putInt("EXTRA_PAY_TYPE", viewModel.getPaymentType().getValue());
                        setBundle(bundle);
                    }
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        wechatLayout = view.findViewById(R.id.markWeChatLayout);
        wechatLayout.setOnClickListener(this);
        aliPayLayout = view.findViewById(R.id.markAliPayLayout);
        aliPayLayout.setOnClickListener(this);
        posLayout = view.findViewById(R.id.markPosLayout);
        posLayout.setOnClickListener(this);
        view.findViewById(R.id.tvPayMark).setOnClickListener(this);
        wechatTip = (ImageView) view.findViewById(R.id.ivWeChatTip);
        aliPayTip = (ImageView) view.findViewById(R.id.ivAliPayTip);
        posTip = (ImageView) view.findViewById(R.id.ivPosTip);

        // WeChat is set in both the view model and the UI so the two agree before any tap.
        viewModel.setPayType(MarkPayType.WECHAT);
        updatePayTypeSelection(wechatLayout.getId());
    }
}
