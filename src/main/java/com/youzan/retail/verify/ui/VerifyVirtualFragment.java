/*
 * Lets the user verify a virtual-goods order passed as a parcelable under "ARGS_VERIFY_DETAIL",
 * then offers a finish action. The order is drawn by showInfo from the arguments in onViewCreated
 * or from a later posted bundle. Tapping verify sends the order's code to
 * VerifyVM.applyVirtualCode. A successful verifyResult turns the button into a finish button that
 * posts a routing bundle, and it also calls loadVirtualInfo, whose result redraws the screen
 * through showInfo. verifyInfo links the display, the click handler and that reload, and
 * onBundlePosted puts the button and tips back into the confirm state for the next order.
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
import butterknife.OnClick;

import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.base.widget.item.ItemsSection;
import com.youzan.retail.verify.R;
import com.youzan.retail.verify.R2;
import com.youzan.retail.verify.vm.VerifyVM;
import com.youzan.retail.verify.vo.VerifyResultVO;
import com.youzan.retail.verify.vo.VerifyVirtualInfoVO;
import com.youzan.router.annotation.Nav;
import com.youzan.yzimg.YzImgView;

@Nav
public class VerifyVirtualFragment extends BaseFragment {

    @BindView(R2.id.title_tv)
    TextView mTitleTV;
    @BindView(R2.id.verify)
    TextView verify;
    @BindView(R2.id.tips)
    TextView tips;
    @BindView(R2.id.items_info)
    ItemsSection itemsInfo;
    @BindView(R2.id.goodsContainer)
    ViewGroup goodsContainer;
    VerifyVM viewModel;
    /**
     * The order on screen; while it is null, verify clicks do nothing and no reload follows a
     * success.
     */
    private VerifyVirtualInfoVO verifyInfo;

    /**
     * Null info, or views that are not bound, leave the views as they are; otherwise the info list
     * and goods list are rebuilt from scratch.
     */
    private void showInfo(VerifyVirtualInfoVO info) {
        if (info != null && itemsInfo != null && goodsContainer != null) {
            itemsInfo.clearItems();
            // The order number row is added even when trade is null, and it uses tid, while
            // verifying and reloading use code.
            itemsInfo.addItem(getString(R.string.verify_order_num), info.tid);
            if (info.trade != null) {
                itemsInfo.addItem(getString(R.string.verify_create_time), info.trade.created);
                itemsInfo.addItem(getString(R.string.real_payment), "￥" + info.trade.payment);
                itemsInfo.addItem(getString(R.string.pay_way), info.payType);
                if (TextUtils.isEmpty(info.trade.buyer_message)) {
                    itemsInfo.addItem(getString(R.string.verify_message), getString(R.string.verify_do_not_hava));
                } else {
                    itemsInfo.addItem(getString(R.string.verify_message), info.trade.buyer_message);
                }
            }

            // The goods rows are rebuilt from scratch, so a reload after verifying replaces the
            // rows rather than adding to them.
            goodsContainer.removeAllViews();
            if (info.trade != null && info.trade.orders != null) {
                for (VerifyVirtualInfoVO.OrdersBean bean : info.trade.orders) {
                    View goodsView = LayoutInflater.from(getContext()).inflate(R.layout.verify_virtual_goods_item, goodsContainer, false);
                    ((YzImgView) goodsView.findViewById(R.id.img)).setImageUrl(bean.picPath);
                    ((TextView) goodsView.findViewById(R.id.name)).setText(bean.title);

                    // Status 1 hides the verified tag, and any other value, 0 included, shows it.
                    if (info.status == 1) {
                        goodsView.findViewById(R.id.verifyedTag).setVisibility(View.GONE);
                    } else {
                        goodsView.findViewById(R.id.verifyedTag).setVisibility(View.VISIBLE);
                    }

                    ((TextView) goodsView.findViewById(R.id.money)).setText("￥" + bean.price);
                    ((TextView) goodsView.findViewById(R.id.count)).setText(bean.num + "张");
                    goodsContainer.addView(goodsView);
                }
            }
        }
    }

    /**
     * Null checks let this run while the views are not bound.
     */
    private void clearViews() {
        if (itemsInfo != null) {
            itemsInfo.clearItems();
        }
        if (goodsContainer != null) {
            goodsContainer.removeAllViews();
        }
    }

    @Override
    public void onBundlePosted(Bundle newBundle) {
        super.onBundlePosted(newBundle);
        clearViews();
        // A new order is to be verified again, whatever the previous one ended with.
        if (verify != null) {
            verify.setText(R.string.verify_confirm);
            tips.setVisibility(View.VISIBLE);
            // This replaces whichever listener is on the button, the binding's or the finish
            // listener set after a success.
            verify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onVerifyClick();
                }
            });
        }
        if (newBundle != null) {
            // A bundle without the key sets verifyInfo to null, and showInfo then leaves the
            // just-cleared views empty.
            verifyInfo = newBundle.getParcelable("ARGS_VERIFY_DETAIL");
            showInfo(verifyInfo);
        }
    }

    @OnClick(R2.id.close_ic)
    void close() {
        removeSelf();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(VerifyVM.class);

        viewModel.verifyResult.observe(this, new Observer<LiveResult<VerifyResultVO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<VerifyResultVO> liveResult) {
                if (liveResult != null) {
                    // On error the button stays in the confirm state, so the user can tap verify
                    // again.
                    if (liveResult.getError() != null) {
                        ToastUtil.show(getContext(), liveResult.getError().getMessage());
                    } else {
                        VerifyResultVO result = liveResult.getValue();
                        // A null result or isSuccess false is ignored silently, with no toast and
                        // no change.
                        if (result != null && result.isSuccess) {
                            verify.setText(R.string.verify_finish);
                            tips.setVisibility(View.GONE);
                            verify.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // After success the same button routes onward: the bundle
                                    // carries the target route and flag 1, and setBundle hands it
                                    // on.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("TO_DETAIL_ROUTER", "//sale_other_fun");
                                    bundle.putInt("FRAGMENT_ROUTER_FLAG", 1);
                                    setBundle(bundle);
                                }
                            });
                            if (verifyInfo != null) {
                                // Reloading by code lets the redraw pick up the order's current
                                // status, which decides whether the verified tag shows.
                                viewModel.loadVirtualInfo(verifyInfo.code);
                            }
                        }
                    }
                }
            }
        });

        viewModel.virtualInfoResult.observe(this, new Observer<LiveResult<VerifyVirtualInfoVO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<VerifyVirtualInfoVO> liveResult) {
                if (liveResult != null) {
                    if (liveResult.getError() != null) {
                        // On error the previous display stays; a null value is also left alone,
                        // because showInfo ignores null.
                        ToastUtil.show(getContext(), liveResult.getError().getMessage());
                    } else {
                        VerifyVirtualInfoVO info = liveResult.getValue();
                        showInfo(info);
                    }
                }
            }
        });
    }

    @OnClick(R2.id.verify)
    void onVerifyClick() {
        // The guard makes a tap before any order is known a no-op.
        if (verifyInfo != null) {
            viewModel.applyVirtualCode(verifyInfo.code);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleTV.setText(R.string.verify_to_virtual);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The first order comes from the arguments; later orders arrive through
            // onBundlePosted.
            verifyInfo = bundle.getParcelable("ARGS_VERIFY_DETAIL");
            showInfo(verifyInfo);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_verify_virtual;
    }
}
