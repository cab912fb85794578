/*
 * Holds one material item, with its name, logo, descriptions and share fields, as filled from JSON
 * through the Gson field names. It can also be passed between Android components as a Parcelable.
 * The Parcel constructor reads fields in the same order that writeToParcel writes them. CREATOR is
 * marked JvmField so it is a public static field, which is where the framework looks to rebuild
 * instances.
 */
package com.youzan.retail.shoppingguide.bo

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

@Keep
data class TaskMaterialBO(
        @SerializedName("materialId")
        var materialId : Long? = null,

        @SerializedName("materialName")
        var materialName: String? = null,

        @SerializedName("materialLogo")
        var materialLogo : String? = null,

        @SerializedName("materialDesc")
        var materialDesc :String? = null,

        @SerializedName("performanceDesc")
        var performanceDesc: String? = null,

        @SerializedName("shareUrl")
        var shareUrl: String? = null,

        @SerializedName("shareTitle")
        var shareTitle: String? = null,

        @SerializedName("shareDesc")
        var shareContent : String? = null,

        @SerializedName("extJsonStr")
        var ext : String? = null) : Parcelable {

    /**
     * Reads the nullable Long id with readValue and the eight strings with readString, in the
     * order writeToParcel writes them; any change in order would shift values into the wrong
     * fields.
     */
    constructor(source: Parcel) : this(
            source.readValue(Long::class.java.classLoader) as Long?,
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()
    )

    override fun describeContents() = 0

    /**
     * writeValue stores a type tag along with the id, so a null materialId comes back as null; the
     * strings follow in constructor order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(materialId)
        writeString(materialName)
        writeString(materialLogo)
        writeString(materialDesc)
        writeString(performanceDesc)
        writeString(shareUrl)
        writeString(shareTitle)
        writeString(shareContent)
        writeString(ext)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaskMaterialBO> = object : Parcelable.Creator<TaskMaterialBO> {
            override fun createFromParcel(source: Parcel): TaskMaterialBO = TaskMaterialBO(source)
            override fun newArray(size: Int): Array<TaskMaterialBO?> = arrayOfNulls(size)
        }
    }
}
