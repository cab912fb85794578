package com.youzan.retail.stock

import android.view.View
import com.youzan.mobile.zanlog.Log
import com.youzan.retail.common.base.KAbsBaseFragment
import com.youzan.bizperm.PermVerifier

/**
 * Base of the stock screens. A screen names its layout through getLayoutResId (or overrides
 * getLayoutId itself); hasPermission checks the signed-in staff's permission ids; updateProgress
 * shows the progress indicator (isProgressWithBg: over a dimmed background or not).
 */
abstract class StockBaseFragment : KAbsBaseFragment() {

    protected var isProgressWithBg = true
        private set

    open fun getLayoutResId(): Int = 0

    override fun getLayoutId(): Int = getLayoutResId()

    /** False (and logged) when the check itself fails. */
    fun hasPermission(vararg permId: Long): Boolean {
        return try {
            PermVerifier.getInstance().hasPerm(*permId)
        } catch (e: Exception) {
            Log.error("PermVerifier", e.message, e)
            false
        }
    }

    /** The fragment's view; throws when it has none (before onCreateView or after onDestroyView). */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")

    fun updateProgress(isProgressWithBg: Boolean = true) {
        this.isProgressWithBg = isProgressWithBg
        showProgress()
    }
}
