/*
 * Exposes trade operations to other modules through router @Call entries: printing a sale receipt,
 * saving an offline order, and returning an order's items as barcode print JSON. printSaleOrder
 * reads orders whose number starts with "L", the prefix OrderCache gives offline orders, from the
 * local cache, and all other orders through TradeTask. It then patches the payment fields and
 * hands printing to the route named print_receipt. tradeDetail always fetches through TradeTask
 * and maps the items by pricing strategy.
 */
package com.youzan.retail.trade;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.youzan.cashier.support.model.PrintInfoList;
import com.youzan.retail.common.database.po.SaleOrderPO;
import com.youzan.retail.common.interfaces.PrintSaleContent;
import com.youzan.retail.trade.bo.BarCodePrintBO;
import com.youzan.retail.trade.bo.SaleOrderPO2VO;
import com.youzan.retail.trade.bo.TradePrinterBO;
import com.youzan.retail.trade.service.TradeTask;
import com.youzan.retail.trade.vo.OrderItemVO;
import com.youzan.retail.trade.vo.SaleOrderVO;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Call;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class RemoteApi {

    /**
     * realAmount and changeAmount replace the order's values only when positive, and payWayName
     * fills in only when the order has none. For example, realAmount 0 keeps the stored amount,
     * while realAmount 1500 replaces it.
     */
    @Call("trade_print_sale_order")
    public static Observable<List<Integer>> printSaleOrder(final String orderNo, final boolean printPreview,
                                                           final long realAmount, final long changeAmount,
                                                           final String payWayName) {

        // Order numbers starting with "L" are read from the local offline cache
        Observable<List<Integer>> task = Observable.just(orderNo != null && orderNo.startsWith("L"))
                .flatMap(new Func1<Boolean, Observable<SaleOrderVO>>() {
                    @Override
                    public Observable<SaleOrderVO> call(Boolean aBoolean) {
                        // aBoolean is true only for a non-null number starting with L, so a null
                        // number goes to TradeTask.
                        return aBoolean
                                ? OrderCache.getSaleOrder(orderNo).map(new Func1<SaleOrderPO, SaleOrderVO>() {
                            @Override
                            public SaleOrderVO call(SaleOrderPO po) {
                                // Converts the cached row with SaleOrderPO2VO; getSaleOrder emits
                                // null when no row matches, and that null is passed to the
                                // converter.
                                return new SaleOrderPO2VO().convert(po);
                            }
                        })
                                : new TradeTask().getSaleOrder(orderNo);

                    }
                })
                .flatMap(new Func1<SaleOrderVO, Observable<List<Integer>>>() {
                    @Override
                    public Observable<List<Integer>> call(SaleOrderVO saleOrderVO) {
                        Observable<List<Integer>> task = null;
                        final SaleOrderVO vo = saleOrderVO;
                        // A null order skips the overrides, but the print route is still invoked.
                        if (vo != null) {
                            if (realAmount > 0) {
                                vo.realAmount = realAmount;
                            }

                            if (changeAmount > 0) {
                                vo.changeAmount = changeAmount;
                            }

                            if (TextUtils.isEmpty(vo.payWayName)) {
                                vo.payWayName = payWayName;
                            }
                        }
                        // The receipt content is built lazily: TradePrinterBO runs only when the
                        // print route calls getPrintInfoList, and it uses vo after the overrides
                        // above. The cast assumes the route returns an Observable.
                        task = (Observable<List<Integer>>) Navigator.invokeMethod("print_receipt", new PrintSaleContent() {
                            @Override
                            public List<PrintInfoList> getPrintInfoList() {
                                return TradePrinterBO.getPrintContent(vo);
                            }
                        }, printPreview);

                        return task;
                    }
                });

        return task;
    }

    /**
     * Delegates to OrderCache.saveOfflineOrder, so the emitted string is the new local order
     * number.
     */
    @Call("offline_order")
    public static Observable<String> saveOfflineOrder(String jsonVo) {
        return OrderCache.saveOfflineOrder(jsonVo);
    }

    @Call("trade_detail")
    public static Observable<String> tradeDetail(final String orderNo) {
        return new TradeTask().getSaleOrder(orderNo)
                .map(new Func1<SaleOrderVO, String>() {
                    @Override
                    public String call(SaleOrderVO saleOrderVO) {
                        // Defaults to an empty JSON array when the order or its item list is null
                        // or empty.
                        String ret = "[]";
                        if (saleOrderVO != null
                                && saleOrderVO.orderItemInfos != null
                                && !saleOrderVO.orderItemInfos.isEmpty()) {
                            List<BarCodePrintBO> bars = new ArrayList<>();
                            for (OrderItemVO item : saleOrderVO.orderItemInfos) {
                                if (item != null) {
                                    // Strategy 0 passes salePrice and item.amount; strategy 10
                                    // passes realPrice and a fixed 1L in that slot; null items and
                                    // items with any other strategy are skipped. For example, two
                                    // items with strategies 0 and 20 yield a one-element array.
                                    if (item.pricingStrategy == 0) {
                                        BarCodePrintBO bo = new BarCodePrintBO(item.salePrice, item.goodsId, item.pricingStrategy,
                                                item.amount, item.salePrice, item.skuNo, item.specifications, item.productName,
                                                item.unit, item.weight, orderNo);
                                        bars.add(bo);
                                    } else if (item.pricingStrategy == 10) {
                                        BarCodePrintBO bo = new BarCodePrintBO(item.realPrice, item.goodsId, item.pricingStrategy, 1L,
                                                item.realPrice, item.skuNo, item.specifications, item.productName,
                                                item.unit, item.weight, orderNo);
                                        bars.add(bo);
                                    }
                                }
                            }
                            // If every item was skipped, this still serialises to [].
                            ret = new Gson().toJson(bars);
                        }
                        return ret;
                    }
                });
    }

}
