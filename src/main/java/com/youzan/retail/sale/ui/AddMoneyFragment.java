/*
 * Keypad screen for entering a free amount as a code-less item. Each keystroke goes through
 * SaleKeyBoardFilter, and accepted text is mirrored in the yuan label. On confirm the text is
 * parsed to cents, wrapped by GoodsSkuVO.createNoCodeGoods, and handed over in a finish bundle
 * that routes to the shopping cart. The screen stays open and is cleared so another amount can be
 * entered. Scanner registration under the key "SALE_ADD_MONEY" follows visibility: it is
 * registered in onResume and when shown, and unregistered when hidden or when the view is
 * destroyed.
 */
package com.youzan.retail.sale.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.youzan.retail.common.EasonPoint;
import com.youzan.retail.common.base.AbsBarV2Fragment;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.base.widget.inputfilter.SaleKeyBoardFilter;
import com.youzan.retail.common.widget.KeyboardInputListener;
import com.youzan.retail.common.widget.NumberKeyboardView;
import com.youzan.retail.sale.R;
import com.youzan.retail.sale.utils.SaleVmUtils;
import com.youzan.retail.sale.vo.GoodsSkuVO;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

@Nav
public class AddMoneyFragment extends AbsBarV2Fragment implements KeyboardInputListener {

    private SaleKeyBoardFilter inputFilter = new SaleKeyBoardFilter(10000, 2);
    private NumberKeyboardView keyboard;
    private TextView moneyYuanText;

    @Override
    public void onConfirm(String text) {
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show(getContext(), R.string.sale_input_hint);
            return;
        }
        // Input that parses to zero or less, such as "0", gets the same hint as empty input.
        long amountCent = AmountUtil.parseToCents(text);
        if (amountCent <= 0) {
            ToastUtil.show(getContext(), R.string.sale_input_hint);
            return;
        }
        Bundle bundle = SaleVmUtils.createFinishBundle();
        // The item goes under "ADD_MONEY" and the cart route under "TO_LIST_DATA"; unlike the
        // discount screens, this fragment does not call removeSelf.
        bundle.putParcelable("ADD_MONEY", GoodsSkuVO.createNoCodeGoods(amountCent));
        bundle.putString("TO_LIST_DATA", "//sale/shopping_cart");
        setBundle(bundle);
        // 添加金额
        EasonPoint.track("sale.add_money");
        // The keypad buffer and the label are both reset, so the next entry starts blank.
        keyboard.clear();
        moneyYuanText.setText("");
    }

    @Override
    public boolean onValidate(String all, String changed) {
        boolean passValidate = inputFilter.validate(all, changed);
        if (passValidate) {
            // The label is updated only with text the filter accepted, so a rejected keystroke
            // never shows.
            moneyYuanText.setText(changed);
        }
        return passValidate;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.sale_add_money);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.sale_fra_add_money;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters with the same key used for registration, so the scanner is released when the
        // view goes away.
        Navigator.invokeMethod("scanner_unregister", "SALE_ADD_MONEY");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onResume registers only while the visible hint is set, so it follows hide and show
        setUserVisibleHint(!hidden);
        // A shown fragment registers for scans and a hidden one unregisters, both under the
        // "SALE_ADD_MONEY" key.
        if (!hidden) {
            Navigator.invokeMethod("scanner_register", this, "SALE_ADD_MONEY");
        } else {
            Navigator.invokeMethod("scanner_unregister", "SALE_ADD_MONEY");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration on resume happens only while the visible hint is set, which onHiddenChanged
        // keeps in step with hiding.
        if(this.getUserVisibleHint()){
            Navigator.invokeMethod("scanner_register", this, "SALE_ADD_MONEY");
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        keyboard = (NumberKeyboardView) view.findViewById(R.id.keyboard);
        keyboard.setInputListener(this);
        moneyYuanText = (TextView) view.findViewById(R.id.tvMoneyYuan);
    }
}
