/*
 * Lets the cashier set the quantity or weight of one goods SKU, either from an on-screen number
 * keyboard or from scale readings. bindGoods takes the GoodsSkuVO from the arguments or from a
 * later posted bundle. It sets the title and the keystroke filter's limits, and every handler
 * ignores input until that SKU is present. onValidate checks each keystroke before it reaches the
 * field. onConfirm parses the field, returns either an add or a modify bundle through setBundle,
 * and closes. The weight subscriptions start in onViewCreated and are cancelled in onDestroyView.
 */
package com.youzan.retail.sale.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.core.IWeightDevice;
import com.youzan.cashier.support.core.WeightUnit;
import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.KeyboardUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.base.widget.inputfilter.SaleKeyBoardFilter;
import com.youzan.retail.common.widget.KeyboardInputListener;
import com.youzan.retail.common.widget.NumberKeyboardView;
import com.youzan.retail.sale.R;
import com.youzan.retail.sale.enums.PricingStrategy;
import com.youzan.retail.sale.utils.SaleVmUtils;
import com.youzan.retail.sale.vo.GoodsSkuVO;
import com.youzan.router.annotation.Nav;
import com.youzan.usbcomm.UsbEngine;
import com.youzan.usbcomm.WeightBO;

import java.math.BigDecimal;

