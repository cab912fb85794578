/*
 * View model that starts verification requests through VerifyTask and publishes each outcome into
 * a LiveData field, wrapped as a LiveResult success or failure, for screens to observe. Each
 * request method builds a fresh VerifyTask, subscribes, and adds the subscription to the
 * subscriptions collection inherited from BaseVM. onNext stores a success and onError stores a
 * failure. onCompleted writes nothing, so a stream that ends without emitting leaves the old value
 * in place. Results are stored with setValue, which Android allows only on the main thread, so the
 * task observables must deliver there. printVerification works differently: it chains router calls
 * to print a ticket and reports errors as a toast.
 */
package com.youzan.retail.verify.vm;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.verify.service.VerifyTask;
import com.youzan.retail.verify.vo.BooleanResponseVO;
import com.youzan.retail.verify.vo.VerifyCardDetailVO;
import com.youzan.retail.verify.vo.VerifyCardInfoVO;
import com.youzan.retail.verify.vo.VerifyDetailVO;
import com.youzan.retail.verify.vo.VerifyResultVO;
import com.youzan.retail.verify.vo.VerifyVirtualDetailVO;
import com.youzan.retail.verify.vo.VerifyVirtualInfoVO;
import com.youzan.router.Navigator;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func3;

public class VerifyVM extends BaseVM {

    /**
     * Private and read through getDetailResult; only loadVerifyDetail writes it.
     */
    private final MutableLiveData<LiveResult<VerifyDetailVO>> detailResult = new MutableLiveData<>();

    /**
     * Written only by applySelfFetchCode and read through getBooleanResult.
     */
    private final MutableLiveData<LiveResult<BooleanResponseVO>> booleanResult = new MutableLiveData<>();

    /**
     * Written only by loadCardDetail; observers read it directly because the field is public.
     */
    public final MutableLiveData<LiveResult<VerifyCardDetailVO>> cardDetailResult =
            new MutableLiveData<>();

    /**
     * 虚拟码主要信息
     */
    public final MutableLiveData<LiveResult<VerifyVirtualDetailVO>> virtualDetailResult =
            new MutableLiveData<>();

    /**
     * 卡购买码的核销信息
     */
    public final MutableLiveData<LiveResult<VerifyCardInfoVO>> cardInfoResult =
            new MutableLiveData<>();

    /**
     * 虚拟码的核销信息
     */
    public final MutableLiveData<LiveResult<VerifyVirtualInfoVO>> virtualInfoResult =
            new MutableLiveData<>();

    /**
     * 核销结果
     */
    public final MutableLiveData<LiveResult<VerifyResultVO>> verifyResult =
            new MutableLiveData<>();

    public MutableLiveData<LiveResult<BooleanResponseVO>> getBooleanResult() {
        return booleanResult;
    }

    /**
     * Requests the detail of one card verification record by its numeric id and publishes the
     * reply or the error into cardDetailResult.
     */
    public void loadCardDetail(long recordId) {
        subscriptions.add(new VerifyTask()
                .getVerifyCardDetail(recordId)
                .subscribe(new Subscriber<VerifyCardDetailVO>() {
                    @Override
                    public void onCompleted() {
                        // Only logs here, so an empty reply sets no value and observers see
                        // nothing new.
                        Log.d("sss", "complete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LiveResult<VerifyCardDetailVO> result = LiveResult.failure(e);
                        cardDetailResult.setValue(result);
                    }

                    @Override
                    public void onNext(VerifyCardDetailVO verifyCardDetailVO) {
                        cardDetailResult.setValue(LiveResult.success(verifyCardDetailVO));
                    }
                }));
    }

    /**
     * zip subscribes to all three router observables and combines only their first emissions,
     * pairing the n-th emission of each. If any one of them errors, nothing is printed and the
     * error message goes to the toast. The casts expect each router call to return an Observable;
     * any other return type throws ClassCastException from this method itself, not through the
     * toast path. This subscription is not added to subscriptions.
     */
    public void printVerification(Context context, String verifyCode, String shopId) {
        Observable.zip(
                (Observable<String>) Navigator.invokeMethod("//shop/template_query", "card-coupons"),
                (Observable<String>) Navigator.invokeMethod("//shop/verification_ticket", verifyCode, shopId),
                (Observable<String>) Navigator.invokeMethod("shop_info"),
                new Func3<String, String, String, String[]>() {
                    @Override
                    public String[] call(String templateString, String verifyString,
                            String shopinfoString) {
                        // The order changes here: zip supplies the ticket second, but the printer
                        // receives the template, then the shop info, then the ticket.
                        return packArgs(templateString, shopinfoString, verifyString);
                    }
                })
                .flatMap(new Func1<String[], Observable<?>>() {
                    @Override
                    public Observable<?> call(String[] args) {
                        // The packed array is forwarded with the context to the print call. Its
                        // emissions are ignored, and an error from it also ends in the toast.
                        return (Observable<?>) Navigator.invokeMethod("print_with_instruct", context, args);
                    }
                })
                .subscribe(new Action1<Object>() {
                    // Printing success has no follow-up, so emitted values are dropped.
                    @Override
                    public void call(Object o) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.show(context, throwable.getMessage());
                    }
                });
    }

    /**
     * Fixed positional layout for the print call: index 0 is the template, 1 is the shop info, 2
     * is the ticket.
     */
    private String[] packArgs(String template, String shopInfo, String ticket) {
        return new String[]{template, shopInfo, ticket};
    }

