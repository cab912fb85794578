/*
 * Turns key events from a barcode scanner or keyboard into one string per Enter key, then routes
 * that string by the last registered ScannerRegister. Goods, point-goods and member lookups go
 * through Navigator.invokeMethod, and their outcomes are posted as Bundles to the registered
 * target. A single process-wide instance holds the target, the register, the keystroke buffer and
 * the subscriptions. register must be called before scans are handled, and unregister with that
 * same register instance drops the target. The size of the JSON array a lookup returns picks the
 * path: one hit adds to the cart, while empty or several hits fall back to other handling.
 */
package com.youzan.retail.scanner.scan;

import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.SharedVM;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.scanner.R;
import com.youzan.retail.scanner.constants.ScannerSelection;
import com.youzan.retail.scanner.dto.MemberInfoDTO;
import com.youzan.router.Navigator;
import com.youzan.scanner.barcodereader.KeyboardInputEvent;
import com.youzan.scanner.barcodereader.ScannerHandler;
import com.youzan.scanner.barcodereader.ScannerHelper;

import java.math.BigDecimal;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * <p>
 * 统一处理扫码
 */
public class ScannerDispatcher {
    private static final String TAG = ScannerDispatcher.class.getSimpleName();

    /**
     * The holder class creates the instance, and with it the keyboard subscription, only when
     * getInstance first loads the holder.
     */
    private static class ScannerCenterHolder {
        private static ScannerDispatcher INSTANCE = new ScannerDispatcher();
    }

    public static ScannerDispatcher getInstance() {
        return ScannerCenterHolder.INSTANCE;
    }

    /**
     * 注册目标对象和 register
     */
    public void register(SharedVM.ISharedData target, ScannerRegister register) {
        // Replaces any earlier target and register without cancelling lookups still in flight.
        // Their callbacks read the field when they run, so their results post to the new target.
        this.target = target;
        this.register = register;
        Log.i(TAG, "register : target = " + target + " , register = " + register);
    }

