/*
 * Gson-mapped holder for a list of barcode printer records. Each item's snake_case JSON keys bind
 * either through @SerializedName or by matching the field name directly. @Keep stops the shrinker
 * from renaming the fields, so this mapping still works in a release build.
 */
package com.youzan.retail.settings.vo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class BarCodePrinterVO {

    @Keep
    public static class BarCodePrinterItem {

        public int id;
        public int kdt_id;
        public String name;
        @SerializedName("equipment_key")
        public String equipmentKey;
        public int status;
        public long created_at;
        public long updated_at;
        public String extra_info;
        @SerializedName("peripheral_type_id")
        public int peripheralTypeId;
        @SerializedName("peripheral_type_name")
        public String peripheralTypeName;
        @SerializedName("equipment_type_id")
        public int equipmentTypeId;
        @SerializedName("equipment_type_name")
        public String equipmentTypeName;
        @SerializedName("equipment_number")
        public String equipmentNumber;

        /**
         * No key maps to this field, so it stays false unless the JSON carries a key named
         * isFooter.
         */
        public boolean isFooter = false;
    }

    public List<BarCodePrinterItem> items;

}
