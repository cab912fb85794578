/*
 * Empty interface whose only member is the nested, empty INNER interface.
 */
package com.youzan.retail.common.sub;

public interface CommRouter {

    interface INNER {
    }
}
