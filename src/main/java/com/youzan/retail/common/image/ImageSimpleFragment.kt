/*
 * Shows one image. The path read from the fragment's arguments in onCreate is given to the
 * data-binding layout's imageUrl in onViewCreated. This works only because onCreateView has
 * already inflated mBinding by then.
 */
package com.youzan.retail.common.image

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.youzan.retail.common.base.BaseFragment
import com.youzan.retail.common.databinding.CommonImageSimpleFragmentBinding

class ImageSimpleFragment : BaseFragment() {

    private lateinit var mImagePath: String // taken from the "EXTRA_KEY_IMAGE" argument, which must be set
    private lateinit var mBinding: CommonImageSimpleFragmentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws a NullPointerException when arguments are absent or hold no such string,
        // so the fragment fails on creation instead of binding a null path.
        mImagePath = arguments?.getString("EXTRA_KEY_IMAGE")!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = CommonImageSimpleFragmentBinding.inflate(inflater)
        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.imageUrl = mImagePath
    }

    override fun getLayoutId(): Int {
        return 0
    }

    companion object

}
