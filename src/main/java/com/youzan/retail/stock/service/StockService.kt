/*
 * Declares the Retrofit endpoints for the stock module: SKU stock and return-order searches,
 * summary counts, creating stock-in, return, stock-check and stock-out documents, and vendor
 * search, create, update and delete. Each method POSTs a form-encoded body to a path relative to
 * the base URL set in stockService(). Each returns an Observable that runs the call when
 * subscribed and emits the parsed envelope. Named fields passed as null are left out of the body,
 * so the defaults decide which filters are sent.
 */
package com.youzan.retail.stock.service

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse
import com.youzan.retail.common.http.v2.NetCarmenObjectResponseV2
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import java.util.HashMap

/**
 * Retrofit builds the implementation from these annotations at runtime; the default arguments
 * apply only to Kotlin callers, and Java callers must pass every argument.
 */
interface StockService {
    @FormUrlEncoded
    @POST("youzan.retail.product.search.sku.api/1.0.0/search")
    fun stockList(@Field("sort_type") sortType: Int? = 1,
                  @Field("sort_name") sortName: String? = null,
                  @Field("page_size") pageSize: Int = 20,
                  @Field("page_no") pageNo: Int = 1,
                  @Field("name_or_sku_no") nameOrSkuNo: String? = null,
                  @Field("is_es_force_model") isEsForceModel: Boolean? = true,
                  @Field("is_negative") isNegative: Boolean? = false,
                  @Field("is_low_warning") isLowWarning: Boolean? = false,
                  @FieldMap attributes: HashMap<String, List<Int>> = hashMapOf("attributes" to listOf(1, 2, 3))):
            Observable<NetCarmenObjectResponse<StockPageResponse<StockItemDTO>>>

    /**
     * Paged return-order search with page_size 20 and page_no 1 by default; each text filter is
     * sent only when non-null, so a bare call asks for the first 20 return orders with no filter.
     */
    @FormUrlEncoded
    @POST("youzan.retail.product.search.returnorder.api/1.0.0/search")
    fun refundOrderList(@Field("sku_no") skuNo: String? = null,
                        @Field("sku_name") skuName: String? = null,
                        @Field("page_size") pageSize: Int = 20,
                        @Field("page_no") pageNo: Int = 1,
                        @Field("refund_order_no") refundOrderNo: String? = null,
                        @Field("name_or_sku_no") nameOrSkuNo: String? = null):
            Observable<NetCarmenObjectResponse<StockPageResponse<RefundOrderDTO>>>

    /**
     * Fetches the counts read into StockSummeryDTO; by default the whole body is the single
     * biz_stats entry mapped to the list 1, 2, 3.
     */
    @FormUrlEncoded
    @POST("youzan.retail.product.search.stat.stock/1.0.0/count")
    fun stockSummeryCount(@FieldMap params: HashMap<String, List<Int>> =
                                  hashMapOf("biz_stats" to
                                          listOf(1,
                                                  2,
                                                  3))):
            Observable<NetCarmenObjectResponse<StockSummeryDTO>>

    /**
     * No argument has a default, so each must be passed, though null ones are still omitted.
     * Unlike the other create calls, the envelope is the V2 type, which carries a
     * ProcurementAddErrorResponse error part beside the String result.
     */
    @FormUrlEncoded
    @POST("youzan.retail.stock.biz.stockin.api/1.0.0/create")
    fun createStockIn(@FieldMap params: HashMap<String, String>,
                      @Field("vendor_name") vendor_name: String?,
                      @Field("vendor_id") vendor_id: Long?,
                      @Field("remark") remark: String?,
                      @Field("idempotent_no") idempotent_no: String?,
                      @Field("business_time") business_time: String?):
            Observable<NetCarmenObjectResponseV2<String, ProcurementAddErrorResponse>>

