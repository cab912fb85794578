/*
 * Holds shared keys and codes for the member screens as nested types. Extra supplies the argument
 * keys that the card and coupon list fragments read. CardState and CouponRangeType supply the int
 * codes their adapters compare against. The other groups declare only empty marker annotations
 * kept in source.
 */
package com.youzan.retail.member;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface MemberConstants {
    interface Extra {
        /**
         * Key for the cards parcelable read by MemberCardsListFragment.
         */
        String EXTRA_MEMBER_CARD = "EXTRA_MEMBER_CARD";

        /**
         * Key for the coupon parcelable list read by MemberCouponsListFragment.
         */
        String EXTRA_MEMBER_COUPON = "EXTRA_MEMBER_COUPON";
    }

    interface Points {
    }

    interface Action {
    }

    interface REQUESTCODE {
    }

    class JumpMemberDetailSource {
        @Retention(RetentionPolicy.SOURCE)
        public @interface SOURCE {
        }
    }

    class AddMemberSource {
        @Retention(RetentionPolicy.SOURCE)
        public @interface SOURCE {
        }
    }

    class RechargeItemType {
        @Retention(RetentionPolicy.SOURCE)
        public @interface ItemType {
        }
    }

    class SaleSettings {
        @Retention(RetentionPolicy.SOURCE)
        public @interface SaleSettingsCode {
        }
    }

    class CouponType {
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
        }
    }

    class CouponRangeType {
        /**
         * Compared with a coupon's offlineRangeType to decide whether the limited-goods tip shows.
         */
        public static final int RANGE_TYPE_PART_GOODS = 2;

        @Retention(RetentionPolicy.SOURCE)
        public @interface RangeType {
        }
    }

    class CouponDateType {
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
        }
    }

    class MemberCardRights {
        @Retention(RetentionPolicy.SOURCE)
        public @interface MemberCardRightsType {
        }
    }

    class CardState {
        /**
         * Compared with a card's state; a match draws the card with the disabled background and
         * marks it not activated.
         */
        public static final int UN_ACTIVITY = 0;

        @Retention(RetentionPolicy.SOURCE)
        public @interface CardStateType {
        }
    }

    class CardGrantType {
        @Retention(RetentionPolicy.SOURCE)
        public @interface GrantType {
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface CouponPropertyType {
    }

}
