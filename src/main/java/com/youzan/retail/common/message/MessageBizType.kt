/*
 * Holds the bizType value that marks a message as concerning goods.
 */
package com.youzan.retail.common.message

internal object MessageBizType {
  const val BIZ_TYPE_GOOD = "retail-product"
}