    /**
     * The body always holds the params entries and is_need_pd, which is false unless given;
     * remark, idempotent_no and business_time are dropped while null.
     */
    @FormUrlEncoded
    @POST("youzan.retail.stock.biz.stockreturn.api/1.0.0/create")
    fun createRefund(@FieldMap params: HashMap<String, String>,
                     @Field("is_need_pd") is_need_pd: Boolean? = false,
                     @Field("remark") remark: String? = null,
                     @Field("idempotent_no") idempotent_no: String? = null,
                     @Field("business_time") business_time: String? = null):
            Observable<NetCarmenObjectResponse<String>>

    /**
     * As with createStockIn, every named field must be passed, and is_finish is sent only when
     * non-null.
     */
    @FormUrlEncoded
    @POST("youzan.retail.stock.biz.stockcheck.api/1.0.0/create")
    fun createStockCheck(@FieldMap params: HashMap<String, String>,
                         @Field("remark") remark: String?,
                         @Field("is_finish") is_finish: Boolean?,
                         @Field("idempotent_no") idempotent_no: String?,
                         @Field("business_time") business_time: String?):
            Observable<NetCarmenObjectResponse<String>>

    /**
     * All five named fields default to null, so a call that passes only params sends just the
     * map's entries.
     */
    @FormUrlEncoded
    @POST("youzan.retail.stock.biz.stockout.api/1.0.0/create")
    fun createStockOut(@FieldMap params: HashMap<String, String>,
                       @Field("remark") remark: String? = null,
                       @Field("relation_order_no") relation_order_no: String? = null,
                       @Field("idempotent_no") idempotent_no: String? = null,
                       @Field("business_time") business_time: String? = null,
                       @Field("stock_out_type") stock_out_type: Int? = null):
            Observable<NetCarmenObjectResponse<String>>

    /**
     *供应商服务相关
     */

    @FormUrlEncoded
    @POST("youzan.retail.stock.biz.vendor.api/1.0.0/search")
    fun vendorList(@Field("page_size") pageSize: Int = 20,
                   @Field("page_no") pageNo: Int = 1,
                   @Field("name_or_phone") nameOrPhone: String? = null,
                   @Field("name") name: String? = null,
                   @Field("only_enable") onlyEnable: Boolean? = null):
            Observable<NetCarmenObjectResponse<StockPageResponse<StockVendorDTO>>>

    /**
     * 创建供应商
     */
    @FormUrlEncoded
    @POST("youzan.retail.stock.biz.vendor.api/1.0.0/create")
    fun createVendor(@Field("wei_xin") weiXin: String?,
                     @Field("status") status: Int?,
                     @Field("sno") sNo: String?,
                     @Field("remark") remark: String?,
                     @Field("qq") qq: String?,
                     @Field("phone") phone: String?,
                     @Field("name") name: String?,
                     @Field("fax") fax: String?,
                     @Field("email") email: String?,
                     @Field("contacts_phone") contactsPhone: String?,
                     @Field("contacts") contacts: String?,
                     @Field("address") address: String?):
            Observable<NetCarmenObjectResponse<StockVendorDTO>>

    /**
     * vendor_id is the only required field; any other field passed as null is absent from the
     * request rather than sent empty.
     */
    @FormUrlEncoded
    @POST("youzan.retail.stock.biz.vendor.api/1.0.0/update")
    fun updateVendor(@Field("vendor_id") vendorId: Long,
                     @Field("wei_xin") weiXin: String?,
                     @Field("status") status: Int?,
                     @Field("sno") sNo: String?,
                     @Field("remark") remark: String?,
                     @Field("qq") qq: String?,
                     @Field("phone") phone: String?,
                     @Field("name") name: String?,
                     @Field("fax") fax: String?,
                     @Field("email") email: String?,
                     @Field("contacts_phone") contactsPhone: String?,
                     @Field("contacts") contacts: String?,
                     @Field("address") address: String?):
            Observable<NetCarmenObjectResponse<Any>>

    /**
     * The body holds only vendor_id, and the result payload is untyped.
     */
    @FormUrlEncoded
    @POST("youzan.retail.stock.biz.vendor.api/1.0.0/delete")
    fun deleteVendor(@Field("vendor_id") vendorId: Long):
            Observable<NetCarmenObjectResponse<Any>>

}
