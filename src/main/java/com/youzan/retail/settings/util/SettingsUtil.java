/*
 * Static helpers for bar code templates: one maps a size id to its label, the other compares a
 * template with the one saved as JSON in RetailSettings.
 */
package com.youzan.retail.settings.util;

import com.google.gson.Gson;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.settings.vo.BarCodeTemplateVO;

public class SettingsUtil {
    /**
     * Any id other than 1 or 2 returns null.
     */
    public static String getTemplateSizeName(int sizeId) {
        String sizeName = null;
        if (sizeId == 1) {
            sizeName = "70*40mm";
        } else if (sizeId == 2) {
            sizeName = "50*30mm";
        }
        return sizeName;
    }

    /**
     * Parses the saved JSON on every call. When parsing yields null, as Gson does for null input,
     * the answer is false; otherwise BarCodeTemplateVO.equals decides.
     */
    public static boolean isCurrentTemplate(BarCodeTemplateVO vo) {
        String selected = RetailSettings.getString(RetailSettings.selectedBarCodeTemplate);
        Gson gson = new Gson();
        BarCodeTemplateVO selectedTemplate = gson.fromJson(selected, BarCodeTemplateVO.class);
        return selectedTemplate != null && selectedTemplate.equals(vo);
    }
}
