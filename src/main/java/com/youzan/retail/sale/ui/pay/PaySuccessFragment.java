/*
 * Shows the payment-success screen: for cash payments it shows the change due with the amount
 * highlighted, then either asks the view model to print the receipt or, when auto print is
 * skipped, opens the cash box for a cash payment. When barcode printing is enabled in settings, it
 * runs a chain of router calls: check the printer state, load the trade detail for the current
 * order number, then print that detail as a barcode. The barcode button stays locked during a
 * three-second countdown. The shared ignoreNextError flag lets the first outcome of each automatic
 * chain pass silently, so only later, user-started runs show toasts or dialogs. The view model's
 * LiveData drives the text and enabled state of the receipt reprint button.
 */
package com.youzan.retail.sale.ui.pay;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.DialogUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.web.ZanWebViewActivity;
import com.youzan.retail.sale.R;
import com.youzan.retail.sale.bo.SaleOrderInfoBO;
import com.youzan.retail.sale.enums.PaymentType;
import com.youzan.retail.sale.logic.SaleProcessor;
import com.youzan.retail.sale.logic.ShoppingCart;
import com.youzan.retail.sale.utils.SaleSecondScreen;
import com.youzan.retail.sale.vm.PaySuccessVM;
import com.youzan.retail.sale.widget.TipsView;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * desc: 付款成功
 */

