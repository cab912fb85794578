/*
 * Sends one file as a multipart form POST to a fixed upload endpoint and reports whether the
 * server accepted it. The request is built and run inside fromCallable on the io scheduler, so
 * nothing is sent until the observable is subscribed, and it is sent again on each subscription.
 */
package com.youzan.mobile.zanlog.upload;

import android.content.Context;

import java.io.File;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Uploads a log file to the Qiniu store with an upload token; key names the stored file (null: the
 * store names it).
 */
public class QiNiUploader implements Uploader {
    private static final String UPLOAD_URL = "https://up.qbox.me/";

    private final Context context;
    private final String token;
    private final String key;
    private final OkHttpClient client = new OkHttpClient();

    public QiNiUploader(Context context, String token, String key) {
        this.context = context;
        this.token = token;
        this.key = key;
    }

    @Override
    public Observable<Boolean> upload(final File file, final String account) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The account travels as the custom field "x:account", as an empty string when
                // null; the file part is sent as raw bytes.
                MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("token", token)
                        .addFormDataPart("x:account", account == null ? "" : account)
                        .addFormDataPart("file", file.getName(),
                                RequestBody.create(MediaType.parse("application/octet-stream"), file));
                if (key != null) {
                    body.addFormDataPart("key", key);
                }
                // A non-2xx reply emits false, while an IOException thrown by execute reaches the
                // subscriber as an error. The response is closed in finally either way.
                Response response = client.newCall(new Request.Builder().url(UPLOAD_URL).post(body.build()).build()).execute();
                try {
                    return response.isSuccessful();
                } finally {
                    response.close();
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
