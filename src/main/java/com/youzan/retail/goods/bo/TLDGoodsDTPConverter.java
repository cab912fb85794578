/*
 * Turns a time-limited discount goods link response into its database record, copying each
 * snake_case getter into the matching camelCase setter unchanged.
 */
package com.youzan.retail.goods.bo;

import com.youzan.retail.common.bo.IConverter;
import com.youzan.retail.common.database.po.TimeLimitedGoodsRelationship;
import com.youzan.retail.goods.http.dto.TLDGoodsRelationshipDTO;

public class TLDGoodsDTPConverter implements IConverter<TLDGoodsRelationshipDTO, TimeLimitedGoodsRelationship> {

    @Override
    public TimeLimitedGoodsRelationship convert(TLDGoodsRelationshipDTO dto) {
        // A null response gives a null record; otherwise all ten fields are copied, with no
        // defaults or checks.
        TimeLimitedGoodsRelationship po = null;
        if (dto != null) {
            po = new TimeLimitedGoodsRelationship();
            po.setUpdatedAt(dto.getUpdated_at());
            po.setActivityId(dto.getActivity_id());
            po.setCreatedAt(dto.getCreated_at());
            po.setDiscountType(dto.getDiscount_type());
            po.setEraseType(dto.getErase_type());
            po.setDiscountValue(dto.getDiscount_value());
            po.setGoodsId(dto.getGoods_id());
            po.setQuota(dto.getQuota());
            po.setQuotaType(dto.getQuota_type());
            po.setState(dto.getState());
        }
        return po;
    }
}
