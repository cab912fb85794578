/*
 * Returns the country-code category list, reusing the copy kept in AccountStore for up to ten
 * minutes after the stored refresh time and otherwise fetching it from the remote service and
 * saving it back. The cached path emits one list and then completes.
 */
package com.youzan.mobile.account.api;

import android.content.Context;

import com.youzan.mobile.account.AccountStore;
import com.youzan.mobile.account.AppInfo;
import com.youzan.mobile.account.model.CountryCategoryModel;
import com.youzan.mobile.account.remote.services.CountryCodeService;
import com.youzan.mobile.remote.CarmenServiceFactory;
import com.youzan.mobile.remote.rx.transformer.RemoteTransformer;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CountryCodeAPI extends BaseAPI {

    /**
     * 1000 * 60 * 10 = 600000 ms, which is ten minutes.
     */
    private static final long REFRESH_CODE_LIST_INTERVAL = 1000 * 60 * 10;
    private CountryCodeService countryCodeService;

    public CountryCodeAPI(Context context, AppInfo appInfo, AccountStore accountStore) {
        super(context, appInfo, accountStore);

        this.countryCodeService = CarmenServiceFactory.createService(CountryCodeService.class);
    }

    public Observable<List<CountryCategoryModel>> fetch() {
        AccountStore accountStore = getAccountStore();

        Context context = getContext();
        long lastRefreshTime = accountStore.getCountryCodeListTimeMillis();

        Observable<List<CountryCategoryModel>> source;
        long now = System.currentTimeMillis();

        // The comparison is strict: with lastRefreshTime 100000, a now of 700000 gives 600000 and
        // reuses the cache, while 700001 refetches.
        if (now - lastRefreshTime > REFRESH_CODE_LIST_INTERVAL) {
            // doOnNext saves the fetched list to the store before it reaches subscribers.
            source = countryCodeService.getCountryCodes()
                    .compose(new RemoteTransformer<>(context))
                    .map(response -> response.response.countryCategories)
                    .doOnNext(codeList -> accountStore.saveCountryCodeList(codeList));
        } else {
            source = Observable.<List<CountryCategoryModel>>create(
                    subscriber -> {
                        // Skips reading the store when the subscriber has already gone. The read
                        // runs on the io scheduler and the list is delivered on the Android main
                        // thread, while the network branch adds no schedulers here.
                        if (!subscriber.isUnsubscribed()) {
                            List<CountryCategoryModel> countryCategoryModels = accountStore
                                    .getCountryCodeList();
                            subscriber.onNext(countryCategoryModels);
                            subscriber.onCompleted();
                        }
                    }
            ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        return source;
    }
}
