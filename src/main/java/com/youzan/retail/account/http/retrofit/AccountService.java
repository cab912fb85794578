/*
 * Retrofit interface for account endpoints, implemented by the proxy NetFactory builds. Three
 * paths are gateway API names that return a Carmen envelope. changepassword.json is relative to
 * whatever base URL AccountTask passes, and its reply is not enveloped. The form methods need
 * @FormUrlEncoded for @FieldMap, and Retrofit rejects a null key or value in that map.
 */
package com.youzan.retail.account.http.retrofit;

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.retail.account.bo.MultiStoreBO;
import com.youzan.retail.account.http.dto.AccountDTO;
import com.youzan.retail.account.http.response.ForgetPwdResponse;
import com.youzan.retail.account.http.response.UpadtaAccountInfoResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface AccountService {

    /**
     * 拉取账号信息
     */
    @POST("youzan.retail.shop.single.account/1.0.0/query")
    Observable<NetCarmenObjectResponse<AccountDTO>> queryAccount();

    /**
     * 修改账号信息
     */
    @FormUrlEncoded
    @POST("youzan.retail.shop.single.account/1.0.0/update")
    Observable<NetCarmenObjectResponse<UpadtaAccountInfoResponse>> updateAccountInfo(@FieldMap HashMap<String, String> map);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("changepassword.json")
    Observable<ForgetPwdResponse> changePassword(@FieldMap Map<String, String> params);

    /**
     * 获取多门店列表
     */
    @GET("youzan.retail.shop.single.multistore/1.0.0/query")
    Observable<NetCarmenObjectResponse<List<MultiStoreBO>>> queryMultiStores();
}
