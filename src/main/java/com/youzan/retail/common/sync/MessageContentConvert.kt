/*
 * Maps an incoming MessageContent to the persistence class it concerns, so a sync step can tell
 * which local data the message touches. Only goods messages are considered. Their operateType then
 * selects Category or Goods, and every other case yields null.
 */
package com.youzan.retail.common.sync

import android.text.TextUtils

import com.youzan.retail.common.bo.IConverter
import com.youzan.retail.common.database.po.Category
import com.youzan.retail.common.database.po.Goods
import com.youzan.retail.common.message.MessageBizType.BIZ_TYPE_GOOD
import com.youzan.retail.common.message.MessageContent
import com.youzan.retail.common.message.MessageOperateType.OPERATE_CATEGORY_CREATE
import com.youzan.retail.common.message.MessageOperateType.OPERATE_CATEGORY_DELETE
import com.youzan.retail.common.message.MessageOperateType.OPERATE_CATEGORY_UPDATE
import com.youzan.retail.common.message.MessageOperateType.OPERATE_OFFLINE_PRODUCT_CREATE
import com.youzan.retail.common.message.MessageOperateType.OPERATE_OFFLINE_PRODUCT_DELETE
import com.youzan.retail.common.message.MessageOperateType.OPERATE_OFFLINE_PRODUCT_UPDATE

class MessageContentConvert : IConverter<MessageContent, Class<out Any>> {

  override fun convert(content: MessageContent?): Class<out Any>? {
    // TextUtils.equals treats two nulls as equal and otherwise compares with equals, so a null
    // content or any other bizType falls through to null.
    if (content != null && TextUtils.equals(content.bizType, BIZ_TYPE_GOOD)) {
      // Example: bizType "retail-product" with operateType "category_delete" returns Category, and
      // with "offline_product_create" it returns Goods.
      if (isCategoryOperate(content)) {
        return Category::class.java
      } else if (isOfflineProductOperate(content)) {
        return Goods::class.java
      }
    }
    return null
  }

  private fun isCategoryOperate(content: MessageContent): Boolean {
    return TextUtils.equals(content.operateType, OPERATE_CATEGORY_CREATE)
            || TextUtils.equals(content.operateType, OPERATE_CATEGORY_UPDATE)
            || TextUtils.equals(content.operateType, OPERATE_CATEGORY_DELETE)
  }

  /**
   * Matches only the exact strings, so a different letter case or an unlisted operation returns
   * false.
   */
  private fun isOfflineProductOperate(content: MessageContent): Boolean {
    return TextUtils.equals(content.operateType, OPERATE_OFFLINE_PRODUCT_CREATE)
            || TextUtils.equals(content.operateType, OPERATE_OFFLINE_PRODUCT_UPDATE)
            || TextUtils.equals(content.operateType, OPERATE_OFFLINE_PRODUCT_DELETE)
  }

}
