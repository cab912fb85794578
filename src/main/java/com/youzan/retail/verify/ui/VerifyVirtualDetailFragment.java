/*
 * Shows one past verification record, looked up by the code passed under "ARGS_VERIFY_HISTORY".
 * The code is read from the fragment arguments in onCreate and from each bundle posted later
 * through onBundlePosted. Each time, progress is shown and VerifyVM.loadVirtualDetail is asked to
 * fetch the record. The observer on virtualDetailResult hides progress, then either toasts the
 * error or fills two ItemsSection lists and inflates one goods row per order line. onBundlePosted
 * clears the previous record's rows first, so rows from two records are not mixed.
 */
package com.youzan.retail.verify.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.base.widget.item.ItemsSection;
import com.youzan.retail.verify.R;
import com.youzan.retail.verify.R2;
import com.youzan.retail.verify.vm.VerifyVM;
import com.youzan.retail.verify.vo.VerifyVirtualDetailVO;
import com.youzan.router.annotation.Nav;
import com.youzan.yzimg.YzImgView;

/**
 * The bound fields are null until the view is bound and again after unbind, which is why
 * clearViews checks each one.
 */
@Nav
public class VerifyVirtualDetailFragment extends AbsBarFragment {

    @BindView(R2.id.items_opt)
    ItemsSection mOperateOpt;
    @BindView(R2.id.items_info)
    ItemsSection mOperateInfo;
    @BindView(R2.id.goodsContainer)
    ViewGroup goodsContainer;
    private VerifyVM viewModel;

    /**
     * Each view is checked on its own, so this also runs when a bundle arrives while the views are
     * not bound.
     */
    private void clearViews() {
        if (mOperateOpt != null) {
            mOperateOpt.clearItems();
        }
        if (mOperateInfo != null) {
            mOperateInfo.clearItems();
        }
        if (goodsContainer != null) {
            goodsContainer.removeAllViews();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_verify_virtual_detail;
    }

    @Override
    public void onBundlePosted(Bundle newBundle) {
        super.onBundlePosted(newBundle);
        // Clearing comes before the code check, so the old record disappears even when the new
        // bundle has no code and nothing is loaded.
        clearViews();
        if (newBundle != null) {
            String code = newBundle.getString("ARGS_VERIFY_HISTORY");
            // A missing or empty code leaves the screen blank, with no request and no progress
            // indicator.
            if (!TextUtils.isEmpty(code)) {
                showProgress();
                // viewModel is assigned in onCreate, so this relies on onCreate having run before
                // a bundle is posted.
                viewModel.loadVirtualDetail(code);
            }
        }
    }

    @Override
    protected String getTitle() {
        return getString(R.string.verify_history_detail);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(VerifyVM.class);

        viewModel.virtualDetailResult.observe(this, new Observer<LiveResult<VerifyVirtualDetailVO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<VerifyVirtualDetailVO> liveResult) {
                // Progress is hidden for every delivery, error or success, balancing the
                // showProgress made before each load.
                hideProgress();
                if (liveResult != null) {
                    if (liveResult.getError() != null) {
                        ToastUtil.show(getContext(), liveResult.getError().getMessage());
                    } else {
                        VerifyVirtualDetailVO vo = liveResult.getValue();
                        // Rows are appended here, not replaced; the two sections are emptied only
                        // by clearViews in onBundlePosted.
                        mOperateOpt.addItem(getString(R.string.verify_opt_user), vo.verifyPerson);
                        mOperateOpt.addItem(getString(R.string.verify_time), vo.useTime);

                        if (vo.trade != null) {
                            // The order number row takes vo.code, and the whole section is skipped
                            // when trade is null.
                            mOperateInfo.addItem(getString(R.string.verify_order_num), vo.code);
                            mOperateInfo.addItem(getString(R.string.verify_create_time), vo.trade.created);
                            // The payment gets a currency sign in front, e.g. a payment of 12.5
                            // shows as ￥12.5.
                            mOperateInfo.addItem(getString(R.string.real_payment), "￥" + vo.trade.payment);
                            mOperateInfo.addItem(getString(R.string.pay_way), vo.payType);
                            // A null or empty buyer message shows the placeholder string instead.
                            if (TextUtils.isEmpty(vo.trade.buyer_message)) {
                                mOperateInfo.addItem(getString(R.string.verify_message), getString(R.string.verify_do_not_hava));
                            } else {
                                mOperateInfo.addItem(getString(R.string.verify_message), vo.trade.buyer_message);
                            }
                        }

                        // Unlike the item sections, the goods list is reset here, so a repeated
                        // result does not stack goods rows.
                        goodsContainer.removeAllViews();
                        if (vo.trade != null && vo.trade.orders != null) {
                            for (VerifyVirtualDetailVO.OrdersBean bean : vo.trade.orders) {
                                // Inflating with attachToRoot false takes layout params from
                                // goodsContainer but leaves the single attach to addView below.
                                View goodsView = LayoutInflater.from(getContext())
                                        .inflate(R.layout.verify_virtual_goods_item, goodsContainer, false);
                                ((YzImgView) goodsView.findViewById(R.id.img)).setImageUrl(bean.picPath);
                                ((TextView) goodsView.findViewById(R.id.name)).setText(bean.title);

                                // The verified tag is always hidden on this history screen.
                                goodsView.findViewById(R.id.verifyedTag).setVisibility(View.GONE);

                                ((TextView) goodsView.findViewById(R.id.money)).setText("￥" + bean.price);
                                ((TextView) goodsView.findViewById(R.id.count)).setText("x" + bean.num);
                                goodsContainer.addView(goodsView);
                            }
                        }
                    }
                }
            }
        });
        // Unlike onBundlePosted, there is no empty check here, so arguments without the key still
        // start a load, with a null code.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String code = bundle.getString("ARGS_VERIFY_HISTORY");
            showProgress();
            viewModel.loadVirtualDetail(code);
        }
    }
}
