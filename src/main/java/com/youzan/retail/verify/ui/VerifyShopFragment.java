/*
 * Shows one self-fetch order passed in arguments and lets the user confirm its verification. The
 * detail arrives either as a Parcelable or as a JSON string under the same key. Status 0 fills the
 * order sections and item list; any other status shows the already-handled panel. Confirming calls
 * applySelfFetchCode through VerifyVM, and a successful boolean result marks the adapter verified.
 * After that, the same action button routes onward instead of verifying again. The back, close and
 * history actions post routing Bundles through setBundle or remove this fragment.
 */
package com.youzan.retail.verify.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.base.widget.item.ItemsSection;
import com.youzan.retail.verify.R;
import com.youzan.retail.verify.adapter.FetchOrdersAdapter;
import com.youzan.retail.verify.vm.VerifyVM;
import com.youzan.retail.verify.vo.BooleanResponseVO;
import com.youzan.retail.verify.vo.VerifyDetailVO;
import com.youzan.retail.verify.vo.VerifyHistory;
import com.youzan.router.annotation.Nav;
import com.youzan.titan.TitanRecyclerView;

/**
 * 进店核销
 */
@Nav
public class VerifyShopFragment extends BaseFragment {

    @BindView(R.id.payShopTips)
    View mVerifiedErrorContainer, mVerifyContentContainer, payShopTips;
    @BindView(R.id.items_section)
    ItemsSection mItemsSection;
    @BindView(R.id.verify_action)
    TextView mTitleTV, mTipTv, mActionTv;
    @BindView(R.id.sku_list_rv)
    TitanRecyclerView mSkuRv;
    @BindView(R.id.close_ic)
    View mCloseImg;

    /**
     * Holds the order rows and the verified flag that decides what the action button does next.
     */
    private FetchOrdersAdapter ordersAdapter = new FetchOrdersAdapter();

    /**
     * Stays null when neither argument form parses, in which case no view model is created and the
     * click handlers that need it do nothing.
     */
    @Nullable private VerifyDetailVO detail;

