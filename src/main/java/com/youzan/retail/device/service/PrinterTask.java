/*
 * Fetches the sales template for a type: a Retrofit PrinterService proxy from NetFactory sends the
 * form-encoded request, and the transformer turns the wrapped NetCarmenObjectResponse into a
 * stream of the SaleTemplateBO itself.
 */
package com.youzan.retail.device.service;

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.retail.common.http.NetFactory;
import com.youzan.retail.common.http.transformer.NetCarmenObjectTransformer;
import com.youzan.retail.device.bo.SaleTemplateBO;
import com.youzan.retail.device.service.retrofit.PrinterService;

import rx.Observable;

public class PrinterTask {

    /**
     * 按类型查询销售模板
     */
    public Observable<SaleTemplateBO> findSaleTemplate(int type) {
        return NetFactory.createService(PrinterService.class)
                .findSaleTemplate(type)
                .compose(new NetCarmenObjectTransformer<NetCarmenObjectResponse<SaleTemplateBO>, SaleTemplateBO>());
    }
}
