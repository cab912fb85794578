/*
 * Lets the user ship an order either by the rb_dis_self option or by delivery with a fee quote,
 * and submits the chosen way through ShipmentsDeliveryVM. onCreate subscribes to three LiveData
 * results: express, shipment and fee. onViewCreated binds the views and uses the way radio group
 * to set the inherited expressType to 3 or 4, showing or hiding the delivery sections. Choosing
 * delivery wires the weight type group, whose default check requests a fee at once; typing a
 * weight and pressing Done requests a fee for that weight. submit() dispatches on expressType, and
 * each submit path shows progress that the matching observer hides before it toasts an error or
 * navigates on.
 */
package com.youzan.retail.trade.ui.shipments;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxRadioGroup;
import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.bo.ShipmentsExpressResultBO;
import com.youzan.retail.trade.bo.ShipmentsFeeBO;
import com.youzan.retail.trade.vm.ShipmentsDeliveryVM;

import rx.functions.Action1;

public class DeliveryFragment extends ShipmentsWayFragment {
    private static final String TAG = DeliveryFragment.class.getSimpleName();

    private LinearLayout companyLayout;
    private LinearLayout weightLayout;
    private LinearLayout weightInputLayout;
    private LinearLayout priceLayout;

    private RadioGroup shipmentsWayGroup;
    private RadioGroup weightTypeGroup;

    private EditText weightInput;
    private TextView priceText;

    /**
     * 1 means the rb_weight_less choice, which submits a fixed default weight; 2 means the
     * user-typed weight from weightInput is required on submit.
     */
    private int weightType = 1;

    private ShipmentsDeliveryVM deliveryVM;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping the ViewModel to this fragment keeps one instance per fragment, and registering
        // the observers here with the fragment as lifecycle owner ties each subscription to that
        // lifecycle.
        deliveryVM = ViewModelProviders.of(this).get(ShipmentsDeliveryVM.class);

