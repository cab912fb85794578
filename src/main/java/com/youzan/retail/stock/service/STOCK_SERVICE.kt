/*
 * Wraps the stockService endpoints as RxJava Observables for the stock summary, stock and vendor
 * paging, vendor edits, refund lists, and the creation of stock-in, stock-out, return and check
 * orders. Each method calls one endpoint and composes a transformer that unwraps the
 * NetCarmenObjectResponse into the payload type; createStockIn alone uses the V2 transformer. For
 * the create calls, the shared Gson serializes each item list to JSON and sends it in a map under
 * a single key. Stock pages are also post-processed to fill in each item's first image URL.
 */
package com.youzan.retail.stock.service

import com.google.gson.Gson
import com.youzan.mobile.zannet.response.NetCarmenObjectResponse
import com.youzan.retail.common.http.transformer.NetCarmenObjectTransformer
import com.youzan.retail.common.http.v2.transformer.NetCarmenObjectTransformerV2
import com.youzan.retail.stock.bus.ReturnOutReasonBus
import com.youzan.retail.stock.parsePhotoUrls
import io.reactivex.Observable

object STOCK_SERVICE {
    /**
     * One service instance and one Gson are held for the object's lifetime and shared across all
     * calls.
     */
    private val stockService = stockService()
    private val gson = Gson()

    /**
     * This is a generic factory, so each call site lets Kotlin infer T from the expected
     * Observable type; useResponse is passed through unchanged.
     */
    private fun <T : Any?> createTransformer(useResponse: Boolean = false): NetCarmenObjectTransformer<NetCarmenObjectResponse<T>, T> {
        return NetCarmenObjectTransformer(useResponse)
    }

    /**
     * This variant fixes the payload to StockPageResponse<T>, so the map in loadStockDataByPage
     * sees typed items.
     */
    private fun <T : Any?> createPageTransformer(useResponse: Boolean = false): NetCarmenObjectTransformer<NetCarmenObjectResponse<StockPageResponse<T>>, StockPageResponse<T>> {
        return NetCarmenObjectTransformer(useResponse)
    }

    fun getStockSummary(): Observable<StockSummeryDTO> {
        return stockService.stockSummeryCount().compose(createTransformer())
    }

    fun getVendorPage(pageNo: Int, pageSize: Int, keyword: String?): Observable<StockPageResponse<StockVendorDTO>> {
        // vendorList takes pageSize before pageNo, the reverse of this method's parameter order.
        return stockService.vendorList(pageSize, pageNo, keyword).compose(createTransformer())
    }

    /**
     * keyword takes priority over skuNo: keyword "milk" with skuNo "A1" searches "milk", a null
     * keyword searches "A1", and both null sends null.
     */
    fun loadStockDataByPage(pageNo: Int,
                            pageSize: Int,
                            keyword: String?,
                            categoryId: Int?,
                            skuNo: String?,
                            isLowWarning: Boolean?,
                            isNegative: Boolean?): Observable<StockPageResponse<StockItemDTO>> {
        // The search takes one name-or-SKU field and the low-warning and negative filters; the
        // category has no field in StockService.stockList.
        return stockService.stockList(pageSize = pageSize,
                                      pageNo = pageNo,
                                      nameOrSkuNo = keyword ?: skuNo,
                                      isNegative = isNegative,
                                      isLowWarning = isLowWarning)
                .compose(createPageTransformer())
                .map {
                    // items is nullable, so a page without items passes through untouched; each
                    // item gets its first parsed photo URL, or null when parsing yields nothing.
                    it.items?.forEach {
                        it.firstImgUrl = parsePhotoUrls(it.photoUrl)?.firstOrNull()?.url
                    }
                    it
                }
    }

    fun deleteVendor(vendorId: Long): Observable<Any> {
        // Delete and update pass useResponse = true and expose the payload only as Any.
        return stockService.deleteVendor(vendorId).compose(createTransformer<Any>(true))
    }

    fun createVendor(vendor: StockVendorDTO): Observable<StockVendorDTO> {
        return stockService.createVendor(vendor.weiXin, vendor.status, vendor.sno, vendor.remark, vendor.qq,
                                         vendor.phone, vendor.name, vendor.fax, vendor.email, vendor.contactsPhone,
                                         vendor.contacts, vendor.address).compose(createTransformer(false))
    }

    /**
     * Vendor name and id are sent as null when dto is null; the items travel as one JSON string
     * under "stock_in_order_items".
     */
    fun createStockIn(dto: StockVendorDTO?, sourceNo: String?, businessTime: String, stockInList: List<StockInOrderItemDTO>, idempotent_no: String): Observable<String> {
        return stockService.createStockIn(hashMapOf("stock_in_order_items" to gson.toJson(stockInList)), dto?.name,
                                          dto?.vendorId, sourceNo, idempotent_no, businessTime)
                .compose(NetCarmenObjectTransformerV2())
    }

    fun getRefundOrderPage(keyword: String?): Observable<StockPageResponse<RefundOrderDTO>> {
        return stockService.refundOrderList(refundOrderNo = keyword).compose(createTransformer())
    }

    /**
     * reason.reasonCode becomes stock_out_type, and createTime is sent as business_time.
     */
    fun createStockOut(outList: List<StockOutOrderItemCreateDTO>, reason: ReturnOutReasonBus.StockOutReason, createTime: String, remark: String?, idempotent_no: String): Observable<String> {
        return stockService.createStockOut(hashMapOf("stock_out_order_items" to gson.toJson(outList)), remark,
                                           idempotent_no = idempotent_no, business_time = createTime,
                                           stock_out_type = reason.reasonCode).compose(createTransformer())
    }

    fun createStockReturn(refundGoodsList: List<com.youzan.retail.stock.service.StockReturnOrderItemsDTO>, remark: String?, idempotent_no: String): Observable<String> {
        return stockService.createRefund(hashMapOf("stock_return_order_items" to gson.toJson(refundGoodsList)),
                                         remark = remark, idempotent_no = idempotent_no).compose(createTransformer())
    }

    fun createStockCheck(checkList: List<StockCheckItemCreateDTO>, remark: String?, operator: String?, idempotent_no: String): Observable<String> {
        return stockService.createStockCheck(hashMapOf("stock_check_create_items" to gson.toJson(checkList)), remark, true,
                                             idempotent_no, operator).compose(createTransformer())
    }

    /**
     * getRefundOrderPage filters by refund order number only; this method instead sends the
     * keyword as a name-or-SKU filter, with paging.
     */
    fun getRefundOrderPageWithSearch(pageNo: Int, pageSize: Int, keyword: String?): Observable<StockPageResponse<RefundOrderDTO>> {
        return stockService.refundOrderList(pageSize = pageSize, pageNo = pageNo, nameOrSkuNo = keyword).compose(createTransformer())
    }

    fun updateVendor(vendor: StockVendorDTO): Observable<Any> {
        // vendorId!! throws NullPointerException for a vendor with no id, so only existing vendors
        // can be updated.
        return stockService.updateVendor(vendor.vendorId!!, vendor.weiXin, vendor.status, vendor.sno, vendor.remark, vendor.qq,
                                         vendor.phone, vendor.name, vendor.fax, vendor.email, vendor.contactsPhone,
                                         vendor.contacts, vendor.address).compose(createTransformer(true))
    }
}
