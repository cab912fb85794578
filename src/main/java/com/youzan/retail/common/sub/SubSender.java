/*
 * Builds SubEntity messages for the sub module and sends each as JSON through SubManager on two
 * command paths. Each public send method creates a fresh entity, sets an action code and one
 * payload, and most also add the shop name from RetailSettings. The Async methods wrap these sends
 * in RxJava Observables that emit a log string instead of failing. sendImagesAsync first uploads
 * the files and then sends the ids that the upload callback returns. Cancelling an order also
 * sends a reset entity straight afterwards.
 */
package com.youzan.retail.common.sub;

import com.google.gson.Gson;
import com.youzan.mobile.zanlog.Log;
import com.youzan.normandy.zansub.SubFileCallback;
import com.youzan.normandy.zansub.SubManager;
import com.youzan.retail.common.RetailSettings;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.subscriptions.Subscriptions;

/**
 * 发送SUB消息
 */
public class SubSender {

    private static final String TAG = SubSender.class.getSimpleName();


    /**
     * Sub 子模块通信发送消息
     */
    private static void sendToSub(SubEntity subEntity) {
        // The entity is serialized once for each path and sent to //sub/inner/comm and then to
        // //sub/main, with the same JSON on both.
        SubManager.getInstance().sendCommand("//sub/inner/comm", new Gson().toJson(subEntity));
        SubManager.getInstance().sendCommand("//sub/main", new Gson().toJson(subEntity));

    }

    /**
     * 给Sub设置内容类型
     */
    public static void sendAllContentType(@NotNull Integer allContentType) {
        SubEntity subEntity = new SubEntity();
        // Action 20 goes with allContentType; sendActionAsync maps the same code back to this
        // method.
        subEntity.action = 20;
        subEntity.allContentType = allContentType;
        subEntity.shopName = RetailSettings.getString(RetailSettings.shopName);
        sendToSub(subEntity);
    }

    /**
     * 给Sub设置内容类型
     */
    public static void sendHalfContentType(@NotNull Integer halfContentType) {
        SubEntity subEntity = new SubEntity();
        // Action 21 goes with halfContentType and is likewise reached from sendActionAsync.
        subEntity.action = 21;
        subEntity.halfContentType = halfContentType;
        subEntity.shopName = RetailSettings.getString(RetailSettings.shopName);
        sendToSub(subEntity);
    }

    /**
     * 给Sub设置全屏图片
     */
    public static void sendAllImages(List<String> imgList) {
        SubEntity subEntity = new SubEntity();
        subEntity.action = 16;
        subEntity.allImages = imgList;
        subEntity.shopName = RetailSettings.getString(RetailSettings.shopName);
        sendToSub(subEntity);
    }

    /**
     * 给Sub设置半屏图片
     */
    public static void sendHalfImages(List<String> imgList) {
        SubEntity subEntity = new SubEntity();
        subEntity.action = 17;
        subEntity.halfImages = imgList;
        subEntity.shopName = RetailSettings.getString(RetailSettings.shopName);
        sendToSub(subEntity);
    }

    /**
     * Sends one image reference as action 22; sendImagesAsync passes in the first id returned by
     * the upload.
     */
    public static void sendAllSingleImage(String allSingleImage) {
        SubEntity subEntity = new SubEntity();
        subEntity.action = 22;
        subEntity.allSingleImage = allSingleImage;
        subEntity.shopName = RetailSettings.getString(RetailSettings.shopName);
        sendToSub(subEntity);
    }


    /**
     * Action 23 is the half-screen counterpart of action 22, also fed with the first uploaded id.
     */
    public static void sendHalfSingleImage(String halfSingleImage) {
        SubEntity subEntity = new SubEntity();
        subEntity.action = 23;
        subEntity.halfSingleImage = halfSingleImage;
        subEntity.shopName = RetailSettings.getString(RetailSettings.shopName);
        sendToSub(subEntity);
    }

    /**
     * 给Sub设置全屏边上的文字
     */
    public static void sendAllTextContent(String allTextContent) {
        SubEntity subEntity = new SubEntity();
        subEntity.action = 18;
        subEntity.allTextContent = allTextContent;
        subEntity.shopName = RetailSettings.getString(RetailSettings.shopName);
        sendToSub(subEntity);
    }


    /**
     * 给Sub设置半屏边上的文字
     */
    public static void sendHalfTextContent(String halfTextContent) {
        SubEntity subEntity = new SubEntity();
        subEntity.action = 19;
        subEntity.halfTextContent = halfTextContent;
        subEntity.shopName = RetailSettings.getString(RetailSettings.shopName);
        sendToSub(subEntity);
    }

    /**
     * 给Sub传标题
     */
    public static void sendTitle(String title) {
        // No shop name is set here, so shopName is null and is left out of the JSON, since Gson
        // skips null fields by default.
        SubEntity subEntity = new SubEntity();
        subEntity.action = 25;
        subEntity.title = title;
        sendToSub(subEntity);
    }


