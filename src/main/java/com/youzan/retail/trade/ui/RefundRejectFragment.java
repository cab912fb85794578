/*
 * Lets the seller reject either a refund or the receipt of returned goods, with a written reason.
 * The opt_code argument chooses both the wording on screen and which RefundVM call is made. The
 * other arguments supply the refund id, amount, version and refund type. The result arrives
 * through RefundVM.agreeRejectResult. On success the fragment removes itself and asks its parent,
 * through the parent's SharedVM, to reopen RefundDetailFragment.
 */
package com.youzan.retail.trade.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.SharedVM;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.R2;
import com.youzan.retail.trade.vm.RefundVM;
import com.youzan.retail.trade.vo.RefundAgreeRejectVO;

public class RefundRejectFragment extends BaseFragment {

    @BindView(R2.id.refundWay)
    TextView refundWay;
    @BindView(R2.id.moneyCount)
    TextView moneyCount;
    @BindView(R2.id.rejectReasonInput)
    EditText rejectReasonInput;
    @BindView(R2.id.cancel)
    TextView cancel;
    @BindView(R2.id.refundBtn)
    TextView refundBtn;
    @BindView(R2.id.tips)
    TextView tips;

    private RefundVM viewModel;
    private String orderNum;
    private String refundId;
    private long refundMoney;
    /**
     * Passed unchanged to both reject calls, together with the reason and the refund id.
     */
    private long version;
    /**
     * Only chooses the refund-way label: money only, or goods and money.
     */
    private boolean refundMoneyOnly;
    /**
     * Stays empty when there are no arguments and becomes null when the arguments lack opt_code;
     * either value matches neither operation, so no request is made and no operation-specific text
     * is set.
     */
    private String optCode = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refund_reject;
    }

    @OnClick(R2.id.back)
    void onBackClick() {
        removeSelf();
    }

    @OnClick(R2.id.cancel)
    void onCancelClick() {
        removeSelf();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            optCode = bundle.getString("opt_code");
            refundId = bundle.getString("refund_id", "");
            orderNum = bundle.getString("order_num", "");
            // A missing amount or version defaults to 0.
            refundMoney = bundle.getLong("refund_money", 0);
            version = bundle.getLong("version", 0);
            refundMoneyOnly = bundle.getBoolean("refund_money_only");
        }

        viewModel = ViewModelProviders.of(this).get(RefundVM.class);
        viewModel.agreeRejectResult.observe(this, new Observer<LiveResult<RefundAgreeRejectVO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<RefundAgreeRejectVO> booleanLiveResult) {
                // Progress is hidden first, so it clears for errors, null results and failures
                // alike.
                hideProgress();
                if (booleanLiveResult != null) {
                    if (booleanLiveResult.getError() != null) {
                        ToastUtil.show(getContext(), booleanLiveResult.getError().getMessage());
                    } else {
                        RefundAgreeRejectVO rejectVO = booleanLiveResult.getValue();
                        if (rejectVO == null) {
                            ToastUtil.show(getContext(), R.string.trade_refund_request_fail);
                        } else {
                            // Either success flag counts; a result with both flags false is
                            // reported as a failed request.
                            if (rejectVO.isSuccess || rejectVO.is_Success) {
                                removeSelf();
                                Fragment fragment = getParentFragment();
                                if (fragment != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString(RefundManagerFragment.ROUTER_EXTRA, RefundDetailFragment.class.getName());
                                    // Launch mode 1 is sent so that a RefundManagerFragment parent
                                    // uses it instead of its default of 2.
                                    bundle.putInt(RefundManagerFragment.LAUNCH_MODE_EXTRA, 1);
                                    bundle.putString("order_num", orderNum);
                                    bundle.putString("refund_id", refundId);
                                    ViewModelProviders.of(fragment).get(SharedVM.class).getData().postValue(bundle);
                                }
                            } else {
                                ToastUtil.show(getContext(), R.string.trade_refund_request_fail);
                            }
                        }
                    }
                }
            }
        });
    }

    @OnClick(R2.id.refundBtn)
    void onRejectClick() {
        String remark = rejectReasonInput.getText().toString();
        // A reason is required; the check is on the raw text, so spaces alone are accepted.
        if (TextUtils.isEmpty(remark)) {
            ToastUtil.show(getContext(), R.string.trade_refund_reject_reason);
        } else {
            showProgress();
            // refuse_buyer_refund goes to submitRefundDecisionWithReason and refuse_receive_goods
            // goes to rejectRefund; both receive the same version, reason and refund id.
            if ("refuse_buyer_refund".equals(optCode)) {
                viewModel.submitRefundDecisionWithReason(version, remark, refundId);
            } else if ("refuse_receive_goods".equals(optCode)) {
                viewModel.rejectRefund(version, remark, refundId);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Labels are filled only when arguments exist; otherwise the layout's own text remains.
        if (bundle != null) {
            // refundMoney is in cents; 1234 is shown as 12.34.
            moneyCount.setText(String.format(getString(R.string.refund_rmb_format), AmountUtil.formatNumberString(refundMoney)));
            TextView leftTitle = (TextView) view.findViewById(R.id.leftTitle);
            leftTitle.setText(R.string.trade_refund_refund_detail);
            if ("refuse_buyer_refund".equals(optCode)) {
                refundBtn.setText(R.string.refund_reject);
                TextView midTitle = (TextView) view.findViewById(R.id.mainTitle);
                midTitle.setText(R.string.trade_refund_reject_refund);
                tips.setText(R.string.refund_reject_tips);
            } else if ("refuse_receive_goods".equals(optCode)) {
                refundBtn.setText(R.string.refund_reject_receive_goods);
                TextView midTitle = (TextView) view.findViewById(R.id.mainTitle);
                midTitle.setText(R.string.refund_reject_receive_goods);
                tips.setText(R.string.refund_reject_goods_tips);
            }
            if (refundMoneyOnly) {
                refundWay.setText(R.string.refund_money_only);
            } else {
                refundWay.setText(R.string.refund_return_goods_money);
            }
        }
    }

}
