/*
 * Lets the user pick a goods category through four cascaded wheel pickers and publishes the
 * choice. Picking an item records it in selectedItems and loads its children into the next wheel.
 * Before those children arrive, that wheel and every deeper one are cleared back to a single
 * createAllGoods entry. Confirming sends the deepest chosen category with a positive id to the
 * activity's GoodsSkuUiVm and closes a hosting dialog. The back area or an observed reset bundle
 * clears the choice instead. Every load is added to one CompositeSubscription that lives from
 * onViewCreated to onDestroyView.
 */
package com.youzan.retail.goods.ui

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.util.SparseArray
import android.view.View
import com.aigestudio.wheelpicker.WheelPicker
import com.youzan.retail.common.base.KReviewFragment
import com.youzan.retail.common.widget.GoodsSimpleTitle
import com.youzan.retail.goods.R
import com.youzan.retail.goods.ui.vm.DialogVm
import com.youzan.retail.goods.ui.vm.GoodsSkuUiVm
import com.youzan.retail.goods.vm.CategoryVM
import com.youzan.retail.goods.vo.CategoryVO
import com.youzan.router.annotation.Nav
import java.util.concurrent.CopyOnWriteArrayList
import rx.Subscription
import rx.subscriptions.CompositeSubscription

/**
 * Description: 类目选择
 */
@Nav
class GoodsCategoryFilterFragment : KReviewFragment(), WheelPicker.OnItemSelectedListener  {

    /**
     * Backing data for the four wheels, one list per level; every cleared level holds a single
     * createAllGoods entry first, and loaded categories are appended after it.
     */
    private val firstLevelList = CopyOnWriteArrayList<CategoryVO>()
    private val secondLevelList = CopyOnWriteArrayList<CategoryVO>()
    private val thirdLevelList = CopyOnWriteArrayList<CategoryVO>()
    private val fourthLevelList = CopyOnWriteArrayList<CategoryVO>()

    /**
     * Assigned from the layout in onViewCreated and used with !! everywhere else, so any method
     * touching them must run after that lookup.
     */
    var firstLevelPicker: WheelPicker? = null
        private set
    var secondLevelPicker: WheelPicker? = null
        private set
    var thirdLevelPicker: WheelPicker? = null
        private set
    var fourthLevelPicker: WheelPicker? = null
        private set

    /**
     * Holds the pending category loads so they can be unsubscribed together in onDestroyView.
     */
    private var subscriptions: CompositeSubscription? = null

    private var categoryVm: CategoryVM? = null
    /**
     * Chosen category per level, keyed by the level constants 1 to 4; deeper keys are dropped
     * whenever a shallower level changes.
     */
    private val selectedItems = SparseArray<CategoryVO>()

    /**
     * 更新选择的类目
     *
     * @param item 选择的类目
     */
    private fun updateSelection(index: Int, item: CategoryVO) {
        // Dropping deeper choices keeps the map a single path: picking level 2 after levels 1 to 4
        // were set removes keys 3 and 4 and keeps key 1.
        if (index < fourthLevelIndex) {
            selectedItems.remove(fourthLevelIndex)
        }
        if (index < thirdLevelIndex) {
            selectedItems.remove(thirdLevelIndex)
        }
        if (index < secondLevelIndex) {
            selectedItems.remove(secondLevelIndex)
        }
        selectedItems.put(index, item)
    }

    /**
     * 从指定的层级开始，重置其后的各级别
     *
     * @param index 哪个级别
     */
    private fun clearLevelsFrom(index: Int) {
        // A negative index changes nothing, while 0 or 1 clears all four levels.
        if (index < 0) {
            return
        }
        // Each cleared level is refilled with one createAllGoods entry and scrolled to it, so
        // clearing from 2 resets wheels 2, 3 and 4 and leaves wheel 1 untouched.
        if (index <= fourthLevelIndex) {
            fourthLevelList.clear()
            fourthLevelList.add(CategoryVO.createAllGoods())
            fourthLevelPicker!!.data = fourthLevelList
            fourthLevelPicker!!.selectedItemPosition = 0
        }
        if (index <= thirdLevelIndex) {
            thirdLevelList.clear()
            thirdLevelList.add(CategoryVO.createAllGoods())
            thirdLevelPicker!!.data = thirdLevelList
            thirdLevelPicker!!.selectedItemPosition = 0
        }
        if (index <= secondLevelIndex) {
            secondLevelList.clear()
            secondLevelList.add(CategoryVO.createAllGoods())
            secondLevelPicker!!.data = secondLevelList
            secondLevelPicker!!.selectedItemPosition = 0
        }
        if (index <= firstLevelIndex) {
            firstLevelList.clear()
            firstLevelList.add(CategoryVO.createAllGoods())
            firstLevelPicker!!.data = firstLevelList
            firstLevelPicker!!.selectedItemPosition = 0
        }
    }

