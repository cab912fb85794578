/*
 * Creates or edits a goods category: onCreate reads the edited category and an optional parent
 * from the arguments, initViews wires the title and picker clicks, and initData fills in the name
 * and the parent hint. Tapping the picker opens GoodsCategoryTreeFragment, and its result Bundle
 * goes through applyCategory, which sets currentCategory.parentId. Saving checks the name, copies
 * it into currentCategory and hands it to CategoryVM. The resultLiveData observer registered in
 * onCreate hides the progress, shows a toast and, on success, syncs categories and leaves the
 * page.
 */
package com.youzan.retail.goods.ui.sku

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.jakewharton.rxbinding2.view.RxView
import com.youzan.retail.common.base.KReviewFragment
import com.youzan.retail.common.base.LiveResult
import com.youzan.retail.common.base.utils.KeyboardUtil
import com.youzan.retail.common.base.utils.ToastUtil
import com.youzan.retail.common.base.widget.item.ListItemEditTextView
import com.youzan.retail.common.base.widget.item.ListItemTextView
import com.youzan.retail.common.database.po.Category
import com.youzan.retail.common.sync.SyncManager
import com.youzan.retail.common.utils.setSlideAnimations
import com.youzan.retail.common.widget.GoodsSimpleTitle
import com.youzan.retail.goods.R
import com.youzan.retail.goods.vm.CategoryVM
import com.youzan.retail.goods.vo.CategoryVO

import java.util.concurrent.TimeUnit

class GoodsCategoryCreateFragment : KReviewFragment() {

    override fun getLayoutId(): Int {
        return R.layout.goods_category_create_activity
    }

    /**
     * Created in onCreate; the methods below dereference it with !!, so they must not run before
     * onCreate.
     */
    private var viewModel: CategoryVM? = null

    /**
     * Null when creating a new category. initData, applyCategory or saveCategory create it on
     * demand, and it is the object finally passed to CategoryVM.saveCategory.
     */
    private var currentCategory: CategoryVO? = null

    /**
     * When present, initData makes currentCategory a child of this category.
     */
    private var parentCategory: CategoryVO? = null

    private var chosenParentName: String? = null

    private var nameEditText: ListItemEditTextView? = null

    /**
     * Shows the chosen parent's name as its hint rather than as text.
     */
    var chooseView: ListItemTextView? = null
        private set

    /**
     * Looks up the category by id and shows its name as the picker hint; a null result leaves the
     * hint unchanged, and errors are only logged.
     */
    private fun queryCategory(id: Long) {
        viewModel!!.getCategoryById(id)
                .subscribe({ categoryVO ->
                    categoryVO?.let {
                        chooseView!!.setHint(it.name)
                    }
                }, QueryCategoryErrorAction)
    }

    override fun initData(view: View) {
        // A given parent overrides any parentId already on the edited category, e.g. a parent with
        // categoryId 5 yields parentId 5.
        if (null != parentCategory) {
            if (null == currentCategory) {
                currentCategory = CategoryVO()
            }
            chooseView?.setHint(parentCategory?.name)
            currentCategory?.parentId = parentCategory?.categoryId
        }
        // The hint set above is replaced again when queryCategory returns the name for parentId.
        currentCategory?.let {
            nameEditText?.setText(currentCategory?.name)
            queryCategory(currentCategory?.parentId!!)
        }
    }

    /**
     * A null vo is ignored; otherwise the picked category becomes the parent of the edited one.
     */
    fun applyCategory(vo: CategoryVO?) {
        vo?.apply {
            chooseView!!.setHint(vo.name)
            if (null == currentCategory) {
                currentCategory = CategoryVO()
            }
            currentCategory!!.parentId = vo.categoryId
            // The picked name is kept so initViews can restore the hint when the view is
            // rebuilt.
            chosenParentName = vo.name
        }
    }

    /**
     * Passes the current parentId as "category_id"; when currentCategory is null, the arguments
     * stay empty. The result observer is registered after the transaction is committed.
     */
    fun openCategoryTree(v: View) {
        val fragment = GoodsCategoryTreeFragment()
        val args = Bundle()
        currentCategory?.apply {
            args.putLong("category_id", parentId)
        }
        fragment.arguments = args

        fragmentManager!!
                .beginTransaction()
                .setSlideAnimations()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit()

        // Only a result Bundle carrying an "EXTRA_CATEGORY_VALUE" parcel changes the parent; other
        // results are ignored.
        fragment.observe(this, Observer<Bundle> { result ->
            result?.let {
                val category = it.getParcelable<CategoryVO>("EXTRA_CATEGORY_VALUE")
                category?.apply {
                    applyCategory(this)
                }
            }
        })
    }

    /**
     * Each click stream keeps only the first click in a 500 ms window, so a double tap fires once.
     * The subscriptions go into viewDisposablesOf.
     */
    fun initViews(view: View) {
        val title = view.findViewById<GoodsSimpleTitle>(R.id.action_bar)
        val backGroup = title!!.backGroup!!
        viewDisposablesOf.add(RxView.clicks(backGroup).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe {
                    exitPage()
                })

        val secondRightTextView = title.secondRightTextView!!
        title.run {
            viewDisposablesOf.add(RxView.clicks(secondRightTextView)
                    .throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe {
                        saveCategory()

                    })
        }
        nameEditText = view.findViewById(R.id.category_edit_name)
        chooseView = view.findViewById(R.id.category_edit_choose)
        viewDisposablesOf.add(RxView.clicks(chooseView!!).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe { openCategoryTree(chooseView!!) })

        // Restores the picked parent's hint when the view is rebuilt, for example on returning
        // from the tree fragment through the back stack.
        if (chosenParentName != null) chooseView!!.setHint(chosenParentName)

    }

    /**
     * An empty name or one equal to the reserved literal shows a toast and stops; otherwise the
     * name is stored and the save is started. The progress shown here is hidden by the
     * resultLiveData observer.
     */
    fun saveCategory() {
        val name = nameEditText!!.text
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(context, R.string.goods_category_name_not_empty)
            return
        }
        if (TextUtils.equals("未分类", name)) {
            ToastUtil.show(context, R.string.goods_category_name_unable)
            return
        }
        currentCategory = currentCategory ?: CategoryVO()
        currentCategory?.name = name
        viewModel?.saveCategory(currentCategory!!)
        showProgress(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProviders.of(this).get<CategoryVM>(CategoryVM::class.java)
        // On error the message is shown and the page stays open; on success Category data is
        // synced, the returned text is shown and the page exits.
        viewModel?.resultLiveData?.observe(this, Observer<LiveResult<String>> { result ->
            hideProgress()
            result?.let {
                if (null != result.error) {
                    ToastUtil.show(context, result.error?.message)
                } else {
                    SyncManager.getInstance().syncClasses(Category::class.java)
                    ToastUtil.show(context, result.value)
                    exitPage()
                }
            }
        })

        // Both keys are optional; with neither present a new top-level category is being created.
        currentCategory = arguments?.getParcelable("EXTRA_CATEGORY_VALUE")
        parentCategory = arguments?.getParcelable("EXTRA_CATEGORY_PARENT")

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Hides the soft keyboard whenever the page pauses, e.g. when the tree fragment replaces it.
     */
    override fun onPause() {
        super.onPause()
        KeyboardUtil.hideKeyboard(activity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews(view)
        super.onViewCreated(view, savedInstanceState)
    }

    companion object

}
