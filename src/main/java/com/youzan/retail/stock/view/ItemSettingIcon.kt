package com.youzan.retail.stock.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.youzan.retail.stock.R

/**
 * 设置项ui：图标 + 标题
 */
class ItemSettingIcon : RelativeLayout {
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        initViews(context, attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        initViews(context, attrs)
    }

    private fun initViews(context: Context?, set: AttributeSet?){
        // Without a context or XML attributes nothing is inflated, so a code-created instance has
        // no icon or title child views.
        if(null == context || null == set) return
        View.inflate(context, R.layout.stock_item_setting_icon, this)

        context.obtainStyledAttributes(set, R.styleable.ItemSettingIcon).apply {
            // A missing icon yields -1, which is passed on as the resource id; a missing title
            // leaves the title empty. The typed array is recycled right after both reads.
            findViewById<ImageView>(R.id.item_icon).setImageResource(getResourceId(R.styleable.ItemSettingIcon_item_icon, -1))
            findViewById<TextView>(R.id.item_title).text = getText(R.styleable.ItemSettingIcon_item_title)
        }.recycle()
    }
}
