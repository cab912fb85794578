/*
 * Exposes sale-module state to other modules as static router calls keyed by their @Call names.
 * Answers come back as plain values, Observables or JSON strings, with an empty string or null
 * meaning the data is not there yet. pull_points_ratio fetches the points settings and caches them
 * in SaleProcessor, which get_points_ratio then reads.
 */
package com.youzan.retail.sale;

import com.google.gson.Gson;
import com.youzan.retail.common.database.po.Bale;
import com.youzan.retail.sale.bo.SaleMemberBo;
import com.youzan.retail.sale.dao.BaleBizDao;
import com.youzan.retail.sale.http.dto.PointsSettingsDTO;
import com.youzan.retail.sale.http.task.SaleTask;
import com.youzan.retail.sale.logic.SaleProcessor;
import com.youzan.retail.sale.logic.ShoppingCart;
import com.youzan.router.annotation.Call;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class RemoteApi {

    @Call("get_bale_activities")
    public static Observable<List<Bale>> getBaleActivitySum() {
        return BaleBizDao.listBales(-1, -1);
    }

    @Call("get_cart_member_info")
    public static String getCartMemberInfo() {
        SaleMemberBo member = SaleProcessor.getInstance().getMember();
        // Returns an empty string, not null, when the cart has no member, so callers test for
        // emptiness before parsing.
        return member == null ? "" : new Gson().toJson(member);
    }

    @Call("get_points_ratio")
    public static Long getPointsRatio() {
        PointsSettingsDTO settings = SaleProcessor.getInstance().getPointsSettings();
        // Null until points settings have been cached, for example by pullPointsSettings.
        return settings == null ? null : settings.ratio;
    }

    @Call("is_shopping_cart_locked")
    public static boolean isShoppingCartLocked() {
        return ShoppingCart.getInstance().isLocked();
    }

    @Call("pull_points_ratio")
    public static Observable<String> pullPointsSettings() {
        return new SaleTask().getPointsSettings().map(new Func1<PointsSettingsDTO, String>() {
            @Override
            public String call(PointsSettingsDTO settings) {
                // Caches each fetched value before turning it into JSON, so getPointsRatio can see
                // it once this emission has passed.
                SaleProcessor.getInstance().setPointsSettings(settings);
                return new Gson().toJson(settings);
            }
        });
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
