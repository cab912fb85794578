/*
 * Empty interface that declares no members.
 */
package com.youzan.retail.common.sub;

public interface SubAction {
}
