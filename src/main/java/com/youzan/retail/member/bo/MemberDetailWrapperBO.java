/*
 * Wraps either a level card or an owned card detail behind one type, so one list can hold both
 * kinds. The wrapper method converts a mixed list and sets exactly one of the two fields on each
 * element.
 */
package com.youzan.retail.member.bo;

import java.util.ArrayList;
import java.util.List;

public class MemberDetailWrapperBO {
    public MemberCardItemBO whitelist;
    public MemberDetailBO.MemberCardsBO.MemberCardDetailBO original;

    public MemberDetailWrapperBO() {
    }

    public MemberDetailWrapperBO(MemberCardItemBO whitelist) {
        this.whitelist = whitelist;
    }

    public MemberDetailWrapperBO(MemberDetailBO.MemberCardsBO.MemberCardDetailBO original) {
        this.original = original;
    }

    /**
     * The type is chosen per element with instanceof. A null element or one of any other type sets
     * neither field and is dropped, so the result can be shorter than the input. A null list
     * throws when the loop starts.
     */
    public static List<MemberDetailWrapperBO> wrapper(List<?> list) {
        final List<MemberDetailWrapperBO> result = new ArrayList<>();
        for (Object val : list) {
            final MemberDetailWrapperBO bo = new MemberDetailWrapperBO();
            if (val instanceof MemberCardItemBO) {
                bo.whitelist = (MemberCardItemBO) val;
            } else if (val instanceof MemberDetailBO.MemberCardsBO.MemberCardDetailBO) {
                bo.original = (MemberDetailBO.MemberCardsBO.MemberCardDetailBO) val;
            }
            // Keeps only wrappers that received a value.
            if (bo.whitelist != null || bo.original != null) {
                result.add(bo);
            }
        }
        return result;
    }
}
