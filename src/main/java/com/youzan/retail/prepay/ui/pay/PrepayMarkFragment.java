/*
 * Records a prepay order as paid by a marked method (WeChat, Alipay or POS) without taking the
 * money in-app. Tapping a method row stores the matching PrepayMarkPayType in PrepayPayMarkVM, and
 * updateSelection highlights only that row and shows only its tick. The pay button reads the order
 * and rule from the PrepayPayProcessor singleton and calls payByMark. The view model's result
 * LiveData either reports an error or passes the result to setBundle tagged as a mark payment.
 * onViewCreated preselects WeChat, so a pay type is set before the pay button can be tapped.
 */
package com.youzan.retail.prepay.ui.pay;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.bo.TokenInvalidException;
import com.youzan.retail.prepay.R;
import com.youzan.retail.prepay.bo.PrepayOrderBO;
import com.youzan.retail.prepay.bo.PrepayPayResultBO;
import com.youzan.retail.prepay.bo.RuleListBO;
import com.youzan.retail.prepay.enums.PrepayMarkPayType;
import com.youzan.retail.prepay.enums.PrepayPaymentType;
import com.youzan.retail.prepay.logic.PrepayPayProcessor;
import com.youzan.retail.prepay.vm.PrepayPayMarkVM;

/**
 * desc:标记支付
 */
public class PrepayMarkFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = PrepayMarkFragment.class.getSimpleName();

    private View weChatLayout;
    private View aliPayLayout;
    private View posLayout;

    private ImageView weChatTip;
    private ImageView aliPayTip;
    private ImageView posTip;

    private PrepayPayMarkVM viewModel;

    /**
     * Takes one layout id and, for each of the three rows, sets the selected state and tip
     * visibility according to whether that row matches. Only one row ends up marked. An id that
     * matches no row clears all three.
     */
    private void updateSelection(int viewId) {
        weChatLayout.setSelected(R.id.markWeChatLayout == viewId);
        weChatTip.setVisibility(R.id.markWeChatLayout == viewId ? View.VISIBLE : View.GONE);

        aliPayLayout.setSelected(R.id.markAliPayLayout == viewId);
        aliPayTip.setVisibility(R.id.markAliPayLayout == viewId ? View.VISIBLE : View.GONE);

        posLayout.setSelected(R.id.markPosLayout == viewId);
        posTip.setVisibility(R.id.markPosLayout == viewId ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.prepay_fragment_pay_other;
    }

    @Override
    public void onClick(View v) {
        // The three method rows and the pay button share this single listener and are told apart
        // by view id.
        final int viewId = v.getId();
        if (R.id.markWeChatLayout == viewId) {
            viewModel.setPayType(PrepayMarkPayType.WECHAT);
            updateSelection(viewId);
        } else if (R.id.markAliPayLayout == viewId) {
            viewModel.setPayType(PrepayMarkPayType.ALIPAY);
            updateSelection(viewId);
        } else if (R.id.markPosLayout == viewId) {
            viewModel.setPayType(PrepayMarkPayType.POS);
            updateSelection(viewId);
        } else if (R.id.tvPayMark == viewId) {
            PrepayPayProcessor processor = PrepayPayProcessor.getInstance();
            PrepayOrderBO order = processor.getOrder();
            RuleListBO.DataEntity rule = processor.getRule();
            // Both the order and the rule must already be held by the processor. Otherwise a toast
            // is shown and no progress or request is started.
            if (order == null || rule == null) {
                ToastUtil.show(getContext(), R.string.prepay_order_args_exception);
            } else {
                showProgress();
                // The charge is the rule's price, and the pay type comes from the last row the
                // user selected.
                viewModel.payByMark(rule.skuPrice, order.rechargeNo, rule.skuName, processor.getRechargeNo());
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = ViewModelProviders.of(this).get(PrepayPayMarkVM.class);
        // Handles results the same way as the cash page. Progress is hidden, a token error is
        // broadcast on RxBus, other errors are toasted, and a success is passed on with the
        // MARK_PAY type value.
        viewModel.getResultLiveData().observe(this, new Observer<LiveResult<PrepayPayResultBO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<PrepayPayResultBO> liveResult) {
                hideProgress();
                if (liveResult != null) {
                    final Throwable error = liveResult.getError();
                    if (error != null) {
                        if (error instanceof TokenInvalidException) {
                            RxBus.getInstance().post(new Intent("com.youzan.normandy.TOKEN_INVALID"));
                        } else {
                            ToastUtil.show(getContext(), error.getMessage());
                        }
                    } else {
                        final PrepayPayResultBO resultBO = liveResult.getValue();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("EXTRA_PAY_RESULT", resultBO);
                        bundle.putInt("EXTRA_PAY_TYPE", PrepayPaymentType.MARK_PAY.getValue());
                        setBundle(bundle);
                    }
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        weChatLayout = view.findViewById(R.id.markWeChatLayout);
        weChatLayout.setOnClickListener(this);
        aliPayLayout = view.findViewById(R.id.markAliPayLayout);
        aliPayLayout.setOnClickListener(this);
        posLayout = view.findViewById(R.id.markPosLayout);
        posLayout.setOnClickListener(this);
        view.findViewById(R.id.tvPayMark).setOnClickListener(this);

        weChatTip = (ImageView) view.findViewById(R.id.ivWeChatTip);
        aliPayTip = (ImageView) view.findViewById(R.id.ivAliPayTip);
        posTip = (ImageView) view.findViewById(R.id.ivPosTip);

        // Defaults both the view model and the highlighted row to WeChat each time the view is
        // created.
        viewModel.setPayType(PrepayMarkPayType.WECHAT);
        updateSelection(weChatLayout.getId());
    }
}
