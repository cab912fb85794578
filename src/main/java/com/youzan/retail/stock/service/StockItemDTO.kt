/*
 * Carries one SKU from the server to the list and detail screens. Gson fills it from camelCase or
 * snake_case keys through each SerializedName's alternate, and Parcelable lets it pass through a
 * Bundle. The parcel constructor reads fields in the order writeToParcel writes them, so the two
 * must change together. firstImgUrl and isChecked have no SerializedName, so Gson matches them by
 * their own names.
 */
package com.youzan.retail.stock.service

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * One SKU of the stock list (the SKU search): its stock, sellable and oversold counts, costs and
 * photo. firstImgUrl is filled on the client from photoUrl (see STOCK_SERVICE); isChecked is the
 * list's batch-selection state. Passed to the detail screen as "STOCK_ITEM".
 */
@Keep
data class StockItemDTO(
        @SerializedName(value = "skuId", alternate = ["sku_id"]) var skuId: Long? = null,
        @SerializedName(value = "skuNo", alternate = ["sku_no"]) var skuNo: String? = null,
        @SerializedName("name") var name: String? = null,
        @SerializedName("unit") var unit: String? = null,
        @SerializedName("specifications") var specifications: String? = null,
        @SerializedName(value = "categoryId", alternate = ["category_id"]) var categoryId: Long? = null,
        @SerializedName(value = "stockNum", alternate = ["stock_num"]) var stockNum: Long? = null,
        @SerializedName(value = "sellStockCount", alternate = ["sell_stock_count"]) var sellStockCount: Long? = null,
        @SerializedName("overSoldNum") var overSoldNum: Long? = null,
        @SerializedName(value = "avgCostPrice", alternate = ["avg_cost_price"]) var avgCostPrice: Long? = null,
        @SerializedName(value = "lastCostPrice", alternate = ["last_cost_price"]) var lastCostPrice: Long? = null,
        @SerializedName(value = "photoUrl", alternate = ["photo_url"]) var photoUrl: String? = null,
        var firstImgUrl: String? = null,
        var isChecked: Boolean? = null
) : Parcelable {

    /**
     * Each boxed number is read with readValue and as?, so a written null comes back as null
     * rather than 0.
     */
    constructor(parcel: Parcel) : this(
            skuId = parcel.readValue(Long::class.java.classLoader) as? Long,
            skuNo = parcel.readString(),
            name = parcel.readString(),
            unit = parcel.readString(),
            specifications = parcel.readString(),
            categoryId = parcel.readValue(Long::class.java.classLoader) as? Long,
            stockNum = parcel.readValue(Long::class.java.classLoader) as? Long,
            sellStockCount = parcel.readValue(Long::class.java.classLoader) as? Long,
            overSoldNum = parcel.readValue(Long::class.java.classLoader) as? Long,
            avgCostPrice = parcel.readValue(Long::class.java.classLoader) as? Long,
            lastCostPrice = parcel.readValue(Long::class.java.classLoader) as? Long,
            photoUrl = parcel.readString(),
            firstImgUrl = parcel.readString(),
            isChecked = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    )

    /**
     * writeValue stores a type tag with each boxed value, which lets null Long and Boolean fields
     * survive; writeString keeps null strings too.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(skuId)
        parcel.writeString(skuNo)
        parcel.writeString(name)
        parcel.writeString(unit)
        parcel.writeString(specifications)
        parcel.writeValue(categoryId)
        parcel.writeValue(stockNum)
        parcel.writeValue(sellStockCount)
        parcel.writeValue(overSoldNum)
        parcel.writeValue(avgCostPrice)
        parcel.writeValue(lastCostPrice)
        parcel.writeString(photoUrl)
        parcel.writeString(firstImgUrl)
        parcel.writeValue(isChecked)
    }

    /**
     * No file descriptors are written, so no content flags are set.
     */
    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so that Kotlin emits a static CREATOR field on the class, which the Parcelable
     * framework looks up by that name.
     */
    companion object CREATOR : Parcelable.Creator<StockItemDTO> {
        override fun createFromParcel(parcel: Parcel): StockItemDTO = StockItemDTO(parcel)

        /**
         * Returns an array of null slots for the framework to fill.
         */
        override fun newArray(size: Int): Array<StockItemDTO?> = arrayOfNulls(size)
    }
}
