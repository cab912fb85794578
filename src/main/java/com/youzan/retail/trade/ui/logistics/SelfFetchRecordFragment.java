/*
 * Shows the self-pickup receipt for one order: the product images, whether pickup happened and
 * how, the verifying person and the time. onViewCreated creates the view model, attaches two
 * observers and then calls loadRecord, which shows progress and requests the pickup code for the
 * order number in the arguments. When the code arrives, its selfFetchNo drives a second request
 * for the record, and the record observer hides progress and fills the views through updateView.
 * Progress is hidden when either step fails or when the record arrives.
 */
package com.youzan.retail.trade.ui.logistics;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.bo.SelfFetchCodeBO;
import com.youzan.retail.trade.bo.SelfFetchRecordBO;
import com.youzan.retail.trade.view.ImagesShrinkView;
import com.youzan.retail.trade.vm.SelfFetchRecordVM;
import com.youzan.router.annotation.Nav;

import java.util.ArrayList;
import java.util.List;

/**
 * 自提单对应的自提凭条页面
 */
@Nav
public class SelfFetchRecordFragment extends BaseFragment {

    @BindView(R.id.image_shrink_view)
    ImagesShrinkView mImagesShrinkView;
    @BindView(R.id.self_lift_title)
    TextView mTitle;
    @BindView(R.id.self_lift_way)
    TextView mSelfFetchWay;
    @BindView(R.id.self_lift_sender)
    TextView mSender;
    @BindView(R.id.self_lift_send_date)
    TextView mSelfFetchDate;
    /**
     * Created in onViewCreated, so it is null until then; both requests and both LiveData streams
     * come from it.
     */
    private SelfFetchRecordVM viewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_self_lift_layout;
    }

    /**
     * Fills the views from one record; the title and pickup-way texts change only when trade is
     * non-null.
     */
    private void updateView(SelfFetchRecordBO selfFetchRecordBO) {
        List<String> images = new ArrayList<>();
        if (selfFetchRecordBO.trade != null) {
            // Each order's picPath is collected in order, so the image strip follows the order
            // list.
            for (SelfFetchRecordBO.TradeEntity.OrdersEntity ordersEntity : selfFetchRecordBO.trade.orders) {
                images.add(ordersEntity.picPath);
            }

            // 0 未自提 1 已自提
            if (selfFetchRecordBO.status == 1) {
                mTitle.setText(R.string.trade_has_self_fetch);
                // The pickup way is chosen by type: 2, 1 and 0 map to three different strings, and
                // any other type leaves the previous text unchanged.
                if (selfFetchRecordBO.type == 2) {
                    mSelfFetchWay.setText(R.string.trade_self_fetch_no_qrcode);
                } else if (selfFetchRecordBO.type == 1) {
                    mSelfFetchWay.setText(R.string.trade_self_fetch_has_qrcode);
                } else if (selfFetchRecordBO.type == 0) {
                    mSelfFetchWay.setText(R.string.trade_no_self_fetch);
                }
            } else if (selfFetchRecordBO.status == 0) {
                // A status other than 0 or 1 leaves the title as it was.
                mTitle.setText(R.string.trade_nope_self_fetch);
            }
        }

        // With trade null the list is empty, so no images are shown.
        mImagesShrinkView.setImages(images, 1, 3);
        // Time and verifier are set even when trade is null.
        mSelfFetchDate.setText(selfFetchRecordBO.useTime);
        mSender.setText(selfFetchRecordBO.verifyPerson);
    }

    private void loadRecord() {
        final Bundle bundle = getArguments();
        // Without ARGS_ORDER_NO nothing is requested and progress is never shown.
        if (bundle != null && bundle.containsKey("ARGS_ORDER_NO")) {
            showProgress();
            String orderNo = bundle.getString("ARGS_ORDER_NO");
            // The answer arrives through the code observer registered in onViewCreated, not as a
            // return value.
            viewModel.fetchCode(orderNo);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this fragment, so the same view model instance is returned for the fragment's
        // lifetime.
        viewModel = ViewModelProviders.of(this).get(SelfFetchRecordVM.class);
        viewModel.getCodeLiveData().observe(this, new Observer<LiveResult<SelfFetchCodeBO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<SelfFetchCodeBO> result) {
                // A missing code or an error ends the chain quietly: progress is hidden, no toast
                // is shown and the record is never requested.
                if (result.getValue() == null || result.getError() != null) {
                    hideProgress();
                    return;
                }
                String selfFetchNo = result.getValue().selfFetchNo;
                // The second request is chained on the first; the string names the fields asked
                // for in the record.
                viewModel.fetchRecord(selfFetchNo, "tid,orders,buyer_message,created,consign_time", true);
            }
        });
        viewModel.getRecordLiveData().observe(this, new Observer<LiveResult<SelfFetchRecordBO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<SelfFetchRecordBO> result) {
                // Progress is hidden before checking the outcome, so success and failure both end
                // the spinner.
                hideProgress();
                if (result.getValue() == null || result.getError() != null) {
                    // Only an error is toasted; a missing value with no error leaves the views
                    // unchanged.
                    if (result.getError() != null) {
                        ToastUtil.show(getContext(), result.getError().getMessage());
                    }
                } else {
                    updateView(result.getValue());
                }
            }
        });
        // The request is made only after both observers are attached, so both steps of the chain
        // have a listener.
        loadRecord();

    }
}
