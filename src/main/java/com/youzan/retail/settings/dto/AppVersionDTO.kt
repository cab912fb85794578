/*
 * Holds one app version record mapped from JSON through Gson field names and made Parcelable so it
 * can travel in Android bundles and intents. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them, and CREATOR uses that constructor to rebuild instances.
 */
package com.youzan.retail.settings.dto

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Keeps the class and its members from being removed or renamed by code shrinking, so Gson can
 * still find them.
 */
@Keep
data class AppVersionDTO(
        @SerializedName("id")
        var id: Long = 0,

        @SerializedName("appChannel")
        var appChannel: Int,

        @SerializedName("appVersion")
        var appVersion: String,

        @SerializedName("appVersionName")
        var appVersionName: String,

        @SerializedName("appUrl")
        var appUrl: String,

        @SerializedName("appSize")
        var appSize: Long,

        @SerializedName("appDesc")
        var appDesc: String,

        @SerializedName("isNeedForceUpdate")
        var isNeedForceUpdate: Boolean = false,

        @SerializedName("version")
        var version: Int,

        @SerializedName("createAt")
        var createAt: Long,

        @SerializedName("updateAt")
        var updateAt: Long
) : Parcelable {
    /**
     * The read order and types here must match writeToParcel one for one, or every later field is
     * read from the wrong bytes.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readByte() != 0.toByte(),
            parcel.readInt(),
            parcel.readLong(),
            parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeInt(appChannel)
        parcel.writeString(appVersion)
        parcel.writeString(appVersionName)
        parcel.writeString(appUrl)
        parcel.writeLong(appSize)
        parcel.writeString(appDesc)
        // The flag is stored as a byte, 1 or 0, and any nonzero byte reads back as true.
        parcel.writeByte((if (isNeedForceUpdate) 1 else 0).toByte())
        parcel.writeInt(version)
        parcel.writeLong(createAt)
        parcel.writeLong(updateAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator through the static field named CREATOR, so the companion object
     * needs this name.
     */
    companion object CREATOR : Parcelable.Creator<AppVersionDTO> {
        override fun createFromParcel(parcel: Parcel): AppVersionDTO {
            return AppVersionDTO(parcel)
        }

        override fun newArray(size: Int): Array<AppVersionDTO?> {
            return arrayOfNulls(size)
        }
    }

}
