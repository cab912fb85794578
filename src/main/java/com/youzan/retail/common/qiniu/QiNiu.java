package com.youzan.retail.common.qiniu;

import android.content.pm.ApplicationInfo;
import android.util.Pair;

import com.youzan.mobile.zannet.NetServiceFactory;
import com.youzan.mobile.zannet.interceptor.HeaderInterceptor;
import com.youzan.mobile.zannet.interceptor.ReleaseInterceptor;
import com.youzan.mobile.zannet.transformer.NetTransformer;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.http.HttpRequestUtil;
import com.youzan.retail.common.http.NetFactory;
import com.youzan.retail.common.http.TokenInterceptor;
import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.retail.common.http.transformer.NetCarmenObjectTransformer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;

public class QiNiu {

    /**
     * Set only by the array constructor and read only by uploadFilePaths; it stays null after the
     * single-path constructor.
     */
    private String[] filePaths;

    /**
     * Set only by the single-path constructor and read only by uploadFilePath; it stays null after
     * the array constructor.
     */
    private String filePath;

    public QiNiu(String filePath) {
        this.filePath = filePath;
    }

    public QiNiu(String[] filePaths) {
        this.filePaths = filePaths;
    }

    /**
     * The remote-URL branch adds no schedulers of its own, while local files are compressed and
     * uploaded on the io scheduler and delivered on the main thread.
     */
    private Observable<String> uploadImage(String path, final String uploadToken) {
        if(path.startsWith("http://") || path.startsWith("https://")) {
            return Observable.just(path);
        } else {
            return Observable.just(
                    new Pair<>(path, uploadToken)
            )
                    .map(new Func1<Pair<String, String>, Pair<File, String>>() {
                        @Override
                        public Pair<File, String> call(Pair<String, String> filePathWithToken) {
                            String filePath = filePathWithToken.first;
                            if(filePath.startsWith("file://")) {
                                filePath = filePath.substring("file://".length());
                            }
                            // compressImage returns null for a missing file, an image it can't
                            // decode, or no writable folder; new File(null) then throws, and map
                            // turns that into onError.
                            return new Pair<>(
                                    (new File(ImageFileUtils.compressImage(filePath))),
                                    filePathWithToken.second
                            );
                        }
                    })
                    .flatMap(new Func1<Pair<File, String>, Observable<String>>() {
                        @Override
                        public Observable<String> call(Pair<File, String> fileWithToken) {
                            // The base URL is the gateway property plus "qiniu/" when that
                            // property is set, otherwise Qiniu's public upload host; a fresh
                            // OkHttpClient is built for each file.
                            return NetFactory.createServiceWithClient(QiNiuService.class,
                                    System.getProperty("standin.gateway") != null ? System.getProperty("standin.gateway") + "qiniu/" : "https://up.qiniu.com/",
                                    createHttpClient())
                                    .uploadFile(
                                            HttpRequestUtil.createTextBody(fileWithToken.second),
                                            HttpRequestUtil.createFilePart("file", fileWithToken.first))
                                    .compose(new NetTransformer())
                                    .map(new Func1<Map<String, String>, String>() {
                                        @Override
                                        public String call(Map<String, String> fileResult) {
                                            // The URL comes from the "attachment_full_url" key of
                                            // the upload response map.
                                            return fileResult.get("attachment_full_url");
                                        }
                                    });
                        }
                    })
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * Emits a single URL: the token arrives first, and only then is filePath uploaded with it.
     */
    private Observable<String> uploadFilePath(final boolean useSpecifiedName) {
        return fetchUploadToken().flatMap(new Func1<String, Observable<String>>() {
            @Override
            public Observable<String> call(String uploadToken) {
                return uploadImage(filePath, uploadToken);
            }
        });
    }

    private Observable<List<String>> uploadFilePaths(boolean useSpecifiedName) {
        // zipWith pairs the one token with the whole array, so every path in the batch shares the
        // same token.
        return fetchUploadToken().zipWith(Observable.just(filePaths),
                new Func2<String, String[], List<Pair<String, String>>>() {
                    @Override
                    public List<Pair<String, String>> call(String token,
                                                           String[] filePaths) {
                        List<Pair<String, String>> pairs = new ArrayList<>();
                        for (String filePath : filePaths) {
                            pairs.add(new Pair<>(filePath, token));
                        }
                        return pairs;
                    }
                }).flatMap(new Func1<List<Pair<String, String>>, Observable<List<String>>>() {
            @Override
            public Observable<List<String>> call(
                    List<Pair<String, String>> fileWithTokenList) {

                List<Observable<String>> qiNiuUrls = new ArrayList<>();

                for (int idx = 0; idx < fileWithTokenList.size(); idx++) {
                    qiNiuUrls.add(uploadImage(fileWithTokenList.get(idx).first,
                            fileWithTokenList.get(idx).second));
                }

                // zip waits for one URL from each upload and emits them in input order, whatever
                // order the uploads finish in; an error from any single upload fails the whole
                // list.
                return Observable.zip(qiNiuUrls, new FuncN<List<String>>() {
                    @Override
                    public List<String> call(Object... urls) {
                        List<String> targetUrls = new ArrayList<String>();
                        for (Object url : urls) {
                            // Each element is the String emitted by uploadImage, at the same index
                            // as its path in filePaths.
                            targetUrls.add((String) url);
                        }

                        return targetUrls;
                    }
                });
            }
        });
    }

    /**
     * create the okhttp client used for uploading
     */
    public static OkHttpClient createHttpClient() {
        // OkHttp runs application interceptors in the order they are added: HeaderInterceptor,
        // then body logging or ReleaseInterceptor, then TokenInterceptor; read and write timeouts
        // are 60 seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new HeaderInterceptor());
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        // FLAG_DEBUGGABLE is set on debuggable builds, and those builds log full request and
        // response bodies.
        boolean debug = (BaseApp.get().getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (debug) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
        } else {
            builder.addInterceptor(new ReleaseInterceptor());
        }
        builder.addInterceptor(new TokenInterceptor());
        // Reuses the cookie jar of the shared NetServiceFactory instance when it has one, so
        // uploads carry the same cookies as other requests.
        if (NetServiceFactory.requireInstance().getCookieJar() != null) {
            builder.cookieJar(NetServiceFactory.requireInstance().getCookieJar());
        }
        builder.retryOnConnectionFailure(true);
        OkHttpClient client = builder.build();
        // Raises this client's per-host limit from OkHttp's default of 5 to 20; it applies only to
        // this client's own dispatcher.
        client.dispatcher().setMaxRequestsPerHost(20);
        return client;
    }

    /**
     * Retrofit observables are cold, so each subscription to upload() or uploadAll() sends its own
     * token request; the result is unwrapped by NetCarmenObjectTransformer and only the token
     * string is kept.
     */
    private Observable<String> fetchUploadToken() {
        return NetFactory.createService(QiNiuService.class).getUploadToken()
                .compose(new NetCarmenObjectTransformer<NetCarmenObjectResponse<QiNiuTokenGetResult>, QiNiuTokenGetResult>())
                .map(new Func1<QiNiuTokenGetResult, String>() {
                    @Override
                    public String call(QiNiuTokenGetResult uploadToken) {
                        return uploadToken.uploadToken;
                    }
                });
    }

    /**
     * 上传图片
     */
    public Observable<String> upload() {
        // Requires the single-path constructor; with the array constructor, filePath is null and
        // startsWith in uploadImage throws, which reaches the subscriber as onError.
        return uploadFilePath(false);
    }

    /**
     * Emits a single list of URLs; requires the array constructor, since filePaths is null
     * otherwise.
     */
    public Observable<List<String>> uploadAll() {
        return uploadFilePaths(true);
    }
}
