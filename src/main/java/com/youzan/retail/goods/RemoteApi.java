/*
 * Static entry points exposed to other modules under their @Call names, each returning an
 * Observable. The keyword and point-goods searches go through the biz DAOs, the remote SKU search
 * and the lookup by ids go through the HTTP task classes. Every result except the category path
 * becomes a JSON string: per-item JSON from GoodsUtil joined by commas and wrapped in brackets, or
 * Gson output for the lookup by ids.
 */
package com.youzan.retail.goods;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.database.po.PointGoodsSKU;
import com.youzan.retail.common.database.po.SKU;
import com.youzan.retail.common.http.NetCarmenPaginatorDataResponse;
import com.youzan.retail.goods.dao.CategoryBizDao;
import com.youzan.retail.goods.dao.GoodsBizDao;
import com.youzan.retail.goods.dao.PointGoodsBizDao;
import com.youzan.retail.goods.http.dto.GoodsDTO;
import com.youzan.retail.goods.http.dto.GoodsSKUDTO;
import com.youzan.retail.goods.http.task.GoodsSKUTask;
import com.youzan.retail.goods.http.task.GoodsTask;
import com.youzan.retail.goods.utils.GoodsUtil;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Call;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class RemoteApi {

    private static final String TAG = RemoteApi.class.getSimpleName();

    /**
     * 判断当前店铺是否为指定的店铺
     */
    @Call("check_is_beikang_shop")
    public static Boolean checkIsBeiKangShop() {
        // A missing shop id gives false; otherwise the Long is unboxed for each comparison, so it
        // is matched by value against the two fixed ids.
        Long kdtId = RetailSettings.getLong(RetailSettings.kdtId);
        return kdtId != null && (kdtId == 448837 || kdtId == 40444557);
    }

    @Call
    public static Observable getCategoryStrByID(long categoryId) {
        return new CategoryBizDao().getCategoryPath(categoryId);
    }

    /**
     * 查询SKU
     */
    @Call("goods_search")
    public static Observable searchGoods(String keyword, final int pageNo, final int pageSize) {
        // Wrapping the keyword in just and flatMap defers the log line and the DAO query until the
        // caller subscribes.
        return Observable.just(keyword).flatMap(new Func1<String, Observable<String>>() {
            @Override
            public Observable<String> call(String key) {
                Log.info("RemoteApi", "searchGoods : search key = " + key);
                return new GoodsBizDao().listSkus(key, null, pageNo, pageSize, true)
                        .map(new Func1<List<SKU>, String>() {
                            @Override
                            public String call(List<SKU> list) {
                                // An empty page gives null rather than [], so callers must treat
                                // null as no results; two SKUs a and b give [a,b], where a and b
                                // are GoodsUtil's JSON for each.
                                if (list == null || list.isEmpty()) {
                                    return null;
                                }
                                StringBuilder sb = new StringBuilder();
                                for (SKU sku : list) {
                                    if (sb.length() == 0) {
                                        sb.append(GoodsUtil.buildSkuJson(sku));
                                    } else {
                                        sb.append(",").append(GoodsUtil.buildSkuJson(sku));
                                    }
                                }
                                return String.format("[%s]", sb.toString());
                            }
                        });
            }
        });
    }

    /**
     * 查询商品信息(远程查询)
     *
     * @param keyword  模糊搜索字段 匹配字段：商品名称 商品编码
     * @param catId    根据分类查询。未分类传0，或者null
     * @param pageNo   当前页
     * @param pageSize 一页显示的个数
     */
    @Call
    public static Observable searchGoods(String keyword, Long catId, int pageNo, int pageSize) {
        // Only filled filters go into the request map: an empty keyword and a null, zero or
        // negative catId are left out of the request.
        Map<String, Serializable> params = new HashMap<>();
        if (!TextUtils.isEmpty(keyword)) {
            params.put("name_or_sku_no", keyword);
        }
        if (null != catId && catId > 0) {
            // The id is sent as a one-element ArrayList because map values must be Serializable,
            // which ArrayList is and the List interface is not.
            ArrayList<Long> categoryId = new ArrayList<>(1);
            categoryId.add(catId);
            params.put("category_ids", categoryId);
        }

        params.put("page_size", pageSize);
        params.put("page_no", pageNo);
        ArrayList<Integer> attributes = new ArrayList<>();

        // 需要查询的商品属性类型
        attributes.add(1);
        attributes.add(3);
        attributes.add(4);
        params.put("attributes", attributes);
        return new GoodsSKUTask().querySkuPage(params)
                .map(new Func1<NetCarmenPaginatorDataResponse<GoodsSKUDTO>, String>() {
                    @Override
                    public String call(NetCarmenPaginatorDataResponse<GoodsSKUDTO> goodsSKUDTO) {
                        // A null response or item list yields null, but an empty item list yields
                        // []; null entries are skipped, so three items with one null give two
                        // comma-joined entries.
                        if (null == goodsSKUDTO || null == goodsSKUDTO.items) {
                            return null;
                        }

                        StringBuilder sb = new StringBuilder();
                        for (GoodsSKUDTO itemDao : goodsSKUDTO.items) {
                            if (null == itemDao) {
                                continue;
                            }
                            if (sb.length() == 0) {
                                sb.append(GoodsUtil.buildGoodsSkuJson(itemDao));
                            } else {
                                sb.append(",").append(GoodsUtil.buildGoodsSkuJson(itemDao));
                            }
                        }
                        return String.format("[%s]", sb.toString());
                    }
                });
    }

    /**
     * 根据商品ID获取商品详情
     */
    @Call("goods_search_by_ids")
    public static Observable searchGoodsByIds(@NonNull ArrayList<Long> goodsIds, int pageNo, int pageSize) {
        // The whole DTO list is serialized by a fresh Gson, so an empty list gives [] and a null
        // list gives the text null.
        return new GoodsTask().fetchGoodsByIds(goodsIds, pageNo, pageSize)
                .map(new Func1<List<GoodsDTO>, String>() {
                    @Override
                    public String call(List<GoodsDTO> goodsDTOs) {
                        return new Gson().toJson(goodsDTOs);
                    }
                });
    }

    @Call("point_goods_search")
    public static Observable searchPointGoods(final String keyword, int currentPage, int pageSize) {
        return new PointGoodsBizDao().listPointGoodsSkus(keyword, currentPage, pageSize)
                .map(new Func1<List<PointGoodsSKU>, String>() {
                    @Override
                    public String call(List<PointGoodsSKU> pointSkus) {
                        // Empty results are logged and returned as null before the points ratio is
                        // fetched.
                        if (pointSkus == null || pointSkus.isEmpty()) {
                            Log.warn(TAG, "point goods is empty.");
                            return null;
                        }
                        // The ratio is fetched from another module through the router by name,
                        // once per page, and passed to every SKU's JSON builder; a missing ratio
                        // turns the whole page into null.
                        Long num = (Long) Navigator.invokeMethod("get_points_ratio");
                        if (num == null) {
                            Log.warn(TAG, "积分兑换比例无效.");
                            return null;
                        }
                        StringBuilder sb = new StringBuilder();
                        for (PointGoodsSKU pointGoodsSKU : pointSkus) {
                            if (sb.length() == 0) {
                                sb.append(GoodsUtil.buildPointSkuJson(pointGoodsSKU, num));
                            } else {
                                sb.append(",").append(GoodsUtil.buildPointSkuJson(pointGoodsSKU, num));
                            }
                        }
                        return String.format("[%s]", sb.toString());
                    }
                });
    }
}
