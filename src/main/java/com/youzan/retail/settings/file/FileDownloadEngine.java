/*
 * Downloads files by URL into the app cache and reports their local paths. Each URL maps to a
 * fixed cache file named from MD5Util.a of the URL, so a file already on disk is returned without
 * any network call. On a miss the file is fetched through FileDownloadService on a shared, lazily
 * built OkHttpClient, streamed to disk, and its path emitted on the main thread. downloadFiles
 * runs one downloadFile per URL and zips the paths into a list.
 */
package com.youzan.retail.settings.file;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.youzan.mobile.zanlog.Log;
import com.youzan.mobile.zannet.NetServiceFactory;
import com.youzan.mobile.zannet.interceptor.HeaderInterceptor;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.base.utils.FileUtil;
import com.youzan.retail.common.http.NetFactory;
import com.youzan.retail.common.http.TokenInterceptor;
import com.youzan.retail.settings.service.FileDownloadService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ly.count.android.sdk.MD5Util;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;

public class FileDownloadEngine {

    private static FileDownloadEngine instance;
    private static final String TAG = FileDownloadEngine.class.getSimpleName();
    /**
     * Built on the first getHttpClient call and reused for every later download.
     */
    private OkHttpClient okHttpClient;

    /**
     * The outer null check skips the lock once the instance exists; the inner one stops two
     * threads that both saw null from each creating an instance.
     */
    public static FileDownloadEngine getInstance() {
        if (instance == null) {
            synchronized (FileDownloadEngine.class) {
                if (instance == null) {
                    instance = new FileDownloadEngine();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the existing cache file untouched if present, otherwise copies the response body
     * into it; yields null when writing or closing fails.
     */
    private File saveToLocal(Context context, ResponseBody responseBody, String url) {
        try {
            // The same URL always gives the same file name, which is what lets later calls find
            // this download again.
            File target = FileUtil.getCacheFile(context, MD5Util.a(url));
            if (target.exists()) {
                Log.info(TAG, "saveToLocal file exist = " + target.getPath() + ".png");
                return target;
            }
            final int BUFFER_SIZE = 1024 * 4;
            InputStream is = null;
            byte[] buf = new byte[BUFFER_SIZE];
            FileOutputStream fos = null;
            try {
                is = responseBody.byteStream();
                fos = new FileOutputStream(target);
                // Copies until read returns -1 at end of stream, writing only the bytes read; a
                // 10,000-byte body goes as 4096, 4096 and 1808 bytes.
                while (true) {
                    int read = is.read(buf);
                    if (read == -1) {
                        break;
                    }
                    fos.write(buf, 0, read);
                }
                fos.flush();
                Log.info(TAG, "saveToLocal : path = " + target.getAbsolutePath());
                return target;
            } catch (IOException e) {
                Log.error(TAG, "saveToLocal : error = " + e.getMessage());
                // A partly written target is removed so later calls do not treat it as a
                // complete cached file.
                target.delete();
                return null;
            } finally {
                if (is != null) {
                    is.close();
                }

                if (fos != null) {
                    fos.close();
                }
            }
        } catch (IOException e) {
            Log.error(TAG, "saveToLocal : error = " + e.getMessage());
        }
        return null;
    }

    /**
     * Builds the client once: header interceptor, 30-second read and write timeouts, body logging
     * only in debuggable builds, token interceptor, and the shared cookie jar when one exists.
     */
    private OkHttpClient getHttpClient() {
        if (okHttpClient != null) {
            return okHttpClient;
        } else {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .addInterceptor(new HeaderInterceptor())
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS);
            // Debuggable means the FLAG_DEBUGGABLE bit is set in the application's flags.
            boolean isDebug = (0 != (BaseApp.get().getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
            if (isDebug) {
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                builder.addInterceptor(loggingInterceptor);
            }
            // Application interceptors run in the order added, so headers go first and the token
            // interceptor runs last.
            builder.addInterceptor(new TokenInterceptor());
            if (NetServiceFactory.requireInstance().getCookieJar() != null) {
                builder.cookieJar(NetServiceFactory.requireInstance().getCookieJar());
            }
            okHttpClient = builder
                    .retryOnConnectionFailure(true)
                    .build();

            // Raises OkHttp's per-host default of 5 so more of a batch from downloadFiles can
            // download at once.
            okHttpClient.dispatcher().setMaxRequestsPerHost(20);
            return okHttpClient;
        }
    }


    /**
     * An empty URL emits a single null. A cache hit emits the file path; a miss downloads and
     * emits the saved path, and a failure completes without emitting anything.
     */
    public Observable<String> downloadFile(String url, Context context) {
        if (TextUtils.isEmpty(url)) {
            return Observable.just(null);
        }
        return Observable.just(url)
                .filter(s -> !TextUtils.isEmpty(s))
                .map(s -> FileUtil.getCacheFile(context, MD5Util.a(s)))
                .flatMap(file -> {
                    if (file != null && file.exists()) {
                        Log.info(TAG, "downloadFile : file exist = " + file.getPath());
                        return Observable.just(file.getPath());
                    } else {
                        return NetFactory.createServiceWithClient(FileDownloadService.class, "https://api.example/gw/oauthentry/", getHttpClient())
                                .downloadFile(url)
                                .subscribeOn(Schedulers.io())
                                .map(responseBody -> saveToLocal(context, responseBody, url))
                                .onErrorReturn(throwable -> {
                                    Log.error(TAG, " downloadFile : error = " + throwable.getMessage());
                                    return null;
                                })
                                .filter(file1 -> {
                                    return file1 != null;
                                })
                                .map(file2 -> {
                                    return file2 == null ? "" : file2.getPath();
                                });
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A null list emits a single null. Otherwise path i of the emitted list belongs to URL i, and
     * an empty URL gives a null entry. Because zip needs one item from every source, one failed
     * download leaves the batch with no list emitted.
     */
    public Observable<List<String>> downloadFiles(List<String> urlList, Context context) {
        List<Observable<String>> observables = new ArrayList<>();
        if (urlList == null) {
            return Observable.just(null);
        }

        for (String url : urlList) {
            observables.add(downloadFile(url, context));
        }
        return Observable.zip(observables, new FuncN<List<String>>() {
            @Override
            public List<String> call(Object... objects) {
                return toStringList(objects);
            }

            public List<String> toStringList(Object[] objects) {
                final List<String> list = new ArrayList<>();
                for (Object object : objects) {
                    list.add((String) object);
                }
                return list;
            }
        }).onErrorReturn(new Func1<Throwable, List<String>>() {
            @Override
            public List<String> call(Throwable e) {
                Log.error(TAG, " downloadFiles : error = " + e.getMessage());
                return new ArrayList<String>();
            }
        });
    }
}