import rx.Subscriber;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@Nav
public class CountModifyFragment extends BaseFragment
        implements View.OnClickListener, KeyboardInputListener{
    private NumberKeyboardView keyboardView;
    private TextView titleView;
    private TextView goodsNameView;
    private EditText countInput;
    /**
     * Holds both weight subscriptions so onDestroyView can cancel them together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * SKU being edited; null until bindGoods finds one in a bundle, and the confirm and weight
     * handlers return early while it is null.
     */
    private GoodsSkuVO goodsSku;
    /**
     * Configured per SKU in bindGoods and consulted on every keystroke in onValidate.
     */
    private SaleKeyBoardFilter keyBoardFilter = new SaleKeyBoardFilter();

    /**
     * Listens to two weighing sources with different effects. UsbEngine readings only fill the
     * input and the keyboard for the user to confirm. DeviceManager readings fill the input and
     * confirm at once, so a single such reading closes the fragment.
     */
    private void subscribeWeight() {
        // An unsubscribed CompositeSubscription unsubscribes anything added to it afterwards, so a
        // fresh one is created after onDestroyView has nulled the old one.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(UsbEngine.getInstance().getWeightObservable().subscribe(new Subscriber<WeightBO>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onStart() {
                super.onStart();
                // Pulls readings one at a time: one is requested here and the next only at the end
                // of onNext, so the scale cannot push faster than the UI handles them.
                request(1);
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e("CountModifyFragment", "kaishi throwable = [" + throwable + "]");
            }

            @Override
            public void onNext(WeightBO weightBO) {
                if (weightBO != null && goodsSku != null) {
                    // A unit name that WeightUnit.fromName does not recognise makes the reading
                    // unusable, so it is only logged.
                    WeightUnit targetUnit = WeightUnit.fromName(goodsSku.unit);
                    if (targetUnit == null) {
                        Log.e("CountModifyFragment", "kaishi targetUnit is null");
                        return;
                    }
                    // scale weight reports kilograms; convert into the goods' own unit
                    String result = String.valueOf(new BigDecimal(weightBO.weight).multiply(WeightUnit.KG.getRatio()).divide(
                            targetUnit.getRatio(), 3, BigDecimal.ROUND_HALF_UP).doubleValue());
                    // The quotient is rounded half-up to three decimals and printed through
                    // double. With a target ratio one thousandth of KG's, a reading of 0.5 becomes
                    // 500.0.
                    countInput.setText(result);
                    keyboardView.setValue(result);
                } else {
                    Log.e("CountModifyFragment", "kaishi weightBO or goodsSku is null");
                }
                // Asks for the next reading once this one has been handled.
                request(1);
            }
        }));

        subscriptions.add(DeviceManager.getInstance().observeWeight().subscribe(
                new Action1<IWeightDevice.Weight>() {
                    @Override
                    public void call(IWeightDevice.Weight weight) {
                        if (weight == null) {
                            Log.e("CountModifyFragment", "autoda weightBO is null");
                            return;
                        }
                        if (goodsSku == null) {
                            Log.e("CountModifyFragment", "autoda goodsSku is null");
                            return;
                        }
                        WeightUnit targetUnit = WeightUnit.fromName(goodsSku.unit);
                        if (targetUnit == null) {
                            Log.e("CountModifyFragment", "autoda targetUnit is null");
                            return;
                        }
                        // Converts from the unit the device reports rather than assuming
                        // kilograms: value × source ratio ÷ target ratio, rounded half-up to three
                        // decimals.
                        String strVal = weight.getValue().multiply(weight.getUnit().getRatio()).divide(
                                targetUnit.getRatio(), 3, BigDecimal.ROUND_HALF_UP).doubleValue()
                                + "";
                        countInput.setText(strVal);
                        // Confirms at once; onConfirm re-reads the same text from countInput.
                        onConfirm(countInput.getText().toString());
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("CountModifyFragment", "autoda throwable = [" + throwable + "]");
                    }
                }
        ));
    }

    /**
     * Does nothing unless the bundle carries a GoodsSkuVO under EXTRA_ROUTER_PARAM, so the
     * previous SKU and texts stay. The views must already be found, as onViewCreated does before
     * calling this.
     */
    private void bindGoods(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        GoodsSkuVO goodsSku = (GoodsSkuVO) bundle.getParcelable("EXTRA_ROUTER_PARAM");
        if (goodsSku == null) {
            return;
        }
        this.goodsSku = goodsSku;
        goodsNameView.setText(goodsSku.goodsName);
        // Weighed goods get a second filter limit of 3, matching the three decimals the scale
        // conversions round to; counted goods get 0. Both are capped at 99999.
        if (goodsSku.pricingStrategy == PricingStrategy.WEIGH) {
            titleView.setText(R.string.sale_weight_modify);
            keyBoardFilter.setLimit(99999.0F, 3);
        } else {
            titleView.setText(R.string.sale_count_modify);
            keyBoardFilter.setLimit(99999.0F, 0);
        }

        // The current amount is shown only as a hint, so the field starts empty and onConfirm
        // rejects it until something is typed or weighed.
        countInput.setHint(AmountUtil.formatThousandthsLong(goodsSku.amount));
    }

    @Override
    public void onBundlePosted(Bundle bundle) {
        super.onBundlePosted(bundle);
        bindGoods(bundle);
    }

    @Override
    public void onConfirm(String value) {
        if (goodsSku == null) {
            return;
        }
        value = countInput.getText().toString();
        if (TextUtils.isEmpty(value)) {
            ToastUtil.showToast(getContext(), R.string.sale_input_hint);
        } else {
            int amount = AmountUtil.parseThousandths(value);
            if (amount <= 0) {
                ToastUtil.showToast(getContext(), R.string.sale_input_hint);
            } else {
                Bundle bundle = SaleVmUtils.createFinishBundle();
                if (goodsSku.amount == 0) {
                    goodsSku.amount = amount;
                    bundle.putParcelable("EXTRA_ADD_GOODS_BY_SKU", goodsSku);
                } else {
                    bundle.putParcelable("modify_goods", goodsSku);
                    bundle.putInt("modify_amount", amount);
                }
                bundle.putString("TO_LIST_DATA", "//sale/shopping_cart");
                setBundle(bundle);
                removeSelf();
            }
        }
    }

    @Override
    public boolean onValidate(String input, String result) {
        boolean ret = keyBoardFilter.validate(input, result);
        if (ret) {
            countInput.setText(result);
            Editable text = countInput.getText();
            countInput.setSelection(text == null ? 0 : text.length());
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivFinish) {
            removeSelf();
            Bundle bundle = SaleVmUtils.createFinishBundle();
            bundle.putString("TO_LIST_DATA", "//sale/shopping_cart");
            setBundle(bundle);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sale_fra_count_modify;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the field lets subscribeWeight build a new set if the view is created again.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        keyboardView = (NumberKeyboardView) view.findViewById(R.id.keyboard);
        keyboardView.setInputListener(this);
        view.findViewById(R.id.ivFinish).setOnClickListener(this);
        titleView = (TextView) view.findViewById(R.id.tvModifyTitle);
        goodsNameView = (TextView) view.findViewById(R.id.tvGoodsName);
        countInput = (EditText) view.findViewById(R.id.tvCount);
        bindGoods(getArguments());
        // Soft input is disabled so entry comes only through keyboardView, while the field still
        // takes focus.
        KeyboardUtil.disableSoftInput(countInput);
        countInput.requestFocus();
        // Subscribed after bindGoods, so readings that arrive immediately already have the SKU.
        subscribeWeight();
    }
}
