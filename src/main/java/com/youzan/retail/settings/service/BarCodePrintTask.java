/*
 * Wraps BarCodePrintService for the label settings screens and for callers reached through @Call
 * routes. Instance methods fill in fixed type ids and unwrap the response envelope. The two static
 * methods read the printer and template saved earlier in RetailSettings as JSON.
 * barCodePrinterState turns a link test into a message, which is empty when the test returns true.
 * printBarCode turns the print result into true or false. Each call gets a service from
 * NetFactory, and the class has no fields.
 */
package com.youzan.retail.settings.service;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.http.NetFactory;
import com.youzan.retail.common.http.transformer.NetCarmenObjectTransformer;
import com.youzan.retail.settings.vo.BarCodePrinterVO;
import com.youzan.retail.settings.vo.BarCodeQRCodeVO;
import com.youzan.retail.settings.vo.BarCodeTemplateVO;
import com.youzan.router.annotation.Call;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class BarCodePrintTask {

    public Observable<BarCodeQRCodeVO> queryShopInfo() {
        return NetFactory.createService(BarCodePrintService.class)
                .queryShopInfo()
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * The type, equipment type and status filters are constants and the page size is fixed at 99,
     * so only pageNo varies.
     */
    public Observable<BarCodePrinterVO> queryPrinterPage(int pageNo) {
        return NetFactory.createService(BarCodePrintService.class)
                .queryPrinters(1001, 1001001, 1, pageNo, 99)
                .compose(new NetCarmenObjectTransformer<>());
    }

    public Observable<Boolean> updateTemplate(int subTypeId,
            int sizeId,
            int showDate,
            String quickMark,
            String quickMarkName,
            String name,
            String bottomRemark,
            int id) {
        // top_remark is null, so Retrofit omits it, and template_type_id is 0. The arguments
        // follow the service order, with quickMarkName before name.
        return NetFactory.createService(BarCodePrintService.class)
                .updateTemplate(null, 0, subTypeId, sizeId, showDate, quickMark, quickMarkName, name, bottomRemark, id)
                .compose(new NetCarmenObjectTransformer<>());
    }

    public Observable<Integer> createTemplate(String topRemark,
            int subTypeId,
            int sizeId,
            int showDate,
            String quickMark,
            String name,
            String quickMarkName,
            String bottomRemark) {
        // Cuts the bottom remark to its first 10 characters; for example, a 12-character remark
        // keeps indexes 0 to 9. A null remark is sent as is.
        if (bottomRemark != null && bottomRemark.length() > 10) {
            bottomRemark = bottomRemark.substring(0, 10);
        }
        return NetFactory.createService(BarCodePrintService.class)
                .createTemplate(topRemark, 0, subTypeId, sizeId, showDate, quickMark, name, quickMarkName, bottomRemark)
                .compose(new NetCarmenObjectTransformer<>());
    }

    public Observable<List<BarCodeTemplateVO>> queryTemplateList(int subTypeId) {
        // Uses template type 0, the same value that create and update send.
        return NetFactory.createService(BarCodePrintService.class)
                .queryTemplates(0, subTypeId)
                .compose(new NetCarmenObjectTransformer<>());
    }

    @Call("printer_state")
    public static Observable<String> barCodePrinterState() {
        String selectedPrinterJson = RetailSettings.getString(RetailSettings.selectedBarCodePrinter);
        // Nothing saved: the setup message is returned without any network call.
        if (TextUtils.isEmpty(selectedPrinterJson)) {
            return Observable.just("未配置标签打印机，请去“设置-标签设置”选择标签打印机");
        }
        BarCodePrinterVO.BarCodePrinterItem item = null;
        try {
            // Malformed JSON is logged and leaves item null, which falls through to the same setup
            // message.
            item = new Gson().fromJson(selectedPrinterJson, BarCodePrinterVO.BarCodePrinterItem.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (item == null) {
            return Observable.just("未配置标签打印机，请去“设置-标签设置”选择标签打印机");
        }
        return NetFactory.createService(BarCodePrintService.class)
                .testPrinterLink(item.peripheralTypeId, item.equipmentTypeId, item.equipmentNumber, item.equipmentKey)
                .compose(new NetCarmenObjectTransformer<>())
                .map(new Func1<Boolean, String>() {
                    @Override
                    public String call(Boolean aBoolean) {
                        // Null and false both map to the generic failure text, so callers can only
                        // tell empty from non-empty.
                        if (aBoolean != null && aBoolean) {
                            return "";
                        }
                        return "其他异常";
                    }
                });
    }

    @Call("print_bar_code")
    public static Observable<Boolean> printBarCode(String product_params) {
        int peripheralId;
        int labelId;
        // A missing setting makes Gson return null for the null string, and the field read below
        // then throws. That exception, or a parse error, is caught, and false is emitted with no
        // print request.
        try {
            String selectedBarCodePrinter = RetailSettings.getString(RetailSettings.selectedBarCodePrinter);
            BarCodePrinterVO.BarCodePrinterItem barCodePrinterItem = new Gson().fromJson(selectedBarCodePrinter, BarCodePrinterVO.BarCodePrinterItem.class);
            peripheralId = barCodePrinterItem.id;

            String selectedTemplateString = RetailSettings.getString(RetailSettings.selectedBarCodeTemplate);
            BarCodeTemplateVO barCodeTemplateVO = new Gson().fromJson(selectedTemplateString, BarCodeTemplateVO.class);
            labelId = barCodeTemplateVO.id;
        } catch (Exception e) {
            e.printStackTrace();
            return Observable.just(false);
        }

        // product_params is passed on unchanged as a query value.
        return NetFactory.createService(BarCodePrintService.class)
                .printLabel(labelId, peripheralId, product_params)
                .compose(new NetCarmenObjectTransformer<>())
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String printMsgId) {
                        // 返回非空即视为打印成功
                        return !TextUtils.isEmpty(printMsgId);
                    }
                });
    }
}
