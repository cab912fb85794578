/*
 * An empty LinearLayout subclass, built only through a protected constructor passing a null
 * context.
 */
package com.youzan.retail.goods.widget

import android.widget.LinearLayout

class ShareItemView protected constructor() : LinearLayout(null) {
}
