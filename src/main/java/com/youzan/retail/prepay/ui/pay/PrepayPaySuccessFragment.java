/*
 * Shows the recharge success screen, prints a receipt and, for cash payments, opens the cash box.
 * When the view is created, checkSelectIsCash schedules an automatic print after 1.5 s unless the
 * notAutoPrint setting is on. Each scheduled print starts the view model's countdown, and its
 * ticks keep the reprint button disabled while showing the seconds left. printReceipt fetches a
 * shop template and a receipt, caches them in line1 and line2, and sends three lines to a routed
 * print method; later reprints reuse that cache. All Rx work goes into one CompositeSubscription,
 * which onDestroy unsubscribes.
 */
package com.youzan.retail.prepay.ui.pay;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.youzan.mobile.zannet.transformer.NetSchedulerTransformer;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.prepay.R;
import com.youzan.retail.prepay.enums.PrepayPaymentType;
import com.youzan.retail.prepay.logic.PrepayPayProcessor;
import com.youzan.retail.prepay.service.PrepayTask;
import com.youzan.retail.prepay.vm.PrepayVM;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;
import com.youzan.usbcomm.NetTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

/**
 * 充值付款成功
 * <p>
 * 打印交易凭证
 */

@Nav
public class PrepayPaySuccessFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.tvPrintAgain)
    TextView mPrintAgainView;

    private PrepayVM viewModel;

    private PrepayTask prepayTask;
    private String shopInfoJson;

    /**
     * Template text and receipt JSON from the first fetch; once both are non-empty, later prints
     * skip both network calls.
     */
    private String line1, line2;
    /**
     * Holds every delay, print and cash-box subscription so onDestroy can cancel them together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @OnClick(R.id.tvPrintAgain)
    void printAgain() {
        // A reprint waits 1 s; the countdown started in schedulePrint keeps the button disabled
        // during that time.
        schedulePrint(1000L);
    }

    /**
     * Receives the single delayed true from schedulePrint and ignores its value.
     */
    private Action1<Boolean> onDelayed = new Action1<Boolean>() {
        @Override
        public void call(Boolean aLong) {
            printReceipt();
        }
    };

    private Action1<List<Integer>> onPrinted = new Action1<List<Integer>>() {
        @Override
        public void call(List<Integer> printStates) {
            // print states are not handled
        }
    };

    /**
     * Shared error path for both print chains in printReceipt.
     */
    private Action1<Throwable> onPrintError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            ToastUtil.show(getContext(), throwable.getMessage());
        }
    };

    /**
     * The task is created here, so it already exists when printReceipt first runs.
     */
    public PrepayPaySuccessFragment() {
        prepayTask = new PrepayTask();
    }

    /**
     * The countdown starts first so the button updates at once; the single value is emitted after
     * timeout ms, and NetTransformer applies its schedulers before onDelayed calls printReceipt.
     */
    private void schedulePrint(long timeout) {
        viewModel.startCountDown();
        subscriptions.add(Observable
                .just(true)
                .delay(timeout, TimeUnit.MILLISECONDS)
                .compose(new NetTransformer())
                .subscribe(onDelayed));
    }

    /**
     * The print method receives the lines in this order: template, the shop-name JSON built in
     * onViewCreated, then the receipt JSON.
     */
    private String[] buildPrintLines(String line1, String shopInfoJson, String line2) {
        return new String[] {line1, shopInfoJson, line2};
    }

    /**
     * send command to open the cash box
     */
    private void loadOpenMoneyBox() {
        // Subscribed only for its side effect; every callback is empty, so results and errors are
        // dropped.
        Observable<List<Integer>> boxes =(Observable<List<Integer>>)  Navigator.invokeMethod("open_money_box");
        subscriptions.add(boxes
                .subscribe(new Subscriber<List<Integer>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<Integer> boxes) {
            }
        }));
    }

    private void printReceipt() {
        // Reads the order from the shared processor singleton, so the payment flow must have set
        // it before this screen prints.
        String rechargeNo = PrepayPayProcessor.getInstance().getOrder().rechargeNo;

        // Both observables are only built here; they run only if subscribed in the zip branch.
        Observable<String> shopInfoObs = (Observable<String>) Navigator.invokeMethod("//shop/template_query", "card-recharge");
        Observable<String> receiptObs = prepayTask.getReceipt(rechargeNo)
                .map(new Func1<Object, String>() {
                    @Override
                    public String call(Object receipt) {
                        return (new Gson()).toJson(receipt);
                    }
                });

        //如果已存在line1、line2，那么不需要关注shopInfo和receipt
        if (!TextUtils.isEmpty(line1) && !TextUtils.isEmpty(line2)) {
                // Cached path: prints straight away, without NetSchedulerTransformer or any
                // network fetch.
                subscriptions.add(Observable.just(buildPrintLines(line1, shopInfoJson, line2))
                        .flatMap(new Func1<String[], Observable<List<Integer>>>() {
                            @Override
                            public Observable<List<Integer>> call(String[] lines) {
                                return (Observable<List<Integer>>) Navigator.invokeMethod("print_with_instruct", getContext(), lines);
                            }
                        })
                        .subscribe(onPrinted, onPrintError));

        } else {
            // zip waits for one template and one receipt, stores both in the fields, and yields
            // true only if both are non-empty; on false the print step is an empty observable, so
            // nothing prints and the next print fetches again.
            subscriptions.add(Observable
                    .zip(shopInfoObs, receiptObs, new Func2<String, String, Boolean>() {
                        @Override
                        public Boolean call(String infoContent, String receiptContent) {
                            line1 = infoContent;
                            line2 = receiptContent;
                            return !TextUtils.isEmpty(PrepayPaySuccessFragment.this.line1) && !TextUtils.isEmpty(PrepayPaySuccessFragment.this.line2);
                        }
                    })
                    .flatMap(new Func1<Boolean, Observable<List<Integer>>>() {
                        @Override
                        public Observable<List<Integer>> call(Boolean arg) {
                            Observable<List<Integer>> result;
                            if (arg) {
                                String[] lines = buildPrintLines(line1, shopInfoJson, line2);
                                result = (Observable<List<Integer>>) Navigator.invokeMethod("print_with_instruct", getContext(), lines);
                            } else {
                                result = Observable.empty();
                            }
                            return result;
                        }
                    })
                    .compose(new NetSchedulerTransformer())
                    .subscribe(onPrinted, onPrintError));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the continue button acts, finishing the host activity; clicks on the root view also
        // land here and do nothing.
        if (v.getId() == R.id.tvGoon) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending delays, prints and the cash-box call; in RxJava 1 anything added to an
        // unsubscribed composite is unsubscribed at once.
        subscriptions.unsubscribe();
        // viewModel is assigned in onViewCreated, so this relies on the view having been created.
        viewModel.stopCountDown();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(PrepayVM.class);
        // The countdown value is in milliseconds and is divided as an integer: 2999 shows 2; a
        // negative value restores the label and enables the button.
        viewModel.countDown.observe(this, new Observer<LiveResult<Long>>() {
            @Override
            public void onChanged(@Nullable LiveResult<Long> result) {
                if (result.getValue() != null && result.getError() == null) {
                    if (result.getValue() >= 0) {
                        mPrintAgainView.setEnabled(false);
                        mPrintAgainView.setText(String.format(getString(R.string.prepay_print_again_format), result.getValue() / 1000));
                    } else {
                        mPrintAgainView.setText(R.string.prepay_print_again);
                        mPrintAgainView.setEnabled(true);
                    }
                }
            }
        });
        // The root view's click listener is this fragment, so taps go to onClick, which ignores
        // them.
        view.setOnClickListener(this);
        view.findViewById(R.id.tvGoon).setOnClickListener(this);
        // Shop-name JSON that becomes the middle print line.
        Map data = new HashMap();
        data.put("shopName", RetailSettings.getString(RetailSettings.shopName));
        shopInfoJson = (new Gson()).toJson(data);

        // Tells the host, through setBundle, which list route to show and that the recharge menu
        // must refresh.
        Bundle bundle = new Bundle();
        bundle.putString("TO_LIST_DATA", "//prepay/recharge_menu");
        bundle.putBoolean("EXTRA_REFRESH_PREPAY_MENU", true);
        setBundle(bundle);

        // Must run last, because schedulePrint needs viewModel and printing needs shopInfoJson.
        checkSelectIsCash();
    }

    private void checkSelectIsCash() {
        PrepayPayProcessor processor = PrepayPayProcessor.getInstance();
        // The payment type was stored in the processor by the payment screen when the payment
        // succeeded.
        boolean cashPay = (PrepayPaymentType.CASH_PAY == processor.getPaymentType());

        if (!RetailSettings.getBoolean(RetailSettings.notAutoPrint)) {
            schedulePrint(1500L);
        }

        if (cashPay) {
            loadOpenMoneyBox();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.prepay_fragment_pay_success;
    }
}
