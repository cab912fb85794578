/*
 * Defines string constants for owner and period, with StringDef annotations that limit parameters
 * to them, and maps numeric type codes to those strings.
 */
package com.youzan.retail.shoppingguide.constants

import android.support.annotation.StringDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

interface ShopType {

  /**
   * SOURCE retention keeps these annotations for lint checks only, so they leave nothing at
   * runtime.
   */
  @Retention(AnnotationRetention.SOURCE)
  @StringDef(ACHIEVEMENT, PERFORMANCE)
  annotation class Owner

  @Retention(AnnotationRetention.SOURCE)
  @StringDef(DAY, MONTH)
  annotation class Period

  @Retention(AnnotationRetention.SOURCE)
  annotation class Type

  companion object {
    const val MONTH = "month"
    const val DAY = "day"

    const val PERFORMANCE = "my"
    const val ACHIEVEMENT = "shop"

    // Maps a type code to its label; unknown codes give an empty string
    fun toLabel(@com.youzan.retail.shoppingguide.constants.ShopType.Type shopType: Long) = when (shopType) {
      16L -> PERFORMANCE
      17L -> ACHIEVEMENT
      32L -> MONTH
      33L -> DAY
      else -> ""
    }
  }
}
