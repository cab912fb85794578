/*
 * Loads courier company options for an express shipment and submits express shipments for an
 * order, posting results into two LiveData holders. loadCompanyOptions takes the full company list
 * from the settings cache. When that cache is absent or unreadable, it fetches the list through
 * ShipmentsTask, which also refreshes the cache. It pairs the full list with the saved frequently
 * used list, falling back to a built-in list of five entries that is itself written to settings.
 * submitExpressWithRefundAddress fetches return addresses first and creates the shipment only when
 * a default address exists. Both submit methods report into the same expressResult.
 */
package com.youzan.retail.trade.vm;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;
import android.util.Pair;

import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.trade.bo.ExpressCompanyBO;
import com.youzan.retail.trade.bo.ShipmentsExpressResultBO;
import com.youzan.retail.trade.exception.NoDefaultAddressException;
import com.youzan.retail.trade.service.RefundTask;
import com.youzan.retail.trade.service.ShipmentsTask;
import com.youzan.retail.trade.vo.RefundAddressListVO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class ShipmentsExpressVM extends BaseVM {

    private static final String TAG = ShipmentsExpressVM.class.getSimpleName();

    /**
     * Posted by loadCompanyOptions. The first element holds the saved frequently used companies
     * and the second the full list.
     */
    private MutableLiveData<LiveResult<Pair<List<ExpressCompanyBO.Company>, List<ExpressCompanyBO.Company>>>>
            companyPairsResult = new MutableLiveData<>();
    private MutableLiveData<LiveResult<ShipmentsExpressResultBO>> expressResult = new MutableLiveData<>();

    /**
     * A non-null cached list, even an empty one, is returned without a network call. Only null
     * from loadCachedCompanies, meaning no stored string or a parse error, triggers
     * fetchRemoteCompanies.
     */
    private Observable<List<ExpressCompanyBO.Company>> loadExpressCompanies() {
        List<ExpressCompanyBO.Company> companies = loadCachedCompanies();
        return (companies == null) ? fetchRemoteCompanies() : Observable.just(companies);
    }

    /**
     * 请求远端公司列表数据
     */
    private Observable<List<ExpressCompanyBO.Company>> fetchRemoteCompanies() {
        return new ShipmentsTask().getExpressCompanies()
                .doOnNext(new Action1<ExpressCompanyBO>() {
                    @Override
                    public void call(ExpressCompanyBO expressCompanyBO) {
                        // Stores the raw JSON of the response under settingExpressCompany before
                        // mapping, so the next loadCachedCompanies call can read it. Responses
                        // with null data are not cached.
                        if(expressCompanyBO != null && expressCompanyBO.data != null) {
                            RetailSettings.setValue(RetailSettings.settingExpressCompany, expressCompanyBO.getJsonData());
                        }
                    }
                })
                .map(new Func1<ExpressCompanyBO, List<ExpressCompanyBO.Company>>() {
                    @Override
                    public List<ExpressCompanyBO.Company> call(ExpressCompanyBO expressCompanyBO) {
                        List<ExpressCompanyBO.Company> companies = null;
                        // Turns each code-to-name entry of data into a Company. With a null
                        // response or null data the emitted list is null, and that null becomes
                        // the second element of the pair.
                        if(expressCompanyBO != null && !(expressCompanyBO.data == null)) {
                            Set<Map.Entry<String, String>> companyEntries = expressCompanyBO.data.entrySet();
                            companies = new ArrayList<>(companyEntries.size());
                            Iterator<Map.Entry<String, String>> iterator = companyEntries.iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<String, String> entry = iterator.next();
                                ExpressCompanyBO.Company company = new ExpressCompanyBO.Company();
                                company.code = entry.getKey();
                                company.name = entry.getValue();
                                companies.add(company);
                            }
                        }
                        return companies;
                    }
                });

    }

    /**
     * 加载本地缓存的公司列表
     */
    private List<ExpressCompanyBO.Company> loadCachedCompanies() {
        // Reads the JSON object written by fetchRemoteCompanies, in which each key is a company
        // code and each value its name.
        String jsonString = RetailSettings.getString(RetailSettings.settingExpressCompany);
        List<ExpressCompanyBO.Company> companies = null;
        if(!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                companies = new ArrayList<>(jsonObject.length());
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = jsonObject.getString(key);
                    ExpressCompanyBO.Company company = new ExpressCompanyBO.Company();
                    company.code = key;
                    company.name = value;
                    companies.add(company);
                }
            } catch (JSONException ignored) {
                // Any value that fails to parse discards the partly built list and returns null,
                // so loadExpressCompanies falls back to the remote request.
                companies = null;
            }
        }
        return companies;
    }

    /**
     * 加载缓存的设置
     * - 获取本地保存的常用快递公司，如果为空，使用默认列表
     */
    private List<ExpressCompanyBO.Company> loadSavedCompanies() {
        // Reads the JSON array of Company entries stored under settingExpressCompanyDefault, the
        // same key that defaultCompanies writes.
        String jsonString = RetailSettings.getString(RetailSettings.settingExpressCompanyDefault);
        List<ExpressCompanyBO.Company> companies = null;
        if (TextUtils.isEmpty(jsonString)) {
            companies = defaultCompanies();
        } else {
            try {
                JSONArray jsonArray = new JSONArray(jsonString);
                companies = new ArrayList<>();
                for(int i = 0; i < jsonArray.length(); i++) {
                    // Entries that Company.fromJson turns into null are skipped rather than
                    // failing the whole list.
                    ExpressCompanyBO.Company newCompany = ExpressCompanyBO.Company.fromJson(jsonArray.optString(i));
                    if(newCompany != null) {
                        companies.add(newCompany);
                    }
                }
            } catch (JSONException e) {
                // On a parse error, the entries read before the failure are kept. The check below
                // still swaps in the defaults if none were read.
                e.printStackTrace();
            }
            // A stored array that yields no usable company, such as "[]", is replaced by the
            // defaults, and defaultCompanies also overwrites the stored setting.
            if(companies == null || companies.isEmpty()) {
                companies = defaultCompanies();
            }
        }
        return companies;
    }

    /**
     * 默认的快递公司列表
     * 同时将该列表缓存到本地
     */
    private List<ExpressCompanyBO.Company> defaultCompanies() {
        // Builds five code and name pairs in a fixed order. Both the returned list and the saved
        // JSON array keep that same order.
        String codeSt = "1";
        String nameSt = "申通E物流";
        String codeZto = "3";
        String nameZto = "中通速递";
        String codeShunFeng = "7";
        String nameShunFeng = "顺丰速运";
        String codeYuntong = "4";
        String nameYuntong = "韵达快运";
        String codeYuanTong = "2";
        String nameYuanTong = "圆通速递";

        List<ExpressCompanyBO.Company> companies = new ArrayList<>(5);
        JSONArray jsonArray = new JSONArray();
        ExpressCompanyBO.Company company;

        company = new ExpressCompanyBO.Company();
        company.code = codeSt;
        company.name = nameSt;
        companies.add(company);
        jsonArray.put(company.toJson());

        company = new ExpressCompanyBO.Company();
        company.code = codeZto;
        company.name = nameZto;
        companies.add(company);
        jsonArray.put(company.toJson());

        company = new ExpressCompanyBO.Company();
        company.code = codeShunFeng;
        company.name = nameShunFeng;
        companies.add(company);
        jsonArray.put(company.toJson());

        company = new ExpressCompanyBO.Company();
        company.code = codeYuntong;
        company.name = nameYuntong;
        companies.add(company);
        jsonArray.put(company.toJson());

        company = new ExpressCompanyBO.Company();
        company.code = codeYuanTong;
        company.name = nameYuanTong;
        companies.add(company);
        jsonArray.put(company.toJson());

        // Persisting the defaults means the next loadSavedCompanies call reads them back from
        // settings instead of rebuilding them here.
        RetailSettings.setValue(RetailSettings.settingExpressCompanyDefault, jsonArray.toString());
        return companies;
    }

    public MutableLiveData<LiveResult<Pair<List<ExpressCompanyBO.Company>, List<ExpressCompanyBO.Company>>>> getCompanyPairsResult() {
        return companyPairsResult;
    }

    /**
     * Creates the shipment without checking for a return address, unlike
     * submitExpressWithRefundAddress, and posts into the same expressResult.
     */
    public void submitExpress(String orderNo, String itemIds) {
        subscriptions.add(new ShipmentsTask().createExpressShipments(orderNo, itemIds)
                .subscribe(new Subscriber<ShipmentsExpressResultBO>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        expressResult.postValue(LiveResult.failure(e));
                    }

                    @Override
                    public void onNext(ShipmentsExpressResultBO s) {
                        expressResult.postValue(LiveResult.success(s));
                    }
                }));
    }

    /**
     * 提交物流信息，提交前检查退货地址，当没有默认退货地址时
     * 回调{@link Subscriber#onError(Throwable)}方法，
     * 其中onError的Exception为
     * {@link com.youzan.retail.trade.exception.NoDefaultAddressException},
     * 如果地址存在，但是提交失败，也会走onError方法传递其他异常。
     * @param orderNo
     * @param useExpress
     * @param expressCode
     * @param expressNo
     * @param itemIds
     */
    public void submitExpressWithRefundAddress(final String orderNo,
                       final boolean useExpress,
                       final String expressCode,
                       final String expressNo,
                       final String itemIds) {

        // The shipment source sent with the shipment is always 0 here. useExpress from the caller
        // is passed as its own argument.
        final int source = 0;
        // getReturnAddressList runs first. The shipment request is created inside flatMap only
        // after the address list arrives, so no shipment is submitted when that lookup fails.
        Observable<ShipmentsExpressResultBO> result = new RefundTask().getReturnAddressList()
                .flatMap(new Func1<RefundAddressListVO, Observable<ShipmentsExpressResultBO>>() {
                    @Override
                    public Observable<ShipmentsExpressResultBO> call(RefundAddressListVO addressListVO) {
                        Observable<ShipmentsExpressResultBO> result;
                        // A null list, or one without a default address, produces
                        // NoDefaultAddressException as an error instead of a shipment request.
                        if(addressListVO != null && addressListVO.hasDefault()) {
                            result = new ShipmentsTask().createExpressShipmentsWithExpressNo(
                                    orderNo,
                                    useExpress,
                                    expressCode,
                                    expressNo,
                                    source,
                                    itemIds
                            );
                        } else {
                            result = Observable.<ShipmentsExpressResultBO>error(new NoDefaultAddressException());
                        }
                        return result;
                    }
                });


        // Errors from the address lookup, the missing default address and the shipment call all
        // arrive in onError and are posted as failures. Observers can tell them apart only by the
        // exception type.
        subscriptions.add(result.subscribe(new Subscriber<ShipmentsExpressResultBO>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                expressResult.postValue(LiveResult.failure(e));
            }

            @Override
            public void onNext(ShipmentsExpressResultBO s) {
                expressResult.postValue(LiveResult.success(s));
            }
        }));
    }

    public MutableLiveData<LiveResult<ShipmentsExpressResultBO>> getExpressResult() {
        return expressResult;
    }

    /**
     * The saved list is read inside map, after the full list has been emitted. A missing or empty
     * saved setting therefore writes the defaults at that point.
     */
    public void loadCompanyOptions() {
        subscriptions.add(loadExpressCompanies()
                .map(new Func1<List<ExpressCompanyBO.Company>, Pair<List<ExpressCompanyBO.Company>, List<ExpressCompanyBO.Company>>>() {
                    @Override
                    public Pair<List<ExpressCompanyBO.Company>, List<ExpressCompanyBO.Company>> call(List<ExpressCompanyBO.Company> allCompanies) {
                        List<ExpressCompanyBO.Company> savedCompanies = loadSavedCompanies();
                        return new Pair<>(savedCompanies, allCompanies);
                    }
                })
                .subscribe(new Subscriber<Pair<List<ExpressCompanyBO.Company>, List<ExpressCompanyBO.Company>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from fetchRemoteCompanies or from the mapping step are posted as
                        // a failure of the whole pair.
                        companyPairsResult.postValue(LiveResult.<Pair<List<ExpressCompanyBO.Company>, List<ExpressCompanyBO.Company>>>failure(e));
                    }

                    @Override
                    public void onNext(Pair<List<ExpressCompanyBO.Company>, List<ExpressCompanyBO.Company>> companies) {
                        companyPairsResult.postValue(LiveResult.success(companies));
                    }
                }));
    }
}
