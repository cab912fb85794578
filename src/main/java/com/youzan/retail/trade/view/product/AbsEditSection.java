/*
 * Lists one editable refund row per product under an optional top view and keeps a running refund
 * total; the subclass supplies the row type, an AbsEditView. Each change event from a row's money
 * field adds that EditText to a shared set and calls notifySumMoney. That method sums every field
 * in the set and posts the total to sumMoneyLD. getItems and getValidItems build a
 * RefundRequestItemBO from each row in display order. hideRefundCount and showRefundCount toggle
 * each row's quantity area, which also changes which rows getValidItems accepts.
 */
package com.youzan.retail.trade.view.product;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.bo.ProductViewBO;
import com.youzan.retail.trade.bo.RefundRequestItemBO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.functions.Action1;

public abstract class AbsEditSection extends LinearLayout {

    protected Context context;

    private FrameLayout editTopContainer;
    private LinearLayout editContainer;
    /**
     * Money fields seen so far. A field joins only after it emits a change event, and being a set,
     * it never counts the same field twice.
     */
    private Set<EditText> editTexts = new HashSet<>();
    /**
     * Holds the latest total in cents, wrapped in a LiveResult whose first argument is null.
     */
    private final MutableLiveData<LiveResult<Long>> sumMoneyLD = new MutableLiveData<>();

    public AbsEditSection(Context context) {
        this(context, null);
    }

    public AbsEditSection(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    private void initView(@Nullable AttributeSet attributeSet) {
        setOrientation(VERTICAL);
        final View view = View.inflate(context, R.layout.section_abs_edit, this);
        editTopContainer = (FrameLayout) view.findViewById(R.id.edit_top_container);
        // A subclass returns 0 when it has no top view; any other value is inflated into the top
        // container.
        if (getTopViewRes() != 0) {
            View.inflate(context, getTopViewRes(), editTopContainer);
        }
        editContainer = (LinearLayout) view.findViewById(R.id.edit_container);
    }

    protected abstract int getTopViewRes();

    private void notifySumMoney() {
        // postValue delivers on the main thread later, so several posts made before delivery reach
        // observers only as the last total.
        sumMoneyLD.postValue(new LiveResult<>(null, getSumMoney()));
    }

    /**
     * Removes the rows and forgets their money fields, so the next total starts from 0. No new
     * total is posted, and the top container keeps its visibility.
     */
    public void clearItems () {
        if (editContainer != null)
            editContainer.removeAllViews();

        editTexts.clear();
    }

    /**
     * Appends rows without removing existing ones, so call clearItems first to replace the list; a
     * null or empty list changes nothing.
     */
    public void setItems(List<ProductViewBO> products) {
        if (null != products && products.size() > 0) {
            editTopContainer.setVisibility(VISIBLE);
            for (int i=0; i<products.size(); i++) {
                AbsEditView item = getItemView();
                item.setProduct(products.get(i));
                // Each event re-sums every known field instead of adding a difference, so lowering
                // one amount lowers the total too.
                item.getObservable().subscribe(new Action1<TextViewAfterTextChangeEvent>() {
                    @Override
                    public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                        editTexts.add((EditText) textViewAfterTextChangeEvent.view());
                        notifySumMoney();
                    }
                });
                editContainer.addView(item.getRootView());
            }
        }
    }

    /**
     * 隐藏退款数量
     */
    public void hideRefundCount () {
        int count = editContainer.getChildCount();

        // The loop runs only when the section has child views. A row without a
        // refundCountContainer is skipped.
        if (getChildCount() > 0) {
            for (int i=0; i < count; i++) {
                View child = editContainer.getChildAt(i);
                if (child instanceof AbsEditView) {
                    View countView = child.findViewById(R.id.refundCountContainer);
                    if (countView != null)
                        countView.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * 显示退款数量
     */
    public void showRefundCount() {
        int count = editContainer.getChildCount();

        if (getChildCount() > 0) {
            for (int i=0; i < count; i++) {
                View child = editContainer.getChildAt(i);
                if (child instanceof AbsEditView) {
                    View countView = child.findViewById(R.id.refundCountContainer);
                    if (countView != null)
                        countView.setVisibility(VISIBLE);
                }
            }
        }
    }

    protected abstract AbsEditView getItemView();

    /**
     * 拿到所有Item对应的退款商品信息
     */
    @Nullable
    public List<RefundRequestItemBO> getItems() {
        // Returns null when the section has no child views. Otherwise it returns one item per
        // AbsEditView row in display order, including rows with nothing to refund.
        int count = editContainer.getChildCount();
        List<RefundRequestItemBO> refundGoods = null;
        if (getChildCount() > 0) {
            refundGoods = new ArrayList<>();
            for (int i=0; i<count; i++) {
                View item = editContainer.getChildAt(i);
                if (item instanceof AbsEditView) {
                    refundGoods.add( ((AbsEditView)item).getRefundGoodsInfo() );
                }
            }
        }
        return refundGoods;
    }

    /**
     * 拿到退款金额不为0的有效退款商品
     */
    @Nullable
    public List<RefundRequestItemBO> getValidItems() {
        int count = editContainer.getChildCount();
        List<RefundRequestItemBO> refundGoods = null;
        if (getChildCount() > 0) {
            refundGoods = new ArrayList<>();
            for (int i=0; i<count; i++) {
                View item = editContainer.getChildAt(i);
                if (item instanceof AbsEditView) {
                    RefundRequestItemBO bo = ((AbsEditView) item).getRefundGoodsInfo();
                    View countView = item.findViewById(R.id.refundCountContainer);
                    // When the quantity area is hidden, a nonzero refund fee alone makes a row
                    // valid; otherwise the row also needs a positive count or weight. Example: a
                    // fee of 500 with a count of 0 is kept when the area is hidden and dropped
                    // when it is shown.
                    if (countView != null && countView.getVisibility() == GONE && bo.refundFee != 0) {
                        refundGoods.add(bo);
                    } else {
                        if (bo.refundFee != 0 && (bo.refundAmount > 0 || bo.refundWeight > 0))
                            refundGoods.add(bo);
                    }
                }
            }
        }
        return refundGoods;
    }

    /**
     * 拿到所有商品的退款金额总和
     */
    public long getSumMoney() {
        long sumMoney = 0;
        // Sums only the fields in the set, each parsed to cents; for example 1.50 and 2.25 give
        // 375.
        for (EditText editText : editTexts) {
            sumMoney += AmountUtil.parseToCents(editText.getText().toString());
        }
        return sumMoney;
    }

    public MutableLiveData<LiveResult<Long>> getSumMoneyLD() {
        return sumMoneyLD;
    }
}