    /**
     * 重置选择
     */
    private fun resetSelection() {
        // Levels 2 to 4 go back to their placeholder and the first wheel scrolls to position 0,
        // but its list is kept so the loaded roots stay available.
        clearLevelsFrom(secondLevelIndex)
        firstLevelPicker!!.selectedItemPosition = 0
        selectedItems.clear()
    }

    /**
     * 确认选择
     */
    private fun confirmSelection() {
        // Levels are read deepest first, so the most specific choice wins.
        val selectedList = listOf(fourthLevelIndex, thirdLevelIndex, secondLevelIndex, firstLevelIndex).map { selectedItems.get(it) }
        // Entries that are missing or whose categoryId is not positive are skipped; with level 1
        // at id 5 and level 2 at id 9, the level 2 category is chosen, and with nothing valid the
        // result is createEmpty.
        val selected = selectedList.firstOrNull { null != it && 0L < it.categoryId } ?: CategoryVO.createEmpty()
        // Posted to the activity-scoped GoodsSkuUiVm so other fragments of the same activity
        // receive the choice.
        ViewModelProviders.of(activity!!).get(GoodsSkuUiVm::class.java).category.postValue(selected)

        // Closes the hosting dialog only when this fragment lives inside one.
        if (parentFragment is DialogFragment) {
            (parentFragment as DialogFragment).dismiss()
        }
    }

    companion object {
        private const val extraFilterResult = "EXTRA_FILTER_RESULT"
        private const val extraFilterResultCategoryId = "EXTRA_FILTER_RESULT_CATEGORY_ID"

        /**
         * Level numbers serve both as selectedItems keys and in the < and <= comparisons, so their
         * ascending order matters.
         */
        private const val firstLevelIndex = 1
        private const val secondLevelIndex = 2
        private const val thirdLevelIndex = 3
        private const val fourthLevelIndex = 4

        /**
         * Key whose presence in an observed bundle triggers resetSelection.
         */
        val resetExtraKey = "EXTRA_FILTER_RESET"
    }

    private fun loadRootCategories() {
        // The roots are appended after whatever firstLevelList already holds, which after
        // setupView is the single placeholder.
        val sub = categoryVm!!.listCategories(0, Int.MAX_VALUE)
                .subscribe({ result ->
                    if (null != result && result.isNotEmpty()) {
                        firstLevelList.addAll(result)
                    }

                    // Set even when the result is empty, so the wheel then shows only the
                    // placeholder.
                    firstLevelPicker!!.data = firstLevelList

                }, {
                    // load errors are ignored
                })

        addSubscription(sub)
    }

    /**
     * Creates the composite lazily, so a load can be tracked even when none exists yet.
     */
    private fun addSubscription(sub: Subscription) {
        if (null == subscriptions) {
            subscriptions = CompositeSubscription()
        }

        subscriptions!!.add(sub)
    }

