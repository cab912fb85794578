/*
 * Implements the display operations over a DSKernel link to the display package. The constructor
 * asks that package to delete its cached files. Text and pictures both go through
 * sendPicWithModel. It sends text only when there is no readable file. Otherwise it sends the file
 * and then a command naming how to show it. sendQr renders a QR bitmap off the main thread and
 * writes it to a fixed PNG, then passes that path to sendPic. Send failures are only logged.
 */
package com.youzan.normandy.zansub.proxy;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.google.zxing.WriterException;
import com.youzan.mobile.zanlog.Log;
import com.youzan.normandy.zansub.SubManager;
import com.youzan.normandy.zansub.device.sunMi.DataModel;
import com.youzan.normandy.zansub.device.sunMi.SunMiHelper;
import com.youzan.normandy.zansub.inner.SubUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import sunmi.ds.DSKernel;
import sunmi.ds.callback.IConnectionCallback;
import sunmi.ds.callback.ISendCallback;
import sunmi.ds.data.DataPacket;

public class SunMi7Proxy extends CommProxy implements IConnectionCallback {

    private static final String TAG = SunMi7Proxy.class.getSimpleName();

    private DSKernel kernel = DSKernel.newInstance();

    public SunMi7Proxy() {
        kernel.init(SubManager.getInstance().getContext(), this);
        // Each new proxy starts by asking the display side to delete its cached files.
        clearCache(true);
    }

    /**
     * Without a readable file only text is sent: a title-only object when content is empty, title
     * plus content otherwise. With a file, the text rides along with it. Once the send succeeds, a
     * second command carrying the model and the file's task id tells the display how to show that
     * file.
     */
    private void sendPicWithModel(final String title, final String content, String path, final DataModel dataModel) {
        try {
            if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                Log.e(TAG, "sendPic : path is null or file not exist");
                String data;
                if (TextUtils.isEmpty(content)) {
                    data = SunMiHelper.buildTitle(title);
                } else {
                    data = SunMiHelper.buildTitleContent(title, content);
                }

                kernel.sendData(SunMiHelper.buildTextPacket(DSKernel.getDSDPackageName(), data, null));
            } else {
                kernel.sendFile(DSKernel.getDSDPackageName(), SunMiHelper.buildTitleContent(title, content), path, new ISendCallback() {
                    @Override
                    public void onSendSuccess(long taskId) {
                        String data = SunMiHelper.buildData(dataModel, "");
                        kernel.sendCMD(DSKernel.getDSDPackageName(), data, taskId, null);
                        Log.i(TAG, "sendPic : onSendSuccess = fileId " + taskId);
                    }

                    @Override
                    public void onSendProcess(long current, long max) {
                    }

                    @Override
                    public void onSendFail(int reasonCode, String errorMsg) {
                        Log.e(TAG, "sendPic : onSendFail = " + errorMsg);
                    }
                });
            }
        } catch (Exception e) {
            // Any exception ends the call with only a log entry.
            Log.e(TAG, "sendPic : " + e.getMessage());
        }
    }

    @Override
    public void sendText(String title, String content) {
        Log.i(TAG, "sendText : title = " + title + " , content = " + content);
        // The null path always takes the text-only branch of sendPicWithModel.
        sendPic(title, content, null);
    }

    @Override
    public void sendPic(String title, String content, String path) {
        // QRCODE is used whenever title or content is non-empty, and IMAGE only when both are
        // empty. For example ("Pay", "", p) gives QRCODE and ("", "", p) gives IMAGE.
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)) {
            Log.i(TAG, "sendPic : DataModel = QRCODE");
            sendPicWithModel(title, content, path, DataModel.QRCODE);
        } else {
            Log.i(TAG, "sendPic : DataModel = IMAGE");
            sendPicWithModel(title, content, path, DataModel.IMAGE);
        }
    }

    @Override
    public void sendQr(final String title, final String content, final String qrCode, final boolean isFull) {
        if (null != qrCode) {
            Observable.create(new Observable.OnSubscribe<Bitmap>() {
                @Override
                public void call(Subscriber<? super Bitmap> subscriber) {
                    // Full mode passes the generated bitmap through SubUtil.scaleBitmap with 20.
                    // The other mode encodes directly. An encoding error goes to the error handler
                    // below, so nothing is sent.
                    if (isFull) {
                        subscriber.onNext(SubUtil.scaleBitmap(SubUtil.createQrBitmap(qrCode), 20));
                    } else {
                        try {
                            subscriber.onNext(SubUtil.encodeQrCode(qrCode));
                        } catch (WriterException e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                }
            }).map(new Func1<Bitmap, String>() {
                @Override
                public String call(Bitmap bitmap) {
                    // The bitmap is written as a PNG to one fixed file on external storage, and
                    // any earlier copy is deleted first. If writing fails the map yields null, and
                    // sendPic then falls back to text only.
                    FileOutputStream out = null;
                    try {
                        String externalPicPath = Environment.getExternalStorageDirectory().getPath() + "/sunmi_qr_img" + ".png";
                        // 生成图片文件
                        if (new File(externalPicPath).exists()) {
                            new File(externalPicPath).delete();
                        }
                        out = new FileOutputStream(externalPicPath);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        Log.i(TAG, "sendQr : path = " + externalPicPath);
                        return externalPicPath;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (out != null) {
                                out.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        // Rendering and file writing run on an io thread; this step runs on the
                        // main thread because of observeOn.
                        @Override
                        public void call(String path) {
                            sendPic(title, content, path);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Log.e(TAG, "sendQr : error = " + (null != throwable ? throwable.getMessage() : ""));
                        }
                    });
        } else {
            // A null code skips rendering and sends just the text.
            Log.i(TAG, "sendQr : qrCode == null");
            sendPic(title, content, null);
        }
    }

    @Override
    public void clearCache(boolean isOpen) {
        Log.i(TAG, "clearCache");
        // The folder is external storage plus /HCService/ plus the display package name with dots
        // turned into underscores; for example a.b.c gives .../HCService/a_b_c. The command is
        // sent to that same package.
        DataPacket cleanFilePacket = SunMiHelper.buildCleanFilesPacket(DSKernel.getDSDPackageName(), Environment
                .getExternalStorageDirectory().getAbsolutePath() + "/HCService/" + DSKernel.getDSDPackageName().replace(".", "_"), null);
        kernel.sendCMD(cleanFilePacket);
    }

    /**
     * Connection changes are ignored; every send is attempted whatever the link state.
     */
    @Override
    public void onConnected(ConnState connState) {
    }

    @Override
    public void onDisConnect() {
    }
}
