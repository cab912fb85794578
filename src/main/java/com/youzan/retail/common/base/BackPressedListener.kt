/*
 * Lets an implementer react to a back press and return a Boolean result.
 */
package com.youzan.retail.common.base

interface BackPressedListener {
    fun onBackPressed(): Boolean
}
