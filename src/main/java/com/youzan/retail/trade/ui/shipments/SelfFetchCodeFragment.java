/*
 * Completes an order either by verifying a code the user types or without a code, through
 * ShipmentsSelfFetchVM. The way radio group sets the inherited expressType to 5, showing the code
 * section, or 6, hiding it, and starts on the code option. Both result observers hide progress,
 * toast any error message, and otherwise navigate on only when the response reports success,
 * falling back to a generic failure toast.
 */
package com.youzan.retail.trade.ui.shipments;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.jakewharton.rxbinding.widget.RxRadioGroup;
import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.bo.ShipmentsWithoutCodeBO;
import com.youzan.retail.trade.vm.ShipmentsSelfFetchVM;
import com.youzan.retail.trade.vo.BooleanResponseVO;
import com.youzan.router.annotation.Nav;

import rx.functions.Action1;

@Nav
public class SelfFetchCodeFragment extends ShipmentsWayFragment {
    private static final String TAG = SelfFetchCodeFragment.class.getSimpleName();

    private LinearLayout codeLayout;

    private RadioGroup shipmentsWayGroup;

    private ShipmentsSelfFetchVM selfFetchVM;

    private EditText codeInput;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selfFetchVM = ViewModelProviders.of(this).get(ShipmentsSelfFetchVM.class);
        selfFetchVM.getVerifyResult().observe(this, new Observer<LiveResult<BooleanResponseVO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<BooleanResponseVO> auxData) {
                hideProgress();

                if (auxData != null) {
                    Throwable throwable = auxData.getError();
                    if (throwable != null) {
                        ToastUtil.showText(getContext(), throwable.getMessage());
                    } else {
                        BooleanResponseVO responseVO = auxData.getValue();
                        // An error-free result can still carry isSuccess false, which gets the
                        // generic failure message rather than navigation.
                        if (responseVO.isSuccess) {
                            navigateAfterShipment();
                        } else {
                            ToastUtil.showRes(getContext(), R.string.trade_shipments_failed);
                        }

                    }
                }
            }
        });

        selfFetchVM.getSelfFetchResult().observe(this, new Observer<LiveResult<ShipmentsWithoutCodeBO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<ShipmentsWithoutCodeBO> auxData) {
                hideProgress();
                if (auxData != null) {
                    Throwable throwable = auxData.getError();
                    if (throwable != null) {
                        ToastUtil.showText(getContext(), throwable.getMessage());
                    } else {
                        ShipmentsWithoutCodeBO responseBO = auxData.getValue();
                        if (responseBO.isSuccess()) {
                            navigateAfterShipment();
                        } else {
                            ToastUtil.showRes(getContext(), R.string.trade_shipments_failed);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shipments_code;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        codeLayout = view.findViewById(R.id.layout_code);

        codeInput = view.findViewById(R.id.et_code);

        shipmentsWayGroup = view.findViewById(R.id.layout_shipments_way);
        RxRadioGroup.checkedChanges(shipmentsWayGroup).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer checkId) {
                // Any id other than rb_code falls to type 6 and hides the code input.
                if (R.id.rb_code == checkId) {
                    expressType = 5;
                    codeLayout.setVisibility(View.VISIBLE);
                } else {
                    expressType = 6;
                    codeLayout.setVisibility(View.GONE);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.error(TAG, "itemClick code way error", throwable);
            }
        });
        // Code entry is the starting choice, so the subscriber runs with type 5 and the code
        // section shown.
        shipmentsWayGroup.check(R.id.rb_code);
    }


    private void submitWithoutCode() {
        showProgress();
        // Sends orderNo with an empty second argument; the self-fetch observer closes the
        // progress.
        selfFetchVM.fetchWithoutCode(orderNo, "");
    }

    /**
     * Requires a non-empty code, toasting a hint and returning before showProgress; only the code
     * and an empty string go to verification, orderNo is not part of this call.
     */
    private void submitCode() {
        String code = codeInput.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showRes(getContext(), R.string.trade_shipments_code_tip);
            return;
        }

        showProgress();
        selfFetchVM.verifySelfFetch(code, "");
    }

    /**
     * expressType comes from the way radio group; any value other than 5 or 6 makes submit do
     * nothing.
     */
    @Override
    protected void submit() {
        if (expressType == 5) {
            submitCode();
        } else if (expressType == 6) {
            submitWithoutCode();
        }
    }
}