    private VerifyVM viewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_verify_shop;
    }

    private void bindDetail() {
        // Returns before clearing the section when trade or selfFetchInfo is missing, so any
        // earlier items stay in place.
        if (detail == null || detail.trade == null || detail.trade.selfFetchInfo == null) {
            return;
        }
        mItemsSection.clearItems();

        // The four address parts are joined with no separator between them.
        String address = detail.trade.selfFetchInfo.province + detail.trade.selfFetchInfo.city
                + detail.trade.selfFetchInfo.county + detail.trade.selfFetchInfo.addressDetail;
        mItemsSection.addItem(getString(R.string.fetch_address), address);
        mItemsSection.addItem(getString(R.string.fetch_time), detail.trade.selfFetchInfo.userTime);
        mItemsSection.addItem(getString(R.string.fetch_person), detail.trade.selfFetchInfo.userName + " " + detail.trade.selfFetchInfo.userTel);
        mItemsSection.addItem(getString(R.string.real_payment), String.format(getString(R.string.price_format), detail.trade.realPay));
        mItemsSection.addItem(getString(R.string.pay_way), detail.payType);
        if (TextUtils.isEmpty(detail.trade.buyerMessage)) {
            mItemsSection.addItem(getString(R.string.buyer_msg), getString(R.string.verify_do_not_hava));
        } else {
            mItemsSection.addItem(getString(R.string.buyer_msg), detail.trade.buyerMessage);
        }

        if ("到店付款".equals(detail.trade.payWay)) {
            payShopTips.setVisibility(View.VISIBLE);
        } else {
            payShopTips.setVisibility(View.GONE);
        }

        // The period section only appears for positive totalCount, so mTipTv and mActionTv keep
        // their layout text otherwise.
        if (detail.totalCount > 0) {
            Spannable spannable = new SpannableString(String.format(getString(R.string.order_type_period), detail.totalCount));

            int index = 7;

            // The highlight starts at the fixed offset 7 and covers as many characters as
            // totalCount has digits. For totalCount 12 the span covers characters 7 to 9,
            // exclusive.
            spannable.setSpan(new ForegroundColorSpan(getContext().getResources()
                            .getColor(R.color.theme_base)),
                    index, index + String.valueOf(detail.totalCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mItemsSection.addItem(getString(R.string.order_type), spannable);

            // The tip shows the remaining count, totalCount minus currentCount, highlighted from
            // offset 15. For total 5 and current 2 that is 3, one digit, so characters 15 to 16,
            // exclusive.
            Spannable tip = new SpannableString(String.format(getString(R.string.order_type_period_tip), detail.totalCount - detail.currentCount));
            index = 15;
            tip.setSpan(new ForegroundColorSpan(getContext().getResources()
                            .getColor(R.color.theme_base)),
                    index, index + String.valueOf(detail.totalCount - detail.currentCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTipTv.setText(tip);

            // The action label gets remaining plus one. For total 5 and current 2 it shows 4.
            mActionTv.setText(String.format(getString(R.string.verify_period_part), detail.totalCount - detail.currentCount + 1));
        }

        ordersAdapter.setData(detail.trade.orders);
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleTV.setText(R.string.verify_to_shop);
        // getArguments() must not be null here. When the key holds a String, getParcelable yields
        // null and the JSON fallback below parses it instead.
        detail = getArguments().getParcelable("ARGS_VERIFY_DETAIL");
        if (detail == null) {
            detail = new Gson().fromJson(getArguments().getString("ARGS_VERIFY_DETAIL"), VerifyDetailVO.class);
        }
        if (detail != null) {
            if (detail.status == 0) {
                //待核销
                mVerifyContentContainer.setVisibility(View.VISIBLE);
                mVerifiedErrorContainer.setVisibility(View.GONE);
                mSkuRv.setAdapter(ordersAdapter);
                bindDetail();
            } else {
                //显示已核销或者已过期
                mVerifyContentContainer.setVisibility(View.GONE);
                mVerifiedErrorContainer.setVisibility(View.VISIBLE);
                mCloseImg.setVisibility(View.INVISIBLE);
            }

            // The view model and its observer are only set up when a detail exists, which is why
            // verifyClicked checks detail before using viewModel.
            viewModel = ViewModelProviders.of(this).get(VerifyVM.class);
            viewModel.getBooleanResult().observe(this, new Observer<LiveResult<BooleanResponseVO>>() {
                @Override
                public void onChanged(@android.support.annotation.Nullable LiveResult<BooleanResponseVO> booleanResponseVOLiveResult) {
                    if (booleanResponseVOLiveResult != null) {
                        // An error result only shows a toast. A value that is null or has
                        // isSuccess false changes nothing on screen.
                        if (booleanResponseVOLiveResult.getError() != null) {
                            ToastUtil.show(getContext(), booleanResponseVOLiveResult.getError().getMessage());
                        } else {
                            BooleanResponseVO vo = booleanResponseVOLiveResult.getValue();
                            if (vo != null && vo.isSuccess) {
                                showVerifySuccess();
                            }
                        }
                    }
                    // Runs for every emission, including null and failed ones, so the progress
                    // shown in verifyClicked is always dismissed.
                    hideProgress();
                }
            });
        }
    }

    private void showVerifySuccess() {
        //弹出核销成功提示，并显示已核销的状态
        ToastUtil.show(getActivity(), R.string.verify_success);
        // The flag makes the next verify_action click route onward instead of applying the code
        // again. notifyDataSetChanged redraws the rows in their verified state.
        ordersAdapter.setVerified(true);
        mTipTv.setText(null);
        ordersAdapter.notifyDataSetChanged();
        mActionTv.setText(R.string.verify_finish);
        mCloseImg.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.back_tv)
    void back() {
        Bundle bundle = new Bundle();
        bundle.putString("TO_DETAIL_ROUTER", "verify/verify_entry");
        bundle.putInt("FRAGMENT_ROUTER_FLAG", 1);

        setBundle(bundle);
    }

    @OnClick(R.id.close_ic)
    void close() {
        removeSelf();
    }

    @OnClick(R.id.verify_action)
    void verifyClicked() {
        // Once verified, the button posts a route Bundle. Before that, it sends detail.code for
        // verification and shows progress until the result observer hides it.
        if (ordersAdapter.getVerified()) {
            Bundle bundle = new Bundle();
            bundle.putString("TO_DETAIL_ROUTER", "//sale_option");
            bundle.putInt("FRAGMENT_ROUTER_FLAG", 1);

            setBundle(bundle);
        } else {
            if (detail != null) {
                showProgress();
                viewModel.applySelfFetchCode(detail.code);
            }
        }

    }

    @OnClick(R.id.go_history_tv)
    void goHistory() {
        if (detail != null) {
            Bundle bundle = new Bundle();
            bundle.putString("TO_DETAIL_ROUTER", "verify/verify_history_detail");
            // Only selfFetchNo is filled in, so the history detail screen gets the code and
            // nothing else of this order. The fragment removes itself right after posting.
            VerifyHistory history = new VerifyHistory();
            history.selfFetchNo = detail.code;
            bundle.putParcelable("ARGS_VERIFY_HISTORY", history);
            bundle.putBoolean("ARGS_CAN_CLOSE", true);
            setBundle(bundle);
            removeSelf();
        }
    }
}
