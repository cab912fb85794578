/*
 * Renders one product's refund row: the product details, a refund quantity field with minus and
 * plus buttons, and a refund money field. setProduct must be called before anything else. It wires
 * the quantity field so every change to it rewrites the money field, and it sets filters and hints
 * from the product's remaining count, weight and money. getObservable exposes the money field's
 * change events for a containing section to total. getRefundGoodsInfo packs the current quantity
 * and money into a RefundRequestItemBO. Subclasses supply only the layout, which must contain the
 * ids looked up in initView.
 */
package com.youzan.retail.trade.view.product;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.widget.inputfilter.InputLimitFilter;
import com.youzan.retail.trade.R;
import com.youzan.retail.trade.bo.ProductViewBO;
import com.youzan.retail.trade.bo.RefundRequestItemBO;

import java.math.BigDecimal;

import rx.Observable;
import rx.functions.Action1;

public abstract class AbsEditView extends LinearLayout implements View.OnClickListener {

    private Context context;

    private ProductViewBO product;
    private Observable<TextViewAfterTextChangeEvent> textChangeObservable;
    private TextView productNameTV;
    private TextView productSkuTV;
    private TextView productPriceTV;
    private TextView productCountTV;
    private TextView productTotalTV;
    private View minusView;
    private View plusView;
    private EditText refundNumET;
    private EditText refundMoneyET;

    public AbsEditView(Context context) {
        this(context, null);
    }

    public AbsEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        // getViewRes is called from the constructor, before subclass field initialisers run, so it
        // must not depend on subclass fields.
        final View root = inflate(context, getViewRes(), this);
        productNameTV = (TextView) root.findViewById(R.id.product_name);
        productSkuTV = (TextView) root.findViewById(R.id.product_sku);
        productPriceTV = (TextView) root.findViewById(R.id.product_price);
        productCountTV = (TextView) root.findViewById(R.id.product_count);
        productTotalTV = (TextView) root.findViewById(R.id.product_total);
        minusView = root.findViewById(R.id.minus_view);
        plusView = root.findViewById(R.id.plus_view);
        refundNumET = (EditText) root.findViewById(R.id.et_refund_num);
        refundMoneyET = (EditText) root.findViewById(R.id.et_refund_money);

