package com.youzan.retail.common.share;

/**
 * Holder for constants; Action is currently empty.
 */
public interface ShareConstant {
    interface Action {
    }
}
