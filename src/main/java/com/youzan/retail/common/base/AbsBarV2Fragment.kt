/*
 * Base fragment that wraps a subclass's content in a shared bar layout with a title, a description
 * line and a close button. onCreateView inflates the bar layout through the parent class and binds
 * the three views. It then fills the content frame from createContentView, or from getLayoutResId
 * when that returns null. Close-button clicks are throttled and posted as a bundle whose
 * finishAction key carries this fragment's id.
 */
package com.youzan.retail.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.youzan.retail.common.R
import java.util.concurrent.TimeUnit

abstract class AbsBarV2Fragment : KAbsBaseFragment() {

    protected lateinit var mDetailFrame: FrameLayout
    protected lateinit var mTitleTv: TextView
    protected lateinit var mTitleDescTv: TextView
    val finishAction = "FINISH_SELF"

    protected open fun createContentView(inflater: LayoutInflater): View? {
        return null
    }

    /**
     * @return 默认没有title
     */
    protected open fun getTitle(): String? {
        return null
    }

    /**
     * This setter and setTitle need onCreateView to have run first, since the lateinit views are
     * bound there; an earlier call throws.
     */
    protected fun setTitleDesc(desc: String?) {
        mTitleDescTv.text = desc
    }

    protected fun setTitle(title: String?) {
        mTitleTv.text = title
    }


    protected abstract fun getLayoutResId(): Int

    /**
     * Final, so every subclass gets the bar layout; a subclass's own layout goes inside the
     * content frame through getLayoutResId.
     */
    final override fun getLayoutId(): Int {
        return R.layout.fragment_bar_v2
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)!!
        mDetailFrame = rootView.findViewById(R.id.layout_container)!!
        mTitleTv = rootView.findViewById(R.id.tvModifyTitle)!!
        mTitleDescTv = rootView.findViewById(R.id.tv_title_desc)!!
        val createContentView = createContentView(inflater)
        if (createContentView == null) {
            inflater.inflate(getLayoutResId(), mDetailFrame, true)
        } else {
            mDetailFrame.addView(createContentView)
        }

        mTitleTv.text = getTitle()
        val ivFinish = rootView.findViewById<View>(R.id.ivFinish)!!
        // throttleFirst keeps only the first click in each 500 ms window, so a quick double tap
        // posts the finish bundle once.
        val finishClick = RxView.clicks(ivFinish)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe { _ ->
                    val args = Bundle()
                    args.putInt(finishAction, id)
                    postBundle(args)
                }
        getViewDisposablesOf(this).add(finishClick)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
