/*
 * Settings record holding raw JSON in detail plus a kdtId, kept for reflection.
 */
package com.youzan.retail.settings.dto;

import android.support.annotation.Keep;

/**
 * 二级设置dto
 */
@Keep
public class SubSettingDTO {
    public String detail;
    public Long kdtId;
}
