/*
 * Carries one stock goods line (name, SKU, spec, image, quantity, unit, cost, lock and check
 * flags, and four decimal amounts) between Android components through a Parcel. The secondary
 * constructor reads fields in exactly the order writeToParcel writes them. BigDecimal fields
 * travel as strings and are rebuilt by parseBigDecimal, which maps unparsable text back to null.
 */
package com.youzan.retail.stock.service

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep

import java.math.BigDecimal

@Keep
data class StockGoodsDTO(
        var goodsName: String? = null,
        var goodsSkuId: Long? = null,
        var goodsSpec: String? = null,
        var goodsImgUrl: String? = null,
        var goodsNum: Long? = null,
        var goodsUnit: String? = null,
        var goodsSkuNo: String? = null,
        var goodsUnitCost: Long? = null,
        var isLocked: Boolean? = null,
        var isChecked: Boolean? = null,
        var procurementNum: BigDecimal? = null,
        var procurementPrice: BigDecimal? = null,
        var stockOutNum: BigDecimal? = null,
        var stockCheckNum: BigDecimal? = null

) : Parcelable {

    /**
     * Reads must match writeToParcel's order one for one, because reordering either side shifts
     * every later field. Boxed types use readValue so that a written null comes back as null, and
     * as? gives null on a type mismatch instead of throwing.
     */
    constructor(parcel: Parcel) : this(
            goodsName = parcel.readString(),
            goodsSkuId = parcel.readValue(Long::class.java.classLoader) as? Long,
            goodsSpec = parcel.readString(),
            goodsImgUrl = parcel.readString(),
            goodsNum = parcel.readValue(Long::class.java.classLoader) as? Long,
            goodsUnit = parcel.readString(),
            goodsSkuNo = parcel.readString(),
            goodsUnitCost = parcel.readValue(Long::class.java.classLoader) as? Long,
            isLocked = parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            isChecked = parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            procurementNum = parseBigDecimal(parcel.readString()),
            procurementPrice = parseBigDecimal(parcel.readString()),
            stockOutNum = parseBigDecimal(parcel.readString()),
            stockCheckNum = parseBigDecimal(parcel.readString())
    )


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(goodsName)
        parcel.writeValue(goodsSkuId)
        parcel.writeString(goodsSpec)
        parcel.writeString(goodsImgUrl)

        parcel.writeValue(goodsNum)
        parcel.writeString(goodsUnit)
        parcel.writeString(goodsSkuNo)

        parcel.writeValue(goodsUnitCost)
        parcel.writeValue(isLocked)
        parcel.writeValue(isChecked)

        // A string template turns a null BigDecimal into the text "null", which parseBigDecimal
        // fails to parse and so restores as null. A value such as 12.50 round-trips as "12.50" and
        // keeps its scale.
        parcel.writeString("$procurementNum")
        parcel.writeString("$procurementPrice")
        parcel.writeString("$stockOutNum")
        parcel.writeString("$stockCheckNum")
    }

    override fun describeContents(): Int {
        return 0
    }


    /**
     * The companion is named CREATOR so that Android's Parcelable machinery can find it by that
     * name.
     */
    companion object CREATOR : Parcelable.Creator<StockGoodsDTO> {
        override fun createFromParcel(parcel: Parcel): StockGoodsDTO {
            return StockGoodsDTO(parcel)
        }

        override fun newArray(size: Int): Array<StockGoodsDTO?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * Returns null for null or non-numeric input because the constructor's exception is caught. For
 * example, "3.0" gives 3.0, while "null" gives null.
 */
fun parseBigDecimal(value: String?): BigDecimal? {
    return try {
        BigDecimal(value)
    } catch (e: Exception) {
        null
    }
}