    /**
     * 取消注册
     *
     * @param unRegister 如果unRegister等于全局注册register，取消注册，否则忽略
     */
    public void unregister(ScannerRegister unRegister) {
        Log.d(TAG, "unregister : register = " + unRegister);
        // Only the currently registered instance may unregister, so a screen that closes after
        // another screen has registered cannot clear the newer one. The register field stays set,
        // but dispatch drops later scans because target becomes null.
        if (null != unRegister && unRegister == register) {
            if (null != subscription && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            // 正常情况下，销毁 target
            target = null;
        }
    }


    /**
     * 全局的接收扫码信息的对象，用于接收扫码枪信息和定向分发
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * 包装扫码枪传过来的信息，可能是系统键盘传过来的，也可能是扫码枪传过来的
     */
    private StringBuilder scanBuffer;

    /**
     * Runs once for the process, so the keyboard stream is subscribed a single time and stays
     * active while screens register and unregister.
     */
    @SuppressWarnings("CheckResult")
    private ScannerDispatcher() {
        scanBuffer = new StringBuilder();
        subscribeScanner();
    }

    private void subscribeScanner() {
        subscriptions.add(ScannerHandler.keyboardInputEvents()
                .subscribe(new Action1<KeyboardInputEvent>() {
                    @Override
                    public void call(final KeyboardInputEvent event) {
                        // Checked on every key event. While the cart reports locked, partial input
                        // is thrown away, so no scan begun during the lock carries over after it.
                        final boolean isLocked = (boolean) Navigator.invokeMethod("is_shopping_cart_locked");
                        if (isLocked) {
                            scanBuffer.setLength(0);
                            return;
                        }
                        // A non-Enter key that carries text is buffered. Enter, or an event with
                        // null text, ends the scan. Example: keys 6, 9, 0, 1 and then Enter yield
                        // "6901".
                        if (!ScannerHelper.isEnterKeyDown(event.keyEvent) && event.text != null) {
                            scanBuffer.append(event.text);
                            return;
                        }
                        //将搜索的数据传给订阅者
                        String result = scanBuffer.toString().trim();
                        // The buffer is cleared before the visibility check. A scan made while the
                        // target is hidden is therefore dropped, not prefixed to the next scan.
                        scanBuffer.setLength(0);
                        if (isTargetVisible()) {
                            dispatch(result, (Throwable) null);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // dispatch does not branch on the throwable, so the literal "failed" is
                        // routed under the current register like a scanned string.
                        if (isTargetVisible()) {
                            dispatch("failed", throwable);
                        }
                    }
                }));

    }

    /**
     * 扫码事件处理对象，注册后便可以在分发扫码信息时触发方法{@link ScannerDispatcher#dispatch(String, Throwable)}。可以根据源头{@link #register}的不同
     * 做不同的处理
     */
    private SharedVM.ISharedData<Bundle> target;
    /**
     * 扫码事件注册类，每次注册时，需要传入。
     */
    private ScannerRegister register;

    /**
     * Holds the latest goods, point-goods or member-goods search so that unregister can cancel it.
     * Each of these searches overwrites the field. Member lookups are not stored here, and
     * goods-select searches go into the composite instead.
     */
    private Subscription subscription;

    /**
     * @param content     扫码事件数据或扫码错误
     * @param throwable   扫码错误
     */
    private void dispatch(final String content, Throwable throwable) {
        // Empty input, a missing target or a missing register ends the scan here. The synchronous
        // steps below can then rely on both target and register being set.
        if (TextUtils.isEmpty(content) || !hasTarget() || !hasRegister()) {
            Log.e(TAG, "dispatch : search content is empty or target is invalid or register is invalid");
            return;
        }
        final String registerStr = register.name();
        final String targetStr = target.getClass().getSimpleName();
        Log.i(TAG, "dispatch : value = " + content + " , register = " + registerStr + "  ; target = " + targetStr);
        // The three selection registers share one path that strips a weighed-barcode wrapper
        // before searching. SCANNER_RESULT and any register not listed pass the raw string back
        // unchanged.
        switch (register) {
            case SALE_SCANNER_SEARCH:
                searchGoods(content);
                break;
            case SALE_GOODS_SELECT:
            case MEMBER_GOODS_SELECT:
            case SEARCH_GOODS_SELECT:
                dispatchGoodsSelect(content);
                break;
            case SALE_MEMBER_SEARCH:
                searchGoodsForMember(content);
                break;
            case SALE_ADD_MONEY:
                // 加钱界面，金额错误
                showInvalidAmount(content);
                break;
            case POINT_GOODS_SEARCH:
                // 积分兑换页面扫码
                searchPointGoods(content);
                break;
            case SCANNER_RESULT:
            default:
                sendSearchResult(content);
                break;

        }
    }

    /**
     * Queries point goods with the scanned key and the arguments 0 and 2. An empty result shows a
     * toast saying only point goods can be added. Exactly one hit is posted for the shopping cart
     * under EXTRA_ADD_POINT_GOODS. An empty array or one with several items posts nothing.
     */
    private void searchPointGoods(String key){
        subscription = ((Observable<String>)Navigator.invokeMethod(
                "point_goods_search",
                key, 0, 2)).subscribe(new Action1<String>() {
            @Override
            public void call(String result) {
                handleResult(result);
            }

            private void handleResult(String result) {
                if (TextUtils.isEmpty(result)) {
                    ToastUtil.show(BaseApp.get(), "积分兑换页面扫码只支持加入积分兑换商品");
                    return;
                }
                // getAsJsonArray expects the result to be a JSON array; Gson throws if it is an
                // object or a primitive.
                JsonElement jsonElement = new JsonParser().parse(result);
                JsonArray jsonArray = jsonElement.getAsJsonArray();
                if (jsonArray != null && jsonArray.size() == 1) {
                    // The single element is serialized on its own, so the target receives one
                    // goods object rather than a one-item array.
                    result = jsonArray.get(0).toString();
                    Bundle args = new Bundle();
                    args.putString("EXTRA_ADD_POINT_GOODS", result);
                    args.putString("TO_LIST_DATA", "//sale/shopping_cart");
                    target.postValue(args);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            private void handleError(Throwable throwable) {
                // Every failure gets the same not-found toast, and the throwable is not logged.
                ToastUtil.show(BaseApp.get(), "未找到积分商品");
            }
        });
    }

    private void showInvalidAmount(String content) {
        ToastUtil.show(BaseApp.get(), "输入金额格式有误");
    }

    /**
     * Searches goods first and falls back to treating the scan as a mobile number. An empty result
     * or an error calls searchMember. One hit goes to the cart, several hits open the multi-result
     * page, and an empty array does nothing.
     */
    private void searchGoodsForMember(final String content) {

        subscription = ((Observable<String>) Navigator.invokeMethod(
                "goods_search",
                content, 0, 2)).subscribe(new Action1<String>() {
            @Override
            public void call(String result) {
                handleResult(result);
            }

            private void handleResult(String result) {
                if (TextUtils.isEmpty(result)) {
                    searchMember(content);
                    return;
                }
                JsonElement jsonElement = new JsonParser().parse(result);
                JsonArray jsonArray = jsonElement.getAsJsonArray();
                if (jsonArray != null && jsonArray.size() == 1) {
                    result = jsonArray.get(0).toString();
                    addGoodsToCart(result, null);
                } else if (jsonArray != null && jsonArray.size() > 1) {
                    openMultiGoods(content);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            private void handleError(Throwable throwable) {
                searchMember(content);
            }
        });
    }

    /**
     * Returns false only when the barcode is not 29, then a code in parentheses, then 12 digits;
     * the caller then adds the goods normally. The first 5 of the 12 digits are the weight and the
     * last 7 are the encoded price. For 29(A1)002500001250, the text after ")" is 002500001250, so
     * weight is 250 and price is 1250.
     */
    private boolean handleWeightedBarcode(JsonObject jsonObject, String barcode) {
        boolean matchesBarcode = Pattern.matches("^29\\([A-Za-z0-9_]+\\)[0-9]{12}", barcode);
        if (!matchesBarcode) {
            return false;
        }
        String content = barcode.substring(barcode.indexOf(")") + 1);
        long weight = Long.parseLong(content.substring(0, 5));
        long price = Long.parseLong(content.substring(5));
        if (jsonObject.has("price")) {
            long unitPrice = jsonObject.get("price").getAsLong();
            // Multiplies unitPrice by AmountUtil.thousandthsToFloat(weight) as a double, then
            // rounds half-up to a whole number so it can be compared exactly with the encoded
            // price.
            BigDecimal bigDecimal = new BigDecimal(unitPrice * AmountUtil.thousandthsToFloat(weight)).setScale(0, BigDecimal.ROUND_HALF_UP);
            long totalPrice = bigDecimal.longValue();
            // Both branches set amount to the weight and add the goods. A mismatch also attaches a
            // price-change message, which the target receives as a dialog text.
            if (totalPrice == price) {
                jsonObject.addProperty("amount", weight);
                addGoodsToCart(jsonObject.toString(), null);
            } else {
                jsonObject.addProperty("amount", weight);
                // This branch needs a unit field in the goods JSON. It formats the unit price with
                // that unit and the computed total through string resources.
                String weightStr = String.format(BaseApp.get().getString(R.string.amount_unit_format),
                        AmountUtil.formatNumberString(unitPrice), jsonObject.get("unit").getAsString());
                String priceStr = BaseApp.get().getString(R.string.price_format, AmountUtil.formatAmountString(totalPrice + ""));
                String priceChange = BaseApp.get().getString(R.string.scanner_goods_price_change, weightStr, priceStr);
                addGoodsToCart(jsonObject.toString(), priceChange);
            }
        }
        // a matching weighed barcode counts as handled even without a price
        return true;
    }

    /**
     * A weighed barcode is searched by the code inside its parentheses; for 29(A1)002500001250 the
     * search key is A1. handleWeightedBarcode still parses the full scanned string, because
     * handleResult reads the outer barcode parameter. The subscription joins the shared composite,
     * so unregister does not cancel it.
     */
    private void dispatchGoodsSelect(final String barcode) {
        subscriptions.add(Observable.just(barcode)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String barcode) {
                        boolean matchesBarcode = Pattern.matches("^29\\([A-Za-z0-9_]+\\)[0-9]{12}", barcode);
                        String realBarcode = matchesBarcode ?
                                barcode.substring(barcode.indexOf("(") + 1, barcode.indexOf(")")) : null;
                        return matchesBarcode ? realBarcode : barcode;
                    }
                })
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String barcode) {
                        return (Observable<String>) Navigator.invokeMethod(
                                "goods_search",
                                barcode, 0, 2);
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        handleResult(result);
                    }

                    private void handleResult(String result) {
                        if (TextUtils.isEmpty(result)) {
                            ToastUtil.show(BaseApp.get(), "未搜索到相关商品");
                            return;
                        }
                        JsonElement jsonElement = new JsonParser().parse(result);
                        JsonArray jsonArray = jsonElement.getAsJsonArray();
                        if (jsonArray != null && jsonArray.size() == 1) {
                            final JsonObject jsonObject = jsonArray.get(0).getAsJsonObject();
                            // A weighed match has already been added to the cart inside
                            // handleWeightedBarcode, so the plain add below runs only for ordinary
                            // barcodes.
                            boolean weight = handleWeightedBarcode(jsonObject, barcode);
                            if (!weight) {
                                result = jsonObject.toString();
                                addGoodsToCart(result, null);
                            }
                        } else if (jsonArray != null && jsonArray.size() > 1) {
                            // Several hits open the multi-result page keyed by the full scanned
                            // string, not the stripped code.
                            openMultiGoods(barcode);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) {
                        // Errors are only logged; the user gets no toast on this path.
                        Log.e(TAG, String.format("dispatchGoodsSelect : error = %s", throwable.getMessage()));
                    }
                }));
    }

    /**
     * Returns the raw scan under EXTRA_SEARCH_RESULT with no lookup and no route key. It relies on
     * dispatch having already checked the target.
     */
    private void sendSearchResult(String content) {
        Bundle result = new Bundle();
        result.putString("EXTRA_SEARCH_RESULT", content);
        target.postValue(result);
    }

    /**
     * An empty result or an error sends the scan to the coupon-code selection. Exactly one hit
     * goes to the cart. Zero or several hits send it to the goods-barcode selection, so unlike the
     * member path this never opens the multi-result page.
     */
    private void searchGoods(final String content) {
        subscription = ((Observable<String>) Navigator.invokeMethod(
                "goods_search",
                content, 0, 2)).subscribe(new Action1<String>() {
            @Override
            public void call(String result) {
                handleResult(result);
            }

            private void handleResult(String result) {
                if (TextUtils.isEmpty(result)) {
                    dispatchCouponCode(content);
                    return;
                }
                JsonElement jsonElement = new JsonParser().parse(result);
                JsonArray jsonArray = jsonElement.getAsJsonArray();
                if (jsonArray != null && jsonArray.size() == 1) {
                    result = jsonArray.get(0).toString();
                    addGoodsToCart(result, null);
                } else {
                    dispatchGoodsBarcode(content);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }

            private void handleError(Throwable throwable) {
                dispatchCouponCode(content);
            }
        });
    }

    private void openMultiGoods(String value) {
        if (target == null || TextUtils.isEmpty(value)) {
            Log.e(TAG, "openMultiGoods : target == null or searchKey is empty");
            return;
        }
        // The multi-result page opens only when Navigator reports this shop check as true.
        // Otherwise the scan ends with a log, and nothing reaches the target.
        final boolean isBeikang = (boolean) Navigator.invokeMethod("check_is_beikang_shop");
        if (!isBeikang) {
            Log.e(TAG, "openMultiGoods : not beikang");
            return;
        }
        Bundle result = new Bundle();
        result.putString("TO_DETAIL_ROUTER", "/multi/scan/result");
        result.putString("EXTRA_SEARCH_VALUE", value);
        result.putInt("FRAGMENT_ROUTER_FLAG", 2);
        target.postValue(result);

    }

    /**
     * Every cart addition passes through here with the goods JSON and an optional message. A null
     * or empty tips leaves EXTRA_DIALOG_MSG out, so the receiver can tell a plain add from one
     * that needs a dialog.
     */
    private void addGoodsToCart(String goods, @Nullable String tips) {
        if (target == null) {
            return;
        }
        Bundle result = new Bundle();
        result.putString("EXTRA_ADD_GOODS", goods);
        if (!TextUtils.isEmpty(tips)) {
            result.putString("EXTRA_DIALOG_MSG", tips);
        }
        result.putString("TO_LIST_DATA", "//sale/shopping_cart");
        target.postValue(result);
    }

    private boolean hasTarget() {
        return target != null;
    }

    private boolean hasRegister() {
        return register != null;
    }

    /**
     * A BaseFragment target must have its user-visible hint set and also be visible. Any other
     * target type counts as visible whenever it is registered.
     */
    private boolean isTargetVisible() {
        if (!hasTarget()) {
            return false;
        }
        if (target instanceof BaseFragment) {
            BaseFragment fragment = (BaseFragment) target;
            return fragment.getUserVisibleHint() && fragment.isVisible();
        }
        return true;
    }

    /**
     * Writes the scan into the given selection and posts it, serialized, with a route to the
     * scanner result page. The same static selection object is changed on every call, so its extra
     * value is whatever the latest scan set.
     */
    private void dispatchSelection(String content, @NonNull ScannerSelection selection) {
        if (target == null) {
            return;
        }
        selection.setExtraValue(content);
        Bundle result = new Bundle();
        result.putSerializable(ScannerSelection.selectionTypeKey, selection);
        result.putString("fragment_router", "//scanner/result");
        target.postValue(result);
    }

    private void dispatchGoodsBarcode(String barcode) {
        dispatchSelection(barcode, ScannerSelection.goodsBarcode);
    }

    private void dispatchCouponCode(String code) {
        dispatchSelection(code, ScannerSelection.couponCode);
    }

    /**
     * Looks up the scan as a mobile number. A record with isMember equal to 1 posts
     * ACTION_MEMBER_IS_MEMBER with buyId as the member id. An empty result, any other isMember
     * value, or an error posts ACTION_MEMBER_NOT_MEMBER with the mobile. The subscription is not
     * stored, so unregister cannot cancel it; instead, posting requires the target to exist and
     * not be destroyed.
     */
    private void searchMember(final String mobile) {
        ((Observable<String>) Navigator.invokeMethod("search_member", mobile)).subscribe(new Action1<String>() {
            @Override
            public void call(String info) {

                Bundle memberResult = new Bundle();
                if (TextUtils.isEmpty(info)) {
                    memberResult.putString("EXTRA_MEMBER_ACTION", "ACTION_MEMBER_NOT_MEMBER");
                    memberResult.putString("EXTRA_MEMBER_MOBILE", mobile);
                } else {
                    Gson gson = new Gson();
                    MemberInfoDTO memberInfo = gson.fromJson(info, MemberInfoDTO.class);
                    if (memberInfo.isMember == 1) {
                        memberResult.putString("EXTRA_MEMBER_ACTION", "ACTION_MEMBER_IS_MEMBER");
                        memberResult.putString("EXTRA_MEMBER_ID", String.valueOf(memberInfo.buyId));
                    } else {
                        memberResult.putString("EXTRA_MEMBER_ACTION", "ACTION_MEMBER_NOT_MEMBER");
                        memberResult.putString("EXTRA_MEMBER_MOBILE", mobile);
                    }

                }
                if (target != null && target.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                    target.postValue(memberResult);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                Bundle memberResult = new Bundle();
                memberResult.putString("EXTRA_MEMBER_ACTION", "ACTION_MEMBER_NOT_MEMBER");
                memberResult.putString("EXTRA_MEMBER_MOBILE", mobile);
                if (target != null && target.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                    target.postValue(memberResult);
                }
            }
        });
    }
}
