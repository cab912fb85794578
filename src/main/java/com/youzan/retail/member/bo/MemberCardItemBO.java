/*
 * Holds one level card as Gson maps it from JSON. Callers fill discount and points from the
 * benefit list by calling unwrap after parsing.
 */
package com.youzan.retail.member.bo;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.youzan.retail.common.base.utils.StringUtil;

import java.util.List;

public class MemberCardItemBO {

    private static final String KEY_DISCOUNT = "DISCOUNT"; // 折扣
    private static final String KEY_POINTSFEEDBACK = "POINTSFEEDBACK"; // 赠送积分

    @SerializedName("levelId")
    public long levelId;
    @SerializedName("level")
    public int level;
    @SerializedName("levelGroup")
    public int levelGroup;
    @SerializedName("name")
    public String name;
    @SerializedName("isDisable")
    public boolean isDisable;
    @SerializedName("coverUrl")
    public String coverUrl;
    /**
     * Boxed, so it stays null unless the JSON or unwrap supplies a value.
     */
    @SerializedName("discount")
    public Integer discount;
    @SerializedName("points")
    public Integer points;
    @SerializedName("benefitBag")
    public List<MemberRightTypeBO> benefitBag;

    /**
     * 从权益列表中取出折扣和赠送积分
     */
    public void unwrap() {
        // Entries of other types are skipped. A later entry of the same type overwrites an earlier
        // one.
        if (benefitBag != null && !benefitBag.isEmpty()) {
            for (MemberRightTypeBO bo : benefitBag) {
                if (TextUtils.equals(KEY_DISCOUNT, bo.type)) {
                    // The value is scaled by ten and the cast drops any fraction, so "8.5" gives
                    // 85 and "8.55" gives 85.
                    this.discount = (int) (StringUtil.toFloat(bo.value) * 10.0F);
                } else if (TextUtils.equals(KEY_POINTSFEEDBACK, bo.type)) {
                    this.points = StringUtil.toInt(bo.value);
                }
            }
        }
    }
}