@Nav
public class PaySuccessFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Receipt reprint button; its text and enabled state follow the view model's result LiveData
     * observed in onCreate.
     */
    private TextView printAgainView;
    private TextView changeMoneyView;
    private PaySuccessVM viewModel;

    // the first failure after an automatic print is not shown to the user
    private boolean ignoreNextError = true;
    /**
     * Seconds left before the barcode button is enabled again; reset to 3 by startCountdown and
     * decremented by countdownRunnable.
     */
    private int countdown = 3;

    /**
     * Posts countdownRunnable once a second; its callbacks are removed in onDestroy so no tick
     * runs after the fragment is gone.
     */
    private Handler handler = new Handler();

    @BindView(R.id.tvPrintBarCodeAgain)
    TextView printBarCodeAgain;

    /**
     * Trace from startCountdown: after 1s countdown is 2 and the label shows (2s); after 2s it
     * shows (1s); after 3s countdown is 0, the plain label returns and the button is enabled, and
     * nothing more is posted.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdown--;
            if (countdown > 0) {
                printBarCodeAgain.setText(getString(R.string.sale_print_barcode_again) + "（" + countdown + "s）");
                handler.postDelayed(this, 1000);
            } else {
                printBarCodeAgain.setText(getString(R.string.sale_print_barcode_again));
                printBarCodeAgain.setEnabled(true);
            }
        }
    };
    @Override
    protected int getLayoutId() {
        return R.layout.sale_fra_pay_success;
    }

    /**
     * Second step of the barcode chain: the "trade_detail" route returns an Observable whose
     * single value is cast to String and handed to printBarCode. An error either uses up the
     * ignore flag or, on a user-started run, is shown as a toast.
     */
    private void loadTradeDetail(String orderNo) {
        ((Observable) Navigator.invokeMethod("trade_detail", orderNo)).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (ignoreNextError) {
                    ignoreNextError = false;
                } else {
                    if (e != null) {
                        ToastUtil.show(getContext(), e.getMessage());
                    }
                }
            }

            @Override
            public void onNext(Object o) {
                onDetailLoaded((String) o);
            }

            public void onDetailLoaded(String detail) {
                printBarCode(detail);
            }
        });
    }

    private void notifyPrintAgain(boolean isCashPay) {
        if (viewModel != null) {
            viewModel.printOrder(isCashPay);
        }
    }

    /**
     * Last step of the chain: the value from "print_bar_code" is cast to Boolean. Any result,
     * success or not, clears the ignore flag when it is set, so the automatic print ends the
     * silent phase; after that, a null or false result shows a print-failure toast.
     */
    private void printBarCode(String printText) {
        ((Observable) Navigator.invokeMethod("print_bar_code", printText)).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (ignoreNextError) {
                    ignoreNextError = false;
                } else {
                    if (e != null) {
                        ToastUtil.show(getContext(), e.getMessage());
                    }
                }
            }

            @Override
            public void onNext(Object o) {
                onPrintResult((Boolean) o);
            }

            public void onPrintResult(Boolean isSuccess) {
                if (ignoreNextError) {
                    ignoreNextError = false;
                } else if (isSuccess == null || !isSuccess) {
                    ToastUtil.show(getContext(), "打印失败");
                }
            }
        });
    }

    /**
     * Resets the ignore flag on every call, so each call (view creation and every posted bundle)
     * starts a new silent automatic run. With barcode printing off in settings, the button is
     * hidden and no printer check is made.
     */
    private void setupPrintButton() {
        ignoreNextError = true;
        if (RetailSettings.getBoolean(RetailSettings.KEY_BARCODE_PRINT)) {
            printBarCodeAgain.setVisibility(View.VISIBLE);
            printBarCodeAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkPrinterState();
                }
            });
            checkPrinterState();
        } else {
            printBarCodeAgain.setVisibility(View.GONE);
        }
    }

    /**
     * Both the close and confirm buttons only dismiss the dialog. The two messages matched below
     * each get a tips dialog whose info link dismisses it and opens a help page in
     * ZanWebViewActivity. Any other message is shown as a short toast and the dialog is never
     * shown.
     */
    private void showPrinterError(String info) {
        TipsView tipsView = new TipsView(getContext());
        final Dialog dialog = DialogUtil.createSimpleDialog(getContext(), tipsView, false, com.youzan.retail.common.R.style.dialog);
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        tipsView.setOnCloseClickListener(closeListener);
        tipsView.setOnConfirmClickListener(closeListener);
        switch (info) {
            case "打印机缺纸":
                tipsView.setTips(getString(R.string.sale_barcoode_printer_donot_hava_paper));
                tipsView.setInfo(getString(R.string.sale_how_to_add_paper), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(getContext(), ZanWebViewActivity.class);
                        intent.putExtra("WEB_VIEW_URL", "https://forum.example/thread-667365-1-1.html");
                        startActivity(intent);
                    }
                });
                dialog.show();
                break;
            case "该设备已经下线":
                tipsView.setTips(getString(R.string.sale_barcode_printer_offline));
                tipsView.setInfo(getString(R.string.sale_how_to_link_barcode_printer), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(getContext(), ZanWebViewActivity.class);
                        intent.putExtra("WEB_VIEW_URL", "https://forum.example/thread-667366-1-1.html");
                        startActivity(intent);
                    }
                });
                dialog.show();
                break;
            default:
                Toast.makeText(getContext(), info, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Starts the countdown before the request, so the button stays locked while the check is
     * pending. An empty state string means the printer is ready and leads to loading the trade
     * detail. A non-empty string is shown as a toast, while only an error reaches the tips dialog.
     */
    private void checkPrinterState() {
        startCountdown();
        ((Observable) Navigator.invokeMethod("printer_state")).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (ignoreNextError) {
                    ignoreNextError = false;
                } else {
                    if (e != null) {
                        String errorInfo = e.getMessage();
                        if (errorInfo != null) {
                            showPrinterError(errorInfo);
                        }
                    }
                }
            }

            @Override
            public void onNext(Object o) {
                onPrinterState((String) o);
            }

            public void onPrinterState(String info) {
                if (TextUtils.isEmpty(info)) {
                    SaleOrderInfoBO orderInfo = SaleProcessor.getInstance().getOrderInfo();
                    // With no order number the chain stops here, and this branch uses up the
                    // ignore flag instead of the later steps.
                    if (orderInfo != null && !TextUtils.isEmpty(orderInfo.orderNo)) {
                        loadTradeDetail(orderInfo.orderNo);
                    } else {
                        if (ignoreNextError) {
                            ignoreNextError = false;
                        } else {
                            ToastUtil.show(getContext(), "订单号不存在");
                        }
                    }

                } else {
                    if (ignoreNextError) {
                        ignoreNextError = false;
                    } else {
                        Toast.makeText(getContext(), info, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * The label shows 3s at once, and the first tick comes one second later.
     */
    private void startCountdown() {
        printBarCodeAgain.setEnabled(false);
        printBarCodeAgain.setText(getString(R.string.sale_print_barcode_again) + "（3s）");
        countdown = 3;
        printBarCodeAgain.setEnabled(false);
        handler.postDelayed(countdownRunnable, 1000);
    }

    /**
     * Fires the "open_money_box" route; both its result list and any error are ignored.
     */
    private void openCashBox() {
        ((Observable) Navigator.invokeMethod("open_money_box")).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
                onCashBoxOpened((List<Integer>) o);
            }

            public void onCashBoxOpened(List<Integer> result) {
            }
        });
    }

    /**
     * Unlocks the shopping cart before handing back a bundle that routes to the cart and sale
     * option pages, then removes this fragment.
     */
    private void continueSale() {
        ShoppingCart.getInstance().unlock();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_FINISH_ACTION", "EXTRA_FINISH_ACTION");
        bundle.putString("EXTRA_CLEAR", "EXTRA_CLEAR");
        bundle.putString("TO_LIST_DATA", "//sale/shopping_cart");
        bundle.putString("TO_DETAIL_ROUTER", "//sale_option");
        bundle.putInt("FRAGMENT_ROUTER_FLAG", 1);
        setBundle(bundle);
        removeSelf();
    }

    /**
     * A newly posted bundle restarts the printer check through setupPrintButton.
     */
    @Override
    public void onBundlePosted(Bundle bundle) {
        super.onBundlePosted(bundle);
        setupPrintButton();
    }

    /**
     * The receipt reprint button always passes false for the cash flag; only the automatic print
     * in onViewCreated can pass true.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (R.id.tvPrintAgain == id) {
            notifyPrintAgain(false);
        } else if (R.id.tvSaleGoon == id) {
            continueSale();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(PaySuccessVM.class);
        // An error re-enables the reprint button so the user can retry. A negative value means the
        // countdown is over, and the button goes back to its plain label.
        viewModel.getResultLiveData().observe(this, new Observer<LiveResult<Long>>() {
            @Override
            public void onChanged(@Nullable LiveResult<Long> result) {
                if (result != null) {
                    Throwable throwable = result.getError();
                    if (throwable != null) {
                        ToastUtil.show(getContext(), throwable.getMessage());
                        printAgainView.setEnabled(true);
                    } else {
                        Long second = result.getValue();
                        // Skips updates once the activity is gone or finishing, so late timer
                        // values don't touch a dead screen.
                        if (second != null && getActivity() != null && !getActivity().isFinishing()) {
                            if (second < 0) {
                                printAgainView.setText(R.string.sale_print_again);
                                printAgainView.setEnabled(true);
                            } else {
                                // Shows the value divided by 1000, so 2500 displays as 2 and the
                                // button stays disabled.
                                printAgainView.setText(getString(R.string.sale_print_again_format, second / 1000));
                                printAgainView.setEnabled(false);
                            }
                        }
                    }
                }

            }

        });
        // Clears the second screen when this page is created.
        SaleSecondScreen.clearScreen();
    }

    @Override
    public void onDestroy() {
        // Stops the barcode countdown before the fragment is destroyed.
        handler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the view model's timer so it no longer posts values for a view that is gone.
        if (null != viewModel) {
            viewModel.cancelTimer();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnClickListener(this);
        printAgainView = view.findViewById(R.id.tvPrintAgain);
        printAgainView.setOnClickListener(this);
        changeMoneyView = view.findViewById(R.id.tvChangeMoney);
        view.findViewById(R.id.tvSaleGoon).setOnClickListener(this);
        SaleOrderInfoBO orderInfoBO = SaleProcessor.getInstance().getOrderInfo();
        // Reads the order from SaleProcessor; the cash flag chooses the change display, the
        // auto-print argument and the cash-box path below.
        boolean isCashPay = PaymentType.CASH_PAY == orderInfoBO.paymentType;
        if (isCashPay) {
            changeMoneyView.setVisibility(View.VISIBLE);
            long changePrice = orderInfoBO.getChangePrice();
            String change = getString(R.string.sale_money_format, AmountUtil.formatNumberString(changePrice));
            String changeMoney = getString(R.string.sale_change_money_format, change);
            SpannableString spannableString = new SpannableString(changeMoney);
            // Colors only the last change.length() characters, so the formatted amount must sit at
            // the end of the format string. If changeMoney has 20 characters and change has 6, the
            // span covers 14 to 20.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.scarlet)), changeMoney.length() - change.length(), changeMoney.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            changeMoneyView.setText(spannableString);
        } else {
            changeMoneyView.setVisibility(View.GONE);
        }

        // Auto print passes the cash flag to the view model. When auto print is skipped, a cash
        // payment still opens the cash box directly.
        if (!RetailSettings.getBoolean(RetailSettings.KEY_SKIP_AUTO_PRINT)) {
            notifyPrintAgain(isCashPay);
        } else if (isCashPay) {
            openCashBox();
        }

        // Runs after the receipt logic so the barcode chain starts with a fresh ignore flag.
        setupPrintButton();
    }
}
