/*
 * Describes content for two setting groups, sub_7 and sub_14, each holding idel, payment, cashier
 * and receipt entries of text or image content.
 */
package com.youzan.retail.settings.bo;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class SubSettingBO {
    public static final Integer TEXT_CONTENT = 0;
    public static final Integer IMAGE_CONTENT = 1;
    @SerializedName("sub_7")
    public SubTypeBO sub7;
    @SerializedName("sub_14")
    public SubTypeBO sub14;

    /**
     * Builds a default: sub7 with an idel entry and sub14 with idel and cashier entries, all set
     * to text. The other entries stay null, so callers must check them.
     */
    public static SubSettingBO buildSubBO() {
        SubSettingBO subEnd = new SubSettingBO();
        subEnd.sub7 = new SubTypeBO();
        subEnd.sub7.idel = new SubContentBO();
        subEnd.sub7.idel.editType = TEXT_CONTENT;
        subEnd.sub14 = new SubTypeBO();
        subEnd.sub14.idel = new SubContentBO();
        subEnd.sub14.idel.editType = TEXT_CONTENT;
        subEnd.sub14.cashier = new SubContentBO();
        subEnd.sub14.cashier.editType = TEXT_CONTENT;
        return subEnd;
    }

    @Keep
    public static class SubTypeBO {

        public SubContentBO idel;
        public SubContentBO payment;
        public SubContentBO cashier;
        public SubContentBO receipt;

    }

    @Keep
    public static class SubContentBO {

        public String background;
        @SerializedName("text_content")
        public String textContent;
        public List<String> images;
        @SerializedName("edit_type")
        public Integer editType = TEXT_CONTENT;

        /**
         * A null editType counts as text, so only a non-null value other than 0, such as
         * IMAGE_CONTENT 1, returns false.
         */
        public boolean isText() {
            return editType == null || editType.intValue() == TEXT_CONTENT;
        }
    }
}
