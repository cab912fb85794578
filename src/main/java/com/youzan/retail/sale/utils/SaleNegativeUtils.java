/*
 * Checks the cart's goods against fresh stock data and splits problem items into two lists.
 * checkCartStock collects the goodsIds of the expanded cart and asks the router method
 * "goods_search_by_ids" for a JSON string. It then parses that string into GoodsStockDTOs.
 * fillStockInfo copies stock and display state onto the cart's GoodsSkuVO objects, and a loop then
 * sorts each item by sale status and stock. The cart items themselves are mutated as a side
 * effect.
 */
package com.youzan.retail.sale.utils;

import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youzan.retail.sale.http.dto.GoodsStockDTO;
import com.youzan.retail.sale.logic.ShoppingCart;
import com.youzan.retail.sale.vo.GoodsSkuVO;
import com.youzan.router.Navigator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class SaleNegativeUtils {
    public static Observable<Pair<List<GoodsSkuVO>, List<GoodsSkuVO>>> checkCartStock() {
        // Observable.just reads the cart once when checkCartStock is called, not at subscription.
        // The last map reads the cart again when the response arrives.
        return Observable.just(ShoppingCart.getInstance().getExpandedGoods())
                .map(new Func1<List<GoodsSkuVO>, List<Long>>() {
                    @Override
                    public List<Long> call(List<GoodsSkuVO> goodsSkuVOS) {
                        // Ids are not deduplicated, and entries with goodsId 0 are not filtered
                        // here. That filtering only happens later, in filterValidGoods.
                        ArrayList<Long> list = new ArrayList<>();
                        for (GoodsSkuVO vo : goodsSkuVOS) {
                            list.add(vo.goodsId);
                        }
                        return list;
                    }
                })
                .flatMap(new Func1<List<Long>, Observable<String>>() {
                    @Override
                    public Observable<String> call(List<Long> goodsIds) {
                        // The router returns a plain Object that is cast without a check. It must
                        // be an Observable emitting one JSON array string.
                        return (Observable<String>) Navigator.invokeMethod("goods_search_by_ids", goodsIds, 200, 1);
                    }
                })
                .map(new Func1<String, Pair<List<GoodsSkuVO>, List<GoodsSkuVO>>>() {
                    @Override
                    public Pair<List<GoodsSkuVO>, List<GoodsSkuVO>> call(String listStr) {
                        Type goodsListType = new TypeToken<List<GoodsStockDTO>>() {
                        }.getType();
                        // Gson yields null for a null or empty response, which leads to the null
                        // result below.
                        final List<GoodsStockDTO> goodsList = new Gson().fromJson(listStr, goodsListType);
                        if (goodsList != null && goodsList.size() > 0) {
                            final List<GoodsSkuVO> outList = new ArrayList<>();
                            final List<GoodsSkuVO> inList = new ArrayList<>();
                            List<GoodsSkuVO> list = ShoppingCart.getInstance().getExpandedGoods();
                            // This works on the freshly read cart, keeping only non-null items
                            // with a non-zero goodsId.
                            list = filterValidGoods(list);
                            // This must run before the loop, which reads the stockNum and
                            // isDisplay values it writes.
                            fillStockInfo(list, goodsList);
                            for (GoodsSkuVO vo : list) {
                                // Items with soldStatus 2 or isDisplay 0 go to the second list and
                                // are never stock-checked. Other items go to the first list only
                                // on a shortfall: stock 3 against amount 5 is listed, while stock
                                // 5 against amount 5 is not.
                                if ((vo.soldStatus == 2 || vo.isDisplay == 0)) {
                                    inList.add(vo);
                                } else if (vo.stockNum < vo.amount) {
                                    outList.add(vo);
                                }
                            }
                            // The first list holds the stock shortfalls and the second holds the
                            // sold-status or hidden items.
                            return new Pair<>(outList, inList);
                        }
                        // Subscribers get a null pair rather than an error when the response
                        // parses to nothing or to an empty list.
                        return null;
                    }
                });
    }

    private static List<GoodsSkuVO> filterValidGoods(List<GoodsSkuVO> input) {
        List<GoodsSkuVO> output = new ArrayList<>();
        if (input != null && input.size() > 0) {
            for (GoodsSkuVO vo : input) {
                if (vo != null && vo.goodsId != 0L) {
                    output.add(vo);
                }
            }
        }
        return output;
    }

    /**
     * Each cart item takes values from the first DTO with the same goodsId. An item with no match
     * keeps its previous stockNum and isDisplay.
     */
    private static void fillStockInfo(List<GoodsSkuVO> cartList, List<GoodsStockDTO> goodsList) {
        for (int i = 0; i < cartList.size(); i++) {
            final GoodsSkuVO vo = cartList.get(i);
            for (GoodsStockDTO dto : goodsList) {
                if (dto.goodsId == vo.goodsId) {
                    vo.stockNum = dto.totalStock;
                    vo.isDisplay = dto.isDisplay;
                    break;
                }
            }
        }
    }
}
