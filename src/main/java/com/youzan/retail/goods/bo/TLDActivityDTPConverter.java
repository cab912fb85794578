/*
 * Turns a time-limited discount activity response into its database record, storing the period as
 * a JSON string.
 */
package com.youzan.retail.goods.bo;

import com.google.gson.Gson;
import com.youzan.retail.common.bo.IConverter;
import com.youzan.retail.common.database.po.TimeLimitedDiscount;
import com.youzan.retail.goods.http.dto.TLDActivityDTO;

public class TLDActivityDTPConverter implements IConverter<TLDActivityDTO, TimeLimitedDiscount> {

    private final Gson gson = new Gson();

    @Override
    public TimeLimitedDiscount convert(TLDActivityDTO dto) {
        // A null response gives a null record.
        TimeLimitedDiscount po = null;
        if (dto != null) {
            po = new TimeLimitedDiscount();
            po.setDesc(dto.getDesc());
            po.setUpdateTime(dto.getUpdated_at());
            po.setCreateTime(dto.getCreated_at());
            po.setId(dto.getId());
            po.setEndTime(dto.getEnd_at());
            po.setKdtId(dto.getKdtId());
            po.setName(dto.getName());
            // A null period stays null; without the check, Gson would store the text "null".
            po.setPeriod(dto.getPeriod() == null ? null : gson.toJson(dto.getPeriod()));
            po.setStartTime(dto.getStart_at());
        }
        return po;
    }
}
