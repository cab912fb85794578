/*
 * Shortens a long URL through a remote service and hands the result to a callback. shorten creates
 * the Retrofit service on first use, posts the URL, unwraps the reply with RemoteTransformer, maps
 * it to the short URL string, and passes that string to onSuccess or any error to onFailure.
 */
package com.youzan.mobile.share.remote;

import android.content.Context;

import com.youzan.mobile.remote.CarmenServiceFactory;
import com.youzan.mobile.remote.rx.transformer.RemoteTransformer;

import rx.Subscriber;
import rx.functions.Func1;

public class ShortUrls {

  /**
   * Static and shared by every shorten call: created on the first call and reused after that.
   */
  private static UrlShortService urlShortService;

  public static void shorten(Context context, String url, final UrlShortCallback callback) {
    if (urlShortService == null) {
      urlShortService = CarmenServiceFactory.createOauthService(UrlShortService.class);
    }
    urlShortService.shortenUrl(url)
        .compose(new RemoteTransformer(context))
        .map(new Func1<UrlResponse, String>() {
          @Override
          public String call(UrlResponse urlResponse) {
            // If data is null, this line throws; RxJava sends that exception to onError, so the
            // caller gets onFailure.
            return urlResponse.data.shortUrl;
          }
        })
        .subscribe(new Subscriber<String>() {
          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable e) {
            callback.onFailure();
          }

          @Override public void onNext(String shortUrl) {
            callback.onSuccess(shortUrl);
          }
        });
  }

  public interface UrlShortCallback {
    void onSuccess(String shortUrl);

    void onFailure();
  }
}