    /**
     * 给Sub传文件
     */
    public static void uploadFiles(List<String> paths, SubFileCallback callback) {
        // Only starts the upload; success or failure arrives through callback, which
        // buildFileObservable turns into an Observable.
        SubManager.getInstance().sendFiles(paths, callback);
    }

    /**
     * 给Sub传店铺名称
     */
    public static void sendShopName() {
        SubEntity subEntity = new SubEntity();
        subEntity.action = 14;
        subEntity.shopName = RetailSettings.getString(RetailSettings.shopName);
        sendToSub(subEntity);
    }


    /**
     * 给Sub传购物车信息
     */
    public static void sendOrderCarts(Order order, JSONArray shopCarts) {
        SubEntity subEntity = new SubEntity();
        subEntity.action = 2;
        subEntity.order = order;
        // The cart array is sent as its JSON text inside a string field, not as a nested array; a
        // null shopCarts throws here, before anything is sent.
        subEntity.shopCarts = shopCarts.toString();
        subEntity.shopName = RetailSettings.getString(RetailSettings.shopName);
        sendToSub(subEntity);
    }

    /**
     * 给Sub传支付前信息
     */
    public static void sendOrder(Order order) {
        SubEntity subEntity = new SubEntity();
        subEntity.action = 3;
        subEntity.order = order;
        subEntity.shopName = RetailSettings.getString(RetailSettings.shopName);
        sendToSub(subEntity);
    }

    /**
     * 给Sub传支付中二维识码信息
     */
    public static void sendOrderQrCode(Order order, String qrCode) {
        SubEntity subEntity = new SubEntity();
        // Action 5 carries both the order and the qrCode string in one entity.
        subEntity.action = 5;
        subEntity.order = order;
        subEntity.qrCode = qrCode;
        subEntity.shopName = RetailSettings.getString(RetailSettings.shopName);
        sendToSub(subEntity);

    }

    /**
     * 给Sub传支付结算信息
     */
    public static void sendOrderSettled(Order order) {
        SubEntity subEntity = new SubEntity();
        subEntity.action = 4;
        subEntity.order = order;
        subEntity.shopName = RetailSettings.getString(RetailSettings.shopName);
        sendToSub(subEntity);
    }

    /**
     * 给Sub传支付取消信息
     */
    public static void sendOrderCancelled(Order order) {
        SubEntity subEntity = new SubEntity();
        subEntity.action = 7;
        subEntity.order = order;
        subEntity.shopName = RetailSettings.getString(RetailSettings.shopName);
        sendToSub(subEntity);

        // 重置客显
        sendReset();
    }

    private static void sendReset() {
        SubEntity subEntity = new SubEntity();
        // Carries only action 26 plus the constructor's default content types; no shop name is
        // set.
        subEntity.action = 26;
        sendToSub(subEntity);
    }


    public static Observable<String> sendActionAsync(final Integer type, final int action) {
        // Observable.just is cold, so nothing is sent until someone subscribes, and the send runs
        // on the subscribing thread or on a scheduler the caller adds, which the log string
        // records.
        return Observable.just(action)
                .map(new Func1<Integer, String>() {
                    @Override
                    public String call(Integer action) {
                        String actionStr;
                        if (null == action) {
                            actionStr = "Send Entity To Sub : action not support";
                        } else {

                            // Only 20 and 21 send anything; any other code sends nothing and
                            // yields a NOT FOUND log line.
                            if (action == 20) {
                                actionStr = "ALL_SETTING_TYPE";
                                sendAllContentType(type);

                            } else if (action == 21) {
                                actionStr = "HALF_SETTING_TYPE";
                                sendHalfContentType(type);
                            } else {
                                actionStr = "NOT FOUND";
                            }

                            // For example, action 20 with type 1 run on the main thread gives
                            // "Send Entity To Sub : action is ALL_SETTING_TYPE , type  = 1 ;
                            // thread = main".
                            actionStr = "Send Entity To Sub : action is " + actionStr + " "
                                    + ", type  = " + String.valueOf(type) + " ; thread = " + Thread.currentThread().getName();
                        }
                        return actionStr;
                    }
                })
                .onErrorReturn(new Func1<Throwable, String>() {
                    @Override
                    public String call(Throwable throwable) {
                        return " Send Entity To Sub : error = " + throwable.getMessage()
                                + " , action = " + action + " ; thread = " + Thread.currentThread().getName();
                    }
                });
    }

    public static Observable<String> sendTextContentAsync(final String text, final int ACTION) {
        return Observable.just(ACTION)
                .map(new Func1<Integer, String>() {
                    @Override
                    public String call(Integer action) {
                        String actionStr;
                        if (null == action) {
                            actionStr = "Send Entity To Sub : action not support";
                        } else {

                            // Only 18 and 19 send the text; other codes send nothing. The full
                            // text is copied into the returned log string.
                            if (action == 18) {
                                sendAllTextContent(text);
                                actionStr = "ALL_TEXT_CONTENT";

                            } else if (action == 19) {
                                actionStr = "HALF_TEXT_CONTENT";
                                sendHalfTextContent(text);
                            } else {
                                actionStr = "NOT FOUND";
                            }

                            actionStr = "Send Entity To Sub : action is " + actionStr + " "
                                    + ", text content = " + text + " ; thread = " + Thread.currentThread().getName();
                        }
                        return actionStr;
                    }
                })
                .onErrorReturn(new Func1<Throwable, String>() {
                    @Override
                    public String call(Throwable throwable) {
                        return " Send Entity To Sub : error = " + throwable.getMessage()
                                + " , action = " + ACTION + " ; thread = " + Thread.currentThread().getName();
                    }
                });
    }

