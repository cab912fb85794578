/*
 * Shows the verification record of a virtual-goods order: who verified it, when, and the first
 * order item's picture. onCreate creates the view model and attaches a single observer that fills
 * the views. Requests are made by loadOrderNo, first from the arguments in onViewCreated and again
 * whenever the base class posts a new bundle through onBundlePosted.
 */
package com.youzan.retail.trade.ui.logistics;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.vm.LogisticsVM;
import com.youzan.retail.trade.vo.VerifyVirtualVO;
import com.youzan.router.annotation.Nav;
import com.youzan.yzimg.YzImgView;

@Nav
public class VirtualRecordFragment extends BaseFragment {

    @BindView(R.id.verifyPerson)
    TextView verifyPerson;
    @BindView(R.id.verifyDate)
    TextView verifyDate;
    @BindView(R.id.cardContainer)
    ViewGroup cardContainer;
    @BindView(R.id.img)
    YzImgView img;

    /**
     * Created in onCreate, before either request path can run, since both call into it.
     */
    private LogisticsVM viewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_verify_layout;
    }

    /**
     * A null bundle sends no request; otherwise the order number is read and the result arrives
     * later through the observer.
     */
    private void loadOrderNo(@Nullable Bundle bundle) {
        if (bundle != null) {
            String orderNo = bundle.getString("ARGS_ORDER_NO");
            viewModel.fetchVerifyVirtual(orderNo);
        }
    }

    @Override
    public void onBundlePosted(Bundle bundle) {
        super.onBundlePosted(bundle);
        loadOrderNo(bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment itself is the lifecycle owner, so the observer is registered once per
        // fragment instance rather than once per view.
        viewModel = ViewModelProviders.of(this).get(LogisticsVM.class);
        viewModel.verifyVirtualResult.observe(this, new Observer<LiveResult<VerifyVirtualVO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<VerifyVirtualVO> result) {
                // A null result is ignored, an error is toasted and stops processing, and a null
                // value also stops before any view changes.
                if (result == null) {
                    return;
                }
                if (result.getError() != null) {
                    ToastUtil.show(getContext(), result.getError().getMessage());
                    return;
                }
                VerifyVirtualVO bo = result.getValue();
                if (bo == null) return;
                verifyPerson.setText(bo.verifyPerson);
                verifyDate.setText(bo.useTime);
                // The person and date are set before this check, so they show even when there are
                // no orders to picture.
                if (bo.trade == null || bo.trade.orders == null || bo.trade.orders.isEmpty()) {
                    return;
                }
                // Only the first order is pictured: with three orders, only index 0's picPath is
                // loaded.
                VerifyVirtualVO.OrdersBean ordersEntity = bo.trade.orders.get(0);
                if (ordersEntity != null) {
                    img.setImageUrl(ordersEntity.picPath);
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A request is made on every view creation, separate from any later posted bundle.
        final Bundle bundle = getArguments();
        loadOrderNo(bundle);
    }
}
