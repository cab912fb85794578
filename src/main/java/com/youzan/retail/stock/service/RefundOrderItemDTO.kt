package com.youzan.retail.stock.service

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep
import java.math.BigDecimal

/**
 * One line of a return order. returnNum is in thousandths as the server sends it; stockInNum and
 * stockLostNum are the units put back into stock and written off, as entered on the refund screen;
 * isCheckLock marks a line locked by a running stock check.
 */
@Keep
data class RefundOrderItemDTO(
        var skuId: Long? = null,
        var skuNo: String? = null,
        var skuName: String? = null,
        var skuSpec: String? = null,
        var skuUnit: String? = null,
        var returnNum: Long? = null,
        var totalSell: Long? = null,
        var stockInNum: BigDecimal? = null,
        var stockLostNum: BigDecimal? = null,
        var isCheckLock: Boolean? = null
) : Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so adding or moving a field
     * means changing both. Nullable numbers go through readValue, so a null written stays null.
     */
    constructor(parcel: Parcel) : this(
            skuId = parcel.readValue(Long::class.java.classLoader) as? Long,
            skuNo = parcel.readString(),
            skuName = parcel.readString(),
            skuSpec = parcel.readString(),
            skuUnit = parcel.readString(),
            returnNum = parcel.readValue(Long::class.java.classLoader) as? Long,
            totalSell = parcel.readValue(Long::class.java.classLoader) as? Long,
            stockInNum = parseBigDecimal(parcel.readString()),
            stockLostNum = parseBigDecimal(parcel.readString()),
            isCheckLock = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(skuId)
        parcel.writeString(skuNo)
        parcel.writeString(skuName)
        parcel.writeString(skuSpec)
        parcel.writeString(skuUnit)
        parcel.writeValue(returnNum)
        parcel.writeValue(totalSell)
        // The BigDecimal amounts are sent as their string form and turned back by parseBigDecimal
        // on read, so this pair must stay in step with that parser.
        parcel.writeString("$stockInNum")
        parcel.writeString("$stockLostNum")
        parcel.writeValue(isCheckLock)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RefundOrderItemDTO> {
        override fun createFromParcel(parcel: Parcel): RefundOrderItemDTO = RefundOrderItemDTO(parcel)

        override fun newArray(size: Int): Array<RefundOrderItemDTO?> = arrayOfNulls(size)
    }
}