    override fun setupView(view: View) {
        // Seeds every wheel with its placeholder before the roots load, which requires the pickers
        // to be looked up already.
        clearLevelsFrom(firstLevelIndex)
        loadRootCategories()

        // observe reset action
        observe(this, Observer<Bundle> { args ->
            if (null != args && args.containsKey(resetExtraKey)) {
                // Any observed bundle carrying resetExtraKey resets the wheels, whatever value the
                // key holds.
                resetSelection()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.goods_category_filter_fragment
    }

    override fun onItemSelected(picker: WheelPicker, data: Any, position: Int) {
        // The wheel's id selects its level; a selection is recorded and, for levels 1 to 3, that
        // category's children are loaded into the next wheel.
        when (picker.id) {
            R.id.category_first_level -> {

                // Items that are not CategoryVO are ignored, leaving the selection and wheels
                // unchanged.
                if (data !is CategoryVO) {
                    return
                }

                updateSelection(firstLevelIndex, data)

                // The next level and all deeper ones are cleared when the response arrives, on
                // success or error, so children of the previous choice do not remain.
                val subLoad = categoryVm!!.listChildCategories(data.categoryId)
                        .subscribe({ result ->
                            clearLevelsFrom(secondLevelIndex)

                            if (null != result && result.isNotEmpty()) {
                                secondLevelList.addAll(result)
                            }

                            // Assigned again after addAll so the wheel shows the appended
                            // children.
                            secondLevelPicker!!.data = secondLevelList
                        }, {
                            clearLevelsFrom(secondLevelIndex)
                        })

                addSubscription(subLoad)
            }
            R.id.category_second_level -> {

                if (data !is CategoryVO) {
                    return
                }

                updateSelection(secondLevelIndex, data)

                val subLoad = categoryVm!!.listChildCategories(data.categoryId)
                        .subscribe({ result ->
                            clearLevelsFrom(thirdLevelIndex)

                            if (null != result && result.isNotEmpty()) {
                                thirdLevelList.addAll(result)
                            }

                            thirdLevelPicker!!.data = thirdLevelList
                        }, {
                            clearLevelsFrom(thirdLevelIndex)
                        })

                addSubscription(subLoad)
            }
            R.id.category_third_level -> {

                if (data !is CategoryVO) {
                    return
                }

                updateSelection(thirdLevelIndex, data)

                val subLoad = categoryVm!!.listChildCategories(data.categoryId)
                        .subscribe({ result ->
                            clearLevelsFrom(fourthLevelIndex)

                            if (null != result && result.isNotEmpty()) {
                                fourthLevelList.addAll(result)
                            }

                            fourthLevelPicker!!.data = fourthLevelList
                        }, {
                            clearLevelsFrom(fourthLevelIndex)
                        })

                addSubscription(subLoad)
            }
            R.id.category_fourth_level -> {

                if (data !is CategoryVO) {
                    return
                }

                // The deepest level has no wheel below it, so only the selection is stored.
                updateSelection(fourthLevelIndex, data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, unlike the activity-scoped GoodsSkuUiVm used in
        // confirmSelection.
        categoryVm = ViewModelProviders.of(this).get(CategoryVM::class.java)
    }

    override fun onDestroyView() {
        // Relies on onViewCreated having already created the composite.
        subscriptions!!.unsubscribe()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A fresh composite per view, since the previous one was unsubscribed in onDestroyView and
        // would cancel anything added to it.
        subscriptions = CompositeSubscription()

        // Found before anything that calls clearLevelsFrom, which dereferences them with !!.
        firstLevelPicker = view.findViewById(R.id.category_first_level)
        secondLevelPicker = view.findViewById(R.id.category_second_level)
        thirdLevelPicker = view.findViewById(R.id.category_third_level)
        fourthLevelPicker = view.findViewById(R.id.category_fourth_level)

        firstLevelPicker!!.setOnItemSelectedListener(this)
        secondLevelPicker!!.setOnItemSelectedListener(this)
        thirdLevelPicker!!.setOnItemSelectedListener(this)
        fourthLevelPicker!!.setOnItemSelectedListener(this)

        val title = view.findViewById<GoodsSimpleTitle>(R.id.action_bar)
        // The back area resets the choice rather than leaving the screen, while the second right
        // text confirms it.
        title.backGroup.setOnClickListener {
            resetSelection()
        }

        title.secondRightTextView.setOnClickListener {
            confirmSelection()
        }
        if (parentFragment is DialogFragment){
            val dialog = (parentFragment as DialogFragment).dialog
            // Cancelling the hosting dialog posts true to the activity's DialogVm visibility.
            dialog?.setOnCancelListener {
                ViewModelProviders.of(activity!!).get(DialogVm::class.java).visible.postValue(true)
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }
}
