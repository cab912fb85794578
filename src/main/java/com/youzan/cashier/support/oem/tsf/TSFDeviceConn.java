package com.youzan.cashier.support.oem.tsf;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The cloud print service of the Wi-Fi receipt printers: print a text, ask a printer's state.
 */
public interface TSFDeviceConn {
    /**
     * print returns a Call for the caller to run. queryState returns an Observable, which needs
     * Retrofit's RxJava call adapter.
     */
    @FormUrlEncoded
    @POST("addOrder")
    Call<TSFDeviceResp> print(@Field("deviceNo") String deviceNo, @Field("key") String key,
                              @Field("printContent") String printContent, @Field("times") int times);

    @FormUrlEncoded
    @POST("queryPrinterStatus")
    Observable<TSFDeviceResp> queryState(@Field("deviceNo") String deviceNo, @Field("key") String key);
}
