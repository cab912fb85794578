package com.youzan.retail.stock

import com.youzan.mobile.zanlog.Log
import com.youzan.retail.common.base.KAbsBaseFragment
import com.youzan.retail.common.base.utils.ToastUtil
import com.youzan.bizperm.PermVerifier

/**
 * Base of the stock screens. A screen names its layout through getLayoutResId (or overrides
 * getLayoutId itself); hasPermission checks the signed-in staff's permission ids; updateProgress
 * shows the progress indicator (isProgressWithBg: over a dimmed background or not).
 */
abstract class StockBaseFragment : KAbsBaseFragment() {

    protected var isProgressWithBg = true
        private set

    /**
     * 0 means no layout, so a screen overrides this or getLayoutId.
     */
    open fun getLayoutResId(): Int = 0

    override fun getLayoutId(): Int = getLayoutResId()

    /** Without the permission the staff is told so; false (and logged) when the check itself fails. */
    fun hasPermission(vararg permId: Long): Boolean {
        // A check that throws counts as not permitted, so the staff sees the same toast as for a
        // missing permission.
        val permitted = try {
            PermVerifier.getInstance().hasPerm(*permId)
        } catch (e: Exception) {
            Log.error("PermVerifier", e.message, e)
            false
        }
        if (!permitted) {
            ToastUtil.show(context, R.string.stock_not_perm)
        }
        return permitted
    }

    fun updateProgress(isProgressWithBg: Boolean = true) {
        // Stored first so the new value is in place when showProgress runs.
        this.isProgressWithBg = isProgressWithBg
        showProgress()
    }
}
