/*
 * Pairs a sale state with a display state, gives the sale state a Chinese label, and makes the
 * pair Parcelable. Parcelling writes only the two enum constant names, which the Parcel
 * constructor reads back in the same order, so renaming a constant stops older parcels from being
 * read.
 */
package com.youzan.retail.goods.vo

import android.os.Parcel
import android.os.Parcelable

class GoodsOfflineStatus(val saleStatus: SaleStatus, val displayStatus: DisplayStatus) : Parcelable {

    enum class SaleStatus(val saleValue: Int) {
        ON_SALE(0), OUT_SALE(1), IN_STORE(-1)
    }

    enum class DisplayStatus(val displayValue: Int) {
        OFF_DISPLAY(0), ON_DISPLAY(1)
    }


    /**
     * The when covers every SaleStatus constant, so adding a constant forces a new label here.
     */
    fun getSaleStatusText() = when(saleStatus) {
        SaleStatus.ON_SALE -> "销售中"
        SaleStatus.OUT_SALE -> "已售罄"
        SaleStatus.IN_STORE -> "仓库中"
    }


    /**
     * valueOf throws IllegalArgumentException for a name that matches no constant.
     */
    constructor(source: Parcel) : this(SaleStatus.valueOf(source.readString()),
            DisplayStatus.valueOf(source.readString()))

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(saleStatus.name)
            writeString(displayStatus.name)
        }
    }

    /**
     * Uses the same two fields as equals, so equal instances hash equally.
     */
    override fun hashCode(): Int {
        var result = saleStatus.hashCode()
        result = 31 * result + displayStatus.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GoodsOfflineStatus

        if (saleStatus != other.saleStatus) return false
        if (displayStatus != other.displayStatus) return false

        return true
    }

    companion object CREATOR : Parcelable.Creator<GoodsOfflineStatus> {
        override fun createFromParcel(source: Parcel): GoodsOfflineStatus = GoodsOfflineStatus(source)
        override fun newArray(size: Int): Array<GoodsOfflineStatus?> = arrayOfNulls(size)
    }
}