        // Carries the result of submitExpress, which only the type 3 path starts.
        deliveryVM.getExpressResult().observe(this, new Observer<LiveResult<ShipmentsExpressResultBO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<ShipmentsExpressResultBO> auxData) {
                // Progress is hidden before the null check, so a null result still closes the
                // spinner opened by the submit path.
                hideProgress();

                if (auxData != null) {
                    Throwable throwable = auxData.getError();
                    if (throwable != null) {
                        ToastUtil.showText(getContext(), throwable.getMessage());
                    } else {
                        navigateAfterShipment();
                    }
                }
            }
        });

        // Carries the result of submitShipment, which only the type 4 path starts; handling
        // matches the express observer.
        deliveryVM.getShipmentResult().observe(this, new Observer<LiveResult<Object>>() {
            @Override
            public void onChanged(@Nullable LiveResult<Object> auxData) {
                hideProgress();

                if (auxData != null) {
                    Throwable throwable = auxData.getError();

                    if (throwable != null) {
                        ToastUtil.showText(getContext(), throwable.getMessage());
                    } else {
                        navigateAfterShipment();
                    }
                }
            }
        });

        deliveryVM.getFeeResult().observe(this, new Observer<LiveResult<ShipmentsFeeBO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<ShipmentsFeeBO> s) {
                hideProgress();

                if (s != null) {
                    Throwable throwable = s.getError();
                    if (throwable != null) {
                        ToastUtil.showText(getContext(), throwable.getMessage());
                    } else {
                        // An error-free result can still be a business failure, so success and
                        // data are checked below before the price is shown.
                        ShipmentsFeeBO result = s.getValue();

                        if (result.success && result.data != null) {
                            // The numeric fee is turned into a string and formatted by AmountUtil
                            // for display; on failure the server message is toasted instead and
                            // the old price text stays.
                            priceText.setText(AmountUtil.formatAmountString(String.valueOf(result.data.fee)));
                        } else {
                            ToastUtil.showText(getContext(), result.message);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shipments_distribution;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        companyLayout = view.findViewById(R.id.layout_dis_company);
        weightLayout = view.findViewById(R.id.layout_dis_weight);
        weightInputLayout = view.findViewById(R.id.layout_dis_weight_input);
        priceLayout = view.findViewById(R.id.layout_dis_price);

        weightTypeGroup = view.findViewById(R.id.layout_dis_weight_type);
        weightInput = view.findViewById(R.id.et_weight);
        weightInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME Done action triggers a fee query, and empty text returns early
                // without one; returning false in every case leaves the event unconsumed so the
                // default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    // The typed text is converted with AmountUtil.parseThousandths before being
                    // sent with the inherited orderNo and totalAmount.
                    final String weight = weightInput.getText().toString();
                    if (TextUtils.isEmpty(weight)) {
                        return false;
                    }

                    // fetch fee
                    deliveryVM.queryDeliveryFeeWithWeight(orderNo, totalAmount, AmountUtil.parseThousandths(weight));
                }
                return false;
            }
        });
        priceText = view.findViewById(R.id.tv_price);
        RadioButton thirdRB = view.findViewById(R.id.rb_dis_third);

        Bundle bundle = getArguments();
        // The third option is hidden only when the argument is present and false; without the key
        // the layout's own visibility is kept.
        if (bundle != null && bundle.containsKey("EXTRA_IS_SUPPORT_THIRD")) {
            thirdRB.setVisibility(bundle.getBoolean("EXTRA_IS_SUPPORT_THIRD", true) ? View.VISIBLE : View.GONE);
        }

        shipmentsWayGroup = view.findViewById(R.id.layout_shipments_way);
        RxRadioGroup.checkedChanges(shipmentsWayGroup).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer checkId) {
                // Any id other than rb_dis_self, including no selection at all, falls to the
                // delivery branch and sets type 4.
                if (R.id.rb_dis_self == checkId) {
                    expressType = 3;
                    companyLayout.setVisibility(View.GONE);
                    weightLayout.setVisibility(View.GONE);
                    weightInputLayout.setVisibility(View.GONE);
                    priceLayout.setVisibility(View.GONE);
                } else {
                    expressType = 4;
                    companyLayout.setVisibility(View.VISIBLE);
                    weightLayout.setVisibility(View.VISIBLE);
                    // The weight input starts hidden here; setupWeightTypeListener then checks
                    // rb_weight_less, which keeps it hidden and requests the default fee.
                    weightInputLayout.setVisibility(View.GONE);
                    priceLayout.setVisibility(View.VISIBLE);

                    setupWeightTypeListener();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.error(TAG, "itemClick distribution way error", throwable);
            }
        });
        // Checking rb_dis_self sets the starting state, so the subscriber above runs with type 3
        // and all delivery sections hidden.
        shipmentsWayGroup.check(R.id.rb_dis_self);
    }

    /**
     * Subscribes to weight type changes: rb_weight_less sets weightType 1, hides the input and
     * asks for a fee without a weight, while any other id sets 2 and shows the input, leaving the
     * fee query to the Done action. It ends by checking rb_weight_less, so each call from the
     * delivery branch resets to the default choice and fires a fee request.
     */
    private void setupWeightTypeListener() {
        RxRadioGroup.checkedChanges(weightTypeGroup).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer checkId) {
                if (R.id.rb_weight_less == checkId) {
                    weightType = 1;
                    weightInputLayout.setVisibility(View.GONE);

                    // fetch fee
                    deliveryVM.queryDeliveryFee(orderNo, totalAmount);
                } else {
                    weightType = 2;
                    weightInputLayout.setVisibility(View.VISIBLE);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.error(TAG, "itemClick weight type error", throwable);
            }
        });
        weightTypeGroup.check(R.id.rb_weight_less);
    }

    /**
     * Builds the weight string for submitShipment: with weightType 1 it is parseThousandths of
     * "5"; with 2 the typed text is required and goes through the same conversion. An empty input
     * toasts a hint and returns before showProgress, so no spinner is left open. The shipment
     * observer hides progress when the result arrives.
     */
    private void submitDelivery() {
        String weight = String.valueOf(AmountUtil.parseThousandths(String.valueOf(5)));
        if (weightType == 2) {
            weight = weightInput.getText().toString();
            if (TextUtils.isEmpty(weight)) {
                ToastUtil.showRes(getContext(), R.string.trade_shipments_dis_input_goods_weight);
                return;
            }
            weight = String.valueOf(AmountUtil.parseThousandths(String.valueOf(weight)));
        }


        showProgress();

        deliveryVM.submitShipment(orderNo, storeId, weight, buildGoodsJson());
    }

    /**
     * The type 3 path sends only the inherited orderNo and itemIds; the express observer closes
     * the progress.
     */
    private void submitSelfDelivery() {
        showProgress();

        deliveryVM.submitExpress(orderNo, itemIds);
    }

    /**
     * expressType comes from the way radio group; any value other than 3 or 4 makes submit do
     * nothing.
     */
    @Override
    protected void submit() {
        if (expressType == 3) {
            submitSelfDelivery();
        } else if (expressType == 4) {
            submitDelivery();
        }
    }
}
