/*
 * Lists the operateType values for creating, updating and deleting categories and offline
 * products, which MessageContentConvert sorts into two groups.
 */
package com.youzan.retail.common.message

internal object MessageOperateType {
  const val OPERATE_CATEGORY_CREATE = "category_create"
  const val OPERATE_CATEGORY_UPDATE = "category_update"
  const val OPERATE_CATEGORY_DELETE = "category_delete"
  const val OPERATE_OFFLINE_PRODUCT_UPDATE = "offline_product_update"
  const val OPERATE_OFFLINE_PRODUCT_CREATE = "offline_product_create"
  const val OPERATE_OFFLINE_PRODUCT_DELETE = "offline_product_delete"
}
