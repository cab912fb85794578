/*
 * Exposes shop operations to the router under string keys. Three calls start a ShopTask request
 * and use Gson to map the emitted response object to a JSON string, so callers receive plain text
 * rather than response types. The fourth call checks the current user's roles synchronously. Each
 * request call builds its own ShopTask and Gson instance.
 */
package com.youzan.retail.shop;

import com.google.gson.Gson;
import com.youzan.retail.common.base.utils.RoleUtil;
import com.youzan.retail.shop.service.ShopTask;
import com.youzan.retail.shop.service.response.CheckShopNameResponse;
import com.youzan.router.annotation.Call;

import rx.Observable;
import rx.functions.Func1;

public class RemoteApi {

    @Call("check_shop_name")
    public static Observable<String> checkShopName(String name) {
        return new ShopTask()
                .checkShopName(name)
                .map(new Func1<CheckShopNameResponse, String>() {
                    @Override
                    public String call(CheckShopNameResponse rsp) {
                        return new Gson().toJson(rsp);
                    }
                });
    }

    /**
     * The response type here is Object, so Gson serialises whatever runtime type the task emits.
     */
    @Call("//shop/verification_ticket")
    public static Observable<String> getVerificationTicket(String storeId, String phone) {
        return new ShopTask()
                .printVerificationTicket(storeId, phone)
                .map(new Func1<Object, String>() {
                    @Override
                    public String call(Object rsp) {
                        return new Gson().toJson(rsp);
                    }
                });
    }

    /**
     * True when the user holds any one of role ids 1, 8, 2 or 18. The checks stop at the first
     * match.
     */
    @Call("shop_role_is_message_above")
    public static boolean roleIsMessageAbove() {
        return RoleUtil.hasRole(1)
                || RoleUtil.hasRole(8)
                || RoleUtil.hasRole(2)
                || RoleUtil.hasRole(18);
    }

    @Call("//shop/template_query")
    public static Observable<String> templateQuery(String templateId) {
        return new ShopTask()
                .queryTemplate(templateId)
                .map(new Func1<Object, String>() {
                         @Override
                         public String call(Object response) {
                             return new Gson().toJson(response);
                         }
                     }
                );
    }
}