    public static Observable<String> sendImagesAsync(final List<String> imgList, final Integer ACTION) {
        // imgList must not be null, because buildFileObservable calls isEmpty on it before any
        // Observable exists. The upload must finish within 30 seconds; otherwise timeout emits an
        // error, which onErrorReturn turns into a message.
        return buildFileObservable(imgList)
                .timeout(30, TimeUnit.SECONDS)
                .filter(new Func1<List<String>, Boolean>() {
                    @Override
                    public Boolean call(List<String> list) {
                        // Drops empty lists and a null ACTION; with an empty input, the stream
                        // completes with no item, so subscribers get no log string. A null ACTION
                        // still uploads the files, because this filter runs after the upload.
                        return null != list && !list.isEmpty() && null != ACTION;
                    }
                })
                .map(new Func1<List<String>, String>() {
                    @Override
                    public String call(List<String> list) {
                        String actionStr;
                        // ACTION is unboxed for each comparison, so the codes compare numerically.
                        // Codes 17 and 16 send the whole id list, while 23 and 22 send only
                        // list.get(0), which the filter guarantees exists.
                        if (ACTION == 17) {
                            sendHalfImages(list);
                            actionStr = "FILE_UPDATE_HALF_IMG";
                        } else if (ACTION == 23) {
                            sendHalfSingleImage(list.get(0));
                            actionStr = "HALF_SINGLE_IMAGE";
                        } else if (ACTION == 16) {
                            sendAllImages(list);
                            actionStr = "FILE_UPDATE_ALL_IMG";
                        } else if (ACTION == 22) {
                            actionStr = "ALL_SINGLE_IMAGE";
                            sendAllSingleImage(list.get(0));
                        } else {
                            actionStr = "NOT FOUND";
                        }

                        return "Send Entity To Sub : action is " + actionStr + " "
                                + ", images = " + list + " ; thread = " + Thread.currentThread().getName();
                    }
                })
                .onErrorReturn(new Func1<Throwable, String>() {
                    @Override
                    public String call(Throwable throwable) {
                        // Unlike the other two async methods, this one logs the error as well as
                        // returning it.
                        Log.e(TAG, " Send Entity To Sub : error = " + throwable.getMessage()
                                + " , action = " + String.valueOf(ACTION));
                        return " Send Entity To Sub : error = " + throwable.getMessage()
                                + " , action = " + String.valueOf(ACTION) + " ; thread = " + Thread.currentThread().getName();
                    }
                });
    }

    private static Observable<List<String>> buildFileObservable(@NotNull final List<String> paths) {
        // An empty list skips the upload and is emitted unchanged, so the filter downstream can
        // drop it.
        if (paths.isEmpty()) {
            Log.e(TAG, "fileSendObserver : paths is null or empty");
            return Observable.just(paths);
        }

        // Observable.create runs the upload once per subscription, so subscribing twice uploads
        // the files twice.
        return Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(final Subscriber<? super List<String>> subscriber) {
                SubFileCallback fileCallback = new SubFileCallback() {
                    @Override
                    public void onSuccess(List<String> ids) {
                        // A callback that arrives after the subscriber has unsubscribed is
                        // dropped, so a late success emits nothing.
                        if (!subscriber.isUnsubscribed()) {
                            Log.d(TAG, "fileSendObserver : onNext ， thread = " + Thread.currentThread().getName());
                            subscriber.onNext(ids);
                            subscriber.onCompleted();
                        }
                        // Registers a logging action that runs on unsubscription; if the
                        // subscriber is already unsubscribed, add runs it at once.
                        subscriber.add(Subscriptions.create(new Action0() {
                            @Override
                            public void call() {
                                Log.d(TAG, "fileSendObserver : complete ， thread = " + Thread.currentThread().getName());
                            }
                        }));
                    }

                    @Override
                    public void onFail(String msg) {
                        Log.e(TAG, "fileSendObserver : error = " + msg + "， thread = " + Thread.currentThread().getName());
                        if (!subscriber.isUnsubscribed()) {
                            // The callback's message is wrapped in a plain Throwable, which
                            // sendImagesAsync's onErrorReturn turns into its error string.
                            subscriber.onError(new Throwable(msg));
                        }
                        subscriber.add(Subscriptions.create(new Action0() {
                            @Override
                            public void call() {
                                Log.d(TAG, "fileSendObserver : complete + ， thread = " + Thread.currentThread().getName());
                            }
                        }));
                    }
                };
                // The upload starts inside subscribe, so it begins on the subscribing thread, and
                // the log lines report whichever thread the callbacks arrive on.
                SubSender.uploadFiles(paths, fileCallback);
            }
        });
    }
}
