/*
 * Confirmation screen for cancelling the whole current sale. tvFinish leaves it and returns to the
 * cart and the sale option detail. tvCancel either goes back at once, when the order has no number
 * yet, or asks CancelWholeVM to cancel and shows progress until a result arrives. The LiveData
 * observer registered in onCreate hides the progress indicator. It then either shows the error or
 * failure toast, or navigates back with a "CANCEL_WHOLE" marker in the bundle.
 */
package com.youzan.retail.sale.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.sale.R;
import com.youzan.retail.sale.logic.SaleProcessor;
import com.youzan.retail.sale.utils.SaleVmUtils;
import com.youzan.retail.sale.vm.CancelWholeVM;
import com.youzan.router.annotation.Nav;

@Nav
public class CancelWholeFragment extends BaseFragment implements View.OnClickListener {

    private final static String TAG = CancelWholeFragment.class.getSimpleName();

    private CancelWholeVM viewModel;

    private void cancelWhole() {
        Log.info(TAG, "cancel whole");
        // An order with no order number skips the view model and goes straight back to the cart
        // with the cancel marker.
        if (TextUtils.isEmpty(SaleProcessor.getInstance().getOrderInfo().orderNo)) {
            navigateToCart();
        } else if (viewModel != null) {
            showProgress();
            viewModel.cancelWhole(false, null);
        }
    }

    private void navigateToCart() {
        Bundle bundle = SaleVmUtils.createFinishBundle();
        // The "CANCEL_WHOLE" entry is the only difference from the plain finish bundle built in
        // onClick, which has the same routes.
        bundle.putString("CANCEL_WHOLE", "CANCEL_WHOLE");
        bundle.putString("TO_LIST_DATA", "//sale/shopping_cart");
        bundle.putString("TO_DETAIL_ROUTER", "//sale_option");
        bundle.putInt("FRAGMENT_ROUTER_FLAG", 1);
        setBundle(bundle);
        removeSelf();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvFinish) {
            Bundle bundle = SaleVmUtils.createFinishBundle();
            bundle.putString("TO_LIST_DATA", "//sale/shopping_cart");
            bundle.putString("TO_DETAIL_ROUTER", "//sale_option");
            bundle.putInt("FRAGMENT_ROUTER_FLAG", 1);
            setBundle(bundle);
            removeSelf();
        } else if (id == R.id.tvCancel) {
            cancelWhole();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment, and observe(this) ties the observer to the
        // fragment's lifecycle.
        viewModel = ViewModelProviders.of(this).get(CancelWholeVM.class);
        viewModel.getCancelResult().observe(this, new Observer<LiveResult<CancelWholeVM.CancelWholeResult>>() {
            @Override
            public void onChanged(@Nullable LiveResult<CancelWholeVM.CancelWholeResult> cancelWholeResultLiveResult) {
                // Progress is hidden first on every emission, including a null one.
                hideProgress();
                if (cancelWholeResultLiveResult != null) {
                    Throwable error = cancelWholeResultLiveResult.getError();
                    // An error takes precedence; its message is shown as a toast and no navigation
                    // happens.
                    if (error != null) {
                        ToastUtil.showText(getContext(), error.getMessage());
                    } else {
                        CancelWholeVM.CancelWholeResult result = cancelWholeResultLiveResult.getValue();
                        // A null result, or one with success false, gets the generic cancel-failed
                        // toast and the fragment stays.
                        if (result != null && result.success) {
                            navigateToCart();
                        } else {
                            ToastUtil.show(getContext(), R.string.sale_cancel_failed);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tvFinish).setOnClickListener(this);
        view.findViewById(R.id.tvCancel).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sale_fra_cancel_whole_order;
    }
}
