/*
 * Turns select-all checkbox changes into bus events: checked posts BatchSelectAll and unchecked
 * posts BatchUnselectAll. The object keeps no state, so one instance can serve every checkbox it
 * is attached to.
 */
package com.youzan.retail.stock.business.query.detail

import android.widget.CompoundButton
import com.youzan.retail.stock.bus.StockQueryEvent

internal object SelectAllCheckListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            StockQueryEvent.BatchSelectAll.post()
        } else {
            StockQueryEvent.BatchUnselectAll.post()
        }
    }
}
