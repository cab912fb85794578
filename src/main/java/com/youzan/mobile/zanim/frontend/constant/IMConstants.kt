/*
 * Declares a singleton object that holds no members.
 */
package com.youzan.mobile.zanim.frontend.constant

object IMConstants
