/*
 * Declares nested interfaces and source-retained annotation types, none of which holds a constant
 * or an annotation element. Nested interfaces of an interface are implicitly public and static, so
 * each one can be named as TradeConstant.X from any package.
 */
package com.youzan.retail.trade;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface TradeConstant {

    /**
     * Extra, Action, Operation, Refund and RefundSearchTag declare no members, so implementing
     * them adds nothing to a class.
     */
    interface Extra {
    }

    interface Action {
    }

    interface Operation {
    }

    interface Refund {
    }

    interface RefundSearchTag {
    }

    interface TradePayWay {
        /**
         * RetentionPolicy.SOURCE makes the compiler discard this annotation, so only tools reading
         * the source can see it, and reflection cannot find it at runtime.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface PayWay {
        }
    }

    /**
     * TradeStatusType.StatusType and RefundStatusType.StatusType share a simple name, so code
     * using both must qualify one with its enclosing interface.
     */
    interface TradeStatusType {
        @Retention(RetentionPolicy.SOURCE)
        public @interface StatusType {
        }
    }

    interface RefundStatusType {
        @Retention(RetentionPolicy.SOURCE)
        public @interface StatusType {
        }
    }

    interface PromotionType {
    }

    interface POINTS {
    }

    /**
     * Response nests 20 categories, most holding an annotation named Type; each Type is a distinct
     * type, so references must include the category, as in Response.PayState.Type.
     */
    interface Response {
        interface OrderType {
            @Retention(RetentionPolicy.SOURCE)
            public @interface Type {
            }
        }

        interface OrderState {
            @Retention(RetentionPolicy.SOURCE)
            public @interface Type {
            }
        }

        interface PayState {
            @Retention(RetentionPolicy.SOURCE)
            public @interface Type {
            }
        }

        interface StockState {
            @Retention(RetentionPolicy.SOURCE)
            public @interface Type {
            }
        }

        interface BizType {
            @Retention(RetentionPolicy.SOURCE)
            public @interface Type {
            }
        }

        interface SendType {
            @Retention(RetentionPolicy.SOURCE)
            public @interface Type {
            }
        }

        interface IconType {
            @Retention(RetentionPolicy.SOURCE)
            public @interface Type {
            }
        }

        interface RefundType {
            @Retention(RetentionPolicy.SOURCE)
            public @interface Type {
            }
        }

        interface FeedbackState {
            @Retention(RetentionPolicy.SOURCE)
            public @interface Type {
            }
        }

        interface CloseType {
            @Retention(RetentionPolicy.SOURCE)
            public @interface Type {
            }
        }

        interface ExpressType {
            @Retention(RetentionPolicy.SOURCE)
            public @interface Type {
            }
        }

        interface ActivityType {
            @Retention(RetentionPolicy.SOURCE)
            public @interface Type {
            }
        }

        interface BuyWay {
            @Retention(RetentionPolicy.SOURCE)
            public @interface Type {
            }
        }

        interface PayType {
            @Retention(RetentionPolicy.SOURCE)
            public @interface Type {
            }
        }

        interface OrderGoodsType {
            @Retention(RetentionPolicy.SOURCE)
            public @interface Type {
            }
        }

        /**
         * SaleWay and OrderActivityType are the only Response categories with no Type annotation.
         */
        interface SaleWay {
        }

        interface OrderActivityType {
        }

        interface NormalLogisticsState {
            @Retention(RetentionPolicy.SOURCE)
            public @interface Type {
            }
        }

        interface TakeoutLogisticsState {
            @Retention(RetentionPolicy.SOURCE)
            public @interface Type {
            }
        }

        /**
         * PricingStrategy.Type has no elements; the 0 and 10 strategies tested in
         * RemoteApi.tradeDetail are plain literals and are not tied to it.
         */
        interface PricingStrategy {
            @Retention(RetentionPolicy.SOURCE)
            public @interface Type {
            }
        }
    }

    /**
     * Filter repeats the same pattern for eight categories, each exposing a source-retained Type.
     */
    interface Filter {
        interface TradeType {
            @Retention(RetentionPolicy.SOURCE)
            public @interface Type {
            }
        }

        interface PlaceOrderTime {
            @Retention(RetentionPolicy.SOURCE)
            public @interface Type {
            }
        }

        interface Express {
            @Retention(RetentionPolicy.SOURCE)
            public @interface Type {
            }
        }

        /**
         * Filter.PayWay.Type and TradePayWay.PayWay are separate annotation types despite the
         * similar names.
         */
        interface PayWay {
            @Retention(RetentionPolicy.SOURCE)
            public @interface Type {
            }
        }

        interface TradeStatus {
            @Retention(RetentionPolicy.SOURCE)
            public @interface Type {
            }
        }

        interface RefundStatus {
            @Retention(RetentionPolicy.SOURCE)
            public @interface Type {
            }
        }

        interface MarketingChannel {
            @Retention(RetentionPolicy.SOURCE)
            public @interface Type {
            }
        }

        interface Star {
            @Retention(RetentionPolicy.SOURCE)
            public @interface Type {
            }
        }
    }
}
