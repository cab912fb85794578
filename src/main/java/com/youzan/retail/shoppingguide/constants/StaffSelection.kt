/*
 * Declares the Mode and Unit annotation types, kept at source level only, with an empty companion.
 */
package com.youzan.retail.shoppingguide.constants

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

interface StaffSelection {

  @Retention(AnnotationRetention.SOURCE)
  annotation class Mode

  @Retention(AnnotationRetention.SOURCE)
  annotation class Unit

  companion object
}
