package com.youzan.retail.shoppingguide.bo

/**
 * Holds a name, a nullable ranking and a description together.
 */
data class StaffStatusBO (var name: String?, var ranking: Int?, var desc: String?)
