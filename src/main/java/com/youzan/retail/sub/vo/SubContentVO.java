/*
 * Models the stored display settings JSON as two SubContent parts, sub_14 and sub_7. Each part has
 * an idel and a cashier SubContentDetail holding text, an image list, an edit type, a background
 * and filedId. builSubContent parses a string and returns null both for empty input and when Gson
 * rejects the syntax, which is logged. emptySubContent builds a part with both details present but
 * blank.
 */
package com.youzan.retail.sub.vo;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.youzan.mobile.zanlog.Log;

import java.util.List;

@Keep
public class SubContentVO {

    @SerializedName("sub_14")
    public SubContent sub14Content;
    @SerializedName("sub_7")
    public SubContent sub7Content;
    public static final int TEXT_CONTENT = 0;
    public static final int IMAGE_CONTENT = 1;

    public static SubContentVO builSubContent(String dataStr){
        return TextUtils.isEmpty(dataStr) ? null : gson2Sub(dataStr);
    }

    private static SubContentVO gson2Sub(String dataStr){
        SubContentVO subContentVO = null;
        try {
            subContentVO = new Gson().fromJson(dataStr, SubContentVO.class);
        } catch (JsonSyntaxException e) {
            Log.e("builSubContent", "Parse detail : error = " + e.getMessage());
        }
        return subContentVO;
    }

    public static SubContent emptySubContent(){
        SubContent content = new SubContent();
        // Both details are created so a caller can set fields on them without null checks.
        content.idel = new SubContentDetail();
        content.cashier = new SubContentDetail();
        return content;
    }

    @Keep
    public static class SubContent{
        public SubContentDetail idel;
        public SubContentDetail cashier;
    }

    @Keep
    public static class SubContentDetail{
        @SerializedName(value = "text_content")
        public String textContent;
        public List<String> images;
        @SerializedName(value = "edit_type")
        public int type;
        public String background;
        public long filedId;
    }

}
