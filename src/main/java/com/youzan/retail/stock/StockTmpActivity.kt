package com.youzan.retail.stock

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.widget.FrameLayout

/**
 * Hosts one stock fragment, named by class in the intent, with its arguments (a plain page with
 * no wrapper bar; the fragment draws its own). Subclasses fix the fragment for a route.
 */
open class StockTmpActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_FRAGMENT = "stock_fragment"
        const val EXTRA_ARGS = "stock_fragment_args"

        @JvmStatic
        @JvmOverloads
        fun start(context: Context, fragment: Class<out Fragment>, bundle: Bundle? = null) {
            // Always opens the base class, which shows the fragment named in the extra.
            val intent = Intent(context, StockTmpActivity::class.java)
            intent.putExtra(EXTRA_FRAGMENT, fragment.name)
            intent.putExtra(EXTRA_ARGS, bundle)
            context.startActivity(intent)
        }
    }

    /** The fragment class to show; by default the one named in the intent. */
    protected open fun fragmentClassName(): String? = intent.getStringExtra(EXTRA_FRAGMENT)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        // A fixed id lets the fragment manager find the container again when the activity is
        // recreated.
        container.id = R.id.stock_tmp_container
        setContentView(container)
        val name = fragmentClassName()
        // On recreation the fragment manager restores the fragment itself; adding it again would
        // stack a second copy. Without a name the page stays empty.
        if (savedInstanceState == null && name != null) {
            // Without EXTRA_ARGS, all intent extras become the fragment's arguments.
            val fragment = Fragment.instantiate(this, name, intent.getBundleExtra(EXTRA_ARGS) ?: intent.extras)
            supportFragmentManager.beginTransaction().replace(R.id.stock_tmp_container, fragment).commit()
        }
    }
}