        minusView.setOnClickListener(this);
        plusView.setOnClickListener(this);
        // The observable watches only the money field; a quantity edit raises one through the money
        // it fills in.
        textChangeObservable = RxTextView.afterTextChangeEvents(refundMoneyET);
    }

    protected abstract int getViewRes();

    // 退款金额，货币最小单位为【分】
    private long getRefundMoney() {
        return AmountUtil.parseToCents(refundMoneyET.getText().toString());
    }

    // 重量以千分位为单位
    private int getRefundNum() {
        int refundNum = 0;
        try {
            // Weight text is read as thousandths and count text as a whole number, so a weight of
            // 1.5 gives 1500. Any NumberFormatException, such as one from empty count text, gives
            // 0.
            refundNum = product.isWeightProduct() ? AmountUtil.parseThousandths(refundNumET.getText().toString()) : Integer.parseInt(refundNumET.getText().toString());
        } catch (NumberFormatException e) {

        }
        return refundNum;
    }

    public Observable<TextViewAfterTextChangeEvent> getObservable() {
        return textChangeObservable;
    }

    /**
     * Requires setProduct first. Only one of refundWeight and refundAmount is filled, depending on
     * the product type. refundFee comes from the money field as typed, so it can differ from the
     * computed price if the user edited it.
     */
    public RefundRequestItemBO getRefundGoodsInfo () {
        RefundRequestItemBO refundGoodsInfo = new RefundRequestItemBO();
        refundGoodsInfo.productName = product.productTitle;
        refundGoodsInfo.orderItemId = product.orderItemId;
        refundGoodsInfo.productSkuId = product.productSkuId;
        refundGoodsInfo.salePrice = product.productPriceSingle;
        refundGoodsInfo.pricingStrategy = product.pricingStrategy;
        if (product.isWeightProduct()) {
            refundGoodsInfo.refundWeight = getRefundNum();
        } else {
            refundGoodsInfo.refundAmount = getRefundNum();
        }
        refundGoodsInfo.refundFee = getRefundMoney();

        return refundGoodsInfo;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.minus_view) {
            // Empty text counts as "0", and exactly "0" does nothing. Any other value drops by 1
            // and, at 0 or below, is clamped to 0 with the money field cleared; for example a
            // weight of 0.5 becomes 0, not -0.5.
            String inputNumStr = TextUtils.isEmpty(refundNumET.getText()) ? "0" : refundNumET.getText().toString();
            if (!inputNumStr.equals("0")) {
                BigDecimal inputNum = new BigDecimal(inputNumStr);
                inputNum = inputNum.subtract(new BigDecimal(1));
                if (inputNum.compareTo(new BigDecimal(0)) != 1) {
                    inputNum = new BigDecimal(0);
                    refundMoneyET.setText("");
                }
                // Setting the quantity fires the quantity subscription made in setProduct, which
                // rewrites the money field.
                refundNumET.setText(String.valueOf(inputNum));
            }
        } else if (v.getId() == R.id.plus_view) {
            String inputNumStr = TextUtils.isEmpty(refundNumET.getText()) ? "0" : refundNumET.getText().toString();
            BigDecimal inputNum = new BigDecimal(inputNumStr);
            inputNum = inputNum.add(new BigDecimal(1));

            // The upper bound is the remaining weight as formatted text, or else the remaining
            // count. Example: with a remaining count of 3 and text 3, the sum 4 is capped back to
            // 3.
            BigDecimal remainInt = product.isWeightProduct()? new BigDecimal(AmountUtil.formatThousandthsOrZero(product.remainWeight)):new BigDecimal(product.remainAmount);
            boolean b = inputNum.compareTo(remainInt) == 1;

            inputNum = b ? remainInt : inputNum;
            // String.valueOf keeps the BigDecimal scale, so 1.500 plus 1 shows as 2.500.
            refundNumET.setText(String.valueOf(inputNum));
        }
    }

    /**
     * Sets the quantity to the remaining amount, which a weight product then overwrites with its
     * remaining weight; the money follows the quantity. Filters cap quantity and money at what is
     * still refundable.
     */
    public void setProduct(final ProductViewBO product) {
        this.product = product;
        // The money follows the count chosen: its price (by the kilo for weight), within the money
        // still refundable; none at a count of 0.
        RxTextView.afterTextChangeEvents(refundNumET).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent event) {
                // Weight is held in thousandths, hence the division by 1000. Example: price 2000
                // cents and weight 1500 give 3000 cents, which is then capped by remainMoney.
                // Integer division drops fractions, so 333 cents at weight 1 gives 0 and the field
                // is cleared.
                long money = Math.min(product.productPriceSingle * getRefundNum() / (product.isWeightProduct() ? 1000 : 1), product.remainMoney);
                refundMoneyET.setText(money > 0 ? AmountUtil.formatAmountString(String.valueOf(money)) : "");
            }
        });

        productNameTV.setText(product.productTitle);
        productSkuTV.setText(product.productHint);
        productPriceTV.setText(String.format(getResources().getString(R.string.price_format), AmountUtil.formatAmountString(String.valueOf(product.productPriceSingle))));
        productTotalTV.setText(String.format(getResources().getString(R.string.price_format), AmountUtil.formatAmountString(String.valueOf(product.productPriceTotal))));
        // The subscription above already exists, so these setText calls fill the money field from
        // the starting quantity.
        refundNumET.setText(String.valueOf(product.remainAmount));

        if (product.isWeightProduct()) {
            productCountTV.setText(String.format(getResources().getString(R.string.number_format), String.valueOf(AmountUtil.thousandthsToFloat((float)product.productWeight))));
            refundNumET.setText(AmountUtil.formatThousandthsOrZero(product.remainWeight));
            // The filters are set after the starting text, so that value does not pass through
            // them. Later edits are limited to 0 up to the remaining weight with 3 decimals, or,
            // in the count branch, to whole numbers up to the remaining count.
            final InputFilter[] fi = new InputFilter[] {new InputLimitFilter(0, new BigDecimal(AmountUtil.formatThousandthsOrZero(product.remainWeight)), 3)};
            refundNumET.setFilters(fi);
        } else {
            productCountTV.setText(String.format(getResources().getString(R.string.number_format), String.valueOf(product.productAmount)));
            final InputFilter[] fi = new InputFilter[] {new InputLimitFilter(0, new BigDecimal(product.remainAmount), 0)};
            refundNumET.setFilters(fi);
        }

        refundMoneyET.setHint(String.format(getResources().getString(R.string.trade_return_able),
                AmountUtil.formatAmountString(String.valueOf(product.remainMoney))));

        // The money filter is set last, so the money written from the starting quantity is not
        // filtered; the subscription's formula already caps that value at remainMoney.
        final InputFilter[] filters = new InputFilter[]{new InputLimitFilter(0, new BigDecimal(AmountUtil.formatAmountString(String.valueOf(product.remainMoney))), 2)};
        refundMoneyET.setFilters(filters);
    }
}
