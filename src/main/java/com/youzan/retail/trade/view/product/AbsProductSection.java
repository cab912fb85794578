/*
 * Shows a read-only list of products as AbsProductView rows, which the subclass supplies, under an
 * optional top view inflated into its own container. clearProducts hides the top view and removes
 * every row. setProducts appends one row per product and shows the top view again.
 */
package com.youzan.retail.trade.view.product;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.youzan.retail.trade.R;
import com.youzan.retail.trade.bo.ProductViewBO;

import java.util.List;

public abstract class AbsProductSection extends LinearLayout {

    protected Context context;

    private FrameLayout topContainer;
    private LinearLayout productContainer;

    public AbsProductSection(Context context) {
        this(context, null);
    }

    public AbsProductSection(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    private void initView(@Nullable AttributeSet attributeSet) {
        setOrientation(VERTICAL);
        final View view = View.inflate(context, R.layout.section_abs_product, this);
        topContainer = (FrameLayout) view.findViewById(R.id.product_top_container);
        // A return of 0 means the subclass has no top view.
        if (getTopViewRes() != 0) {
            inflate(context, getTopViewRes(), topContainer);
        }
        productContainer = (LinearLayout) view.findViewById(R.id.product_container);
    }

    protected abstract int getTopViewRes();

    public void clearProducts () {
        topContainer.setVisibility(GONE);
        productContainer.removeAllViews();
    }

    /**
     * Appends rather than replaces, so call clearProducts first to show a new list; a null or
     * empty list leaves everything unchanged.
     */
    public void setProducts(List<ProductViewBO> products) {
        if (null != products && products.size() > 0) {
            topContainer.setVisibility(VISIBLE);
            for (int i=0; i<products.size(); i++) {
                AbsProductView item = getItemView();
                item.setProduct(products.get(i));
                // getRootView of an item that has no parent yet is the item itself, so the row
                // view is what gets added.
                productContainer.addView(item.getRootView());
            }
        }
    }

    protected abstract AbsProductView getItemView();

}
