/*
 * Declares the Retrofit endpoints for label printing: shop info for the QR code, template list,
 * create and update, the bound printer page, printing one label, and a printer link test. Every
 * method here is a POST whose arguments travel as URL query parameters, not as a form body. Each
 * returns an RxJava Observable of the response envelope, which BarCodePrintTask unwraps to its
 * payload. createTemplate and updateTemplate take name and quick_mark_name in opposite positions,
 * so callers must match arguments by position with care.
 */
package com.youzan.retail.settings.service;

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import com.youzan.retail.settings.vo.BarCodePrinterVO;
import com.youzan.retail.settings.vo.BarCodeQRCodeVO;
import com.youzan.retail.settings.vo.BarCodeTemplateVO;

import java.util.List;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface BarCodePrintService {
    /**
     * 查询店铺信息
     *
     * @return QRCodeVO
     */
    @POST("youzan.retail.shop.single.info.mp/1.0.0/query")
    Observable<NetCarmenObjectResponse<BarCodeQRCodeVO>> queryShopInfo();

    /**
     * 查询模板列表
     *
     * @param subTypeId 模板子类型id
     */
    @POST("youzan.retail.peripheral.template/1.0.0/querylist")
    Observable<NetCarmenObjectResponse<List<BarCodeTemplateVO>>> queryTemplates(@Query("template_type_id") int typeId,
            @Query("sub_type_id") int subTypeId);

    /**
     * 获得绑定的打印机列表
     */
    @POST("youzan.retail.peripheral.equipment/1.0.0/querypage")
    Observable<NetCarmenObjectResponse<BarCodePrinterVO>> queryPrinters(@Query("peripheral_type_id") int typeId,
            @Query("equipment_type_id") int equipmentTypeId,
            @Query("status") int status,
            @Query("page_no") int pageNo,
            @Query("page_size") int pageSize);

    /**
     * 创建模板
     */
    @POST("youzan.retail.peripheral.template/1.0.0/create")
    Observable<NetCarmenObjectResponse<Integer>> createTemplate(@Query("top_remark") String topRemark,
            @Query("template_type_id") int typeId,
            @Query("sub_type_id") int subTypeId,
            @Query("size_id") int sizeId,
            @Query("show_date") int showDate,
            @Query("quick_mark") String quickMark,
            @Query("name") String name,
            @Query("quick_mark_name") String quickMarkName,
            @Query("bottom_remark") String bottomRemark);

    /**
     * 更新模板
     */
    @POST("youzan.retail.peripheral.template/1.0.0/update")
    Observable<NetCarmenObjectResponse<Boolean>> updateTemplate(@Query("top_remark") String topRemark,
            @Query("template_type_id") int typeId,
            @Query("sub_type_id") int subTypeId,
            @Query("size_id") int sizeId,
            @Query("show_date") int showDate,
            @Query("quick_mark") String quickMark,
            @Query("quick_mark_name") String quickMarkName,
            @Query("name") String name,
            @Query("bottom_remark") String bottomRemark,
            @Query("id") int id);

    /**
     * 打印一个商品信息
     *
     * @param templateId    模板id
     * @param peripheral_id 外设id
     */
    @POST("youzan.retail.peripheral.equipment/1.0.0/print")
    Observable<NetCarmenObjectResponse<String>> printLabel(@Query("template_id") int templateId,
            @Query("peripheral_id") int peripheral_id,
            @Query("product_params") String product_params);

    /**
     * 测试打印机链接情况
     *
     * @param peripheral_type_id 外设类型
     * @param equipment_type_id  设备类型
     * @param equipment_number   设备编号
     * @param equipment_key      设备密钥
     */
    @POST("youzan.retail.peripheral.equipment/1.0.0/linktest")
    Observable<NetCarmenObjectResponse<Boolean>> testPrinterLink(@Query("peripheral_type_id") int peripheral_type_id,
            @Query("equipment_type_id") int equipment_type_id,
            @Query("equipment_number") String equipment_number,
            @Query("equipment_key") String equipment_key);
}