    /**
     * A null or empty code sends no request and leaves detailResult unchanged, so observers get no
     * failure for it either.
     */
    public void loadVerifyDetail(String code) {
        if (!TextUtils.isEmpty(code)) {
            subscriptions.add(new VerifyTask()
                    .getVerifyDetail(code)
                    .subscribe(new Subscriber<VerifyDetailVO>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            LiveResult<VerifyDetailVO> result = LiveResult.failure(e);
                            detailResult.setValue(result);
                        }

                        @Override
                        public void onNext(VerifyDetailVO verifyDetailVO) {
                            detailResult.setValue(LiveResult.success(verifyDetailVO));
                        }
                    }));
        }
    }

    /**
     * The result goes to verifyResult, which applyVirtualCode also uses. Observers cannot tell
     * which call a given value came from.
     */
    public void verifyTicket(String ticketId, String ticketSecret, String ticketOpenApiCode) {
        subscriptions.add(new VerifyTask()
                .verifyTicketCodes(ticketId, ticketSecret, ticketOpenApiCode)
                .subscribe(new Subscriber<VerifyResultVO>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LiveResult<VerifyResultVO> result = LiveResult.failure(e);
                        verifyResult.setValue(result);
                    }

                    @Override
                    public void onNext(VerifyResultVO verifyResultVO) {
                        verifyResult.setValue(LiveResult.success(verifyResultVO));
                    }
                }));
    }

    /**
     * Unlike loadVerifyDetail, the pick code is sent without an empty check. The outcome flag or
     * the error lands in booleanResult.
     */
    public void applySelfFetchCode(String pickCode) {
        subscriptions.add(new VerifyTask()
                .applySelfFetchCode(pickCode)
                .subscribe(new Subscriber<BooleanResponseVO>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LiveResult<BooleanResponseVO> result = LiveResult.failure(e);
                        booleanResult.setValue(result);
                    }

                    @Override
                    public void onNext(BooleanResponseVO booleanResponseVO) {
                        booleanResult.setValue(LiveResult.success(booleanResponseVO));
                    }
                }));
    }


    public MutableLiveData<LiveResult<VerifyDetailVO>> getDetailResult() {
        return detailResult;
    }

    /**
     * Fills virtualDetailResult. The code is passed through unchecked, and completion is only
     * logged.
     */
    public void loadVirtualDetail(String code) {
        subscriptions.add(new VerifyTask()
                .getVirtualDetail(code)
                .subscribe(new Subscriber<VerifyVirtualDetailVO>() {
                    @Override
                    public void onCompleted() {
                        Log.d("sss", "complete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LiveResult<VerifyVirtualDetailVO> result = LiveResult.failure(e);
                        virtualDetailResult.setValue(result);
                    }

                    @Override
                    public void onNext(VerifyVirtualDetailVO verifyVirtualDetailVO) {
                        virtualDetailResult.setValue(LiveResult.success(verifyVirtualDetailVO));
                    }
                }));
    }

    /**
     * The code's length alone picks the request field. A 12-character code is sent as cardNo with
     * buyCardNo null. A 20-character code is sent as buyCardNo with cardNo null. Any other length,
     * for example 15, still sends a request with both fields null. A null code sends nothing.
     */
    public void loadCardInfo(String code) {
        String cardNo = null;
        String buyCardNo = null;
        if (code != null) {
            if (code.length() == 12) {
                cardNo = code;
            } else if (code.length() == 20) {
                buyCardNo = code;
            }

            // This runs for every non-null code, whichever branch set a value above.
            subscriptions.add(new VerifyTask()
                    .getCardInfo(cardNo, buyCardNo)
                    .subscribe(new Subscriber<VerifyCardInfoVO>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            LiveResult<VerifyCardInfoVO> result = LiveResult.failure(e);
                            cardInfoResult.setValue(result);
                        }

                        @Override
                        public void onNext(VerifyCardInfoVO verifyCardInfoVO) {
                            cardInfoResult.setValue(LiveResult.success(verifyCardInfoVO));
                        }
                    }));
        }
    }

    /**
     * Fills virtualInfoResult with the verification info for a virtual code, passing the code
     * unchecked.
     */
    public void loadVirtualInfo(String code) {
        subscriptions.add(new VerifyTask()
                .getVirtualInfo(code)
                .subscribe(new Subscriber<VerifyVirtualInfoVO>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LiveResult<VerifyVirtualInfoVO> result = LiveResult.failure(e);
                        virtualInfoResult.setValue(result);
                    }

                    @Override
                    public void onNext(VerifyVirtualInfoVO verifyVirtualInfoVO) {
                        virtualInfoResult.setValue(LiveResult.success(verifyVirtualInfoVO));
                    }
                }));
    }

    /**
     * Publishes into the same verifyResult as verifyTicket, so a screen watching it cannot tell
     * which of the two requests answered.
     */
    public void applyVirtualCode(String code) {
        subscriptions.add(new VerifyTask()
                .applyVirtualCode(code)
                .subscribe(new Subscriber<VerifyResultVO>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LiveResult<VerifyResultVO> result = LiveResult.failure(e);
                        verifyResult.setValue(result);
                    }

                    @Override
                    public void onNext(VerifyResultVO verifyResultVO) {
                        verifyResult.setValue(LiveResult.success(verifyResultVO));
                    }
                }));
    }
}
