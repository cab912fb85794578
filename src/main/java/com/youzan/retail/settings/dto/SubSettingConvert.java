/*
 * Turns a SubSettingDTO into a SubSettingBO by parsing the DTO's detail JSON string with Gson.
 * Malformed detail is logged and yields null instead of an exception.
 */
package com.youzan.retail.settings.dto;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.youzan.retail.common.bo.IConverter;
import com.youzan.retail.settings.bo.SubSettingBO;

public class SubSettingConvert implements IConverter {
    @Override
    public Object convert(Object data) {
        // Any argument that is not a SubSettingDTO fails here with a ClassCastException.
        return toSubSettingBO((SubSettingDTO) data);
    }

    public SubSettingBO toSubSettingBO(SubSettingDTO dto) {
        Gson gson = new Gson();
        SubSettingBO bo = null;
        try {
            bo = gson.fromJson(dto.detail, SubSettingBO.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Also null when detail itself is null, since Gson returns null for a null JSON string.
        return bo;
    }
}
