/*
 * Number-keypad screen for typing a value card number: the keypad calls back into this fragment,
 * which copies each accepted input string into the card-number text view. The view model is taken
 * from the activity scope, so it is the same instance other fragments of that activity get. The
 * class is marked deprecated.
 */
package com.youzan.retail.sale.ui.pay;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.widget.KeyboardInputListener;
import com.youzan.retail.common.widget.NumberKeyboardView;
import com.youzan.retail.sale.R;
import com.youzan.retail.sale.vm.PayValueCardVM;

@Deprecated
public class PayValueCardInputFragment extends BaseFragment implements KeyboardInputListener {
    private PayValueCardVM viewModel;
    private TextView cardNoView;

    @Override
    public void onConfirm(String currentNumberStr) {
        if (TextUtils.isEmpty(cardNoView.getText().toString())) {
        }
    }

    @Override
    public boolean onValidate(String oldNumberString, String currentNumberString) {
        // Every keystroke is accepted: the keypad's current string becomes the displayed card
        // number, and returning true lets the keypad keep it.
        cardNoView.setText(currentNumberString);
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity rather than this fragment.
        viewModel = ViewModelProviders.of(getActivity()).get(PayValueCardVM.class);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NumberKeyboardView keyboardView = (NumberKeyboardView) view.findViewById(R.id.keyboard);
        keyboardView.setInputListener(this);
        // Both keypad callbacks read cardNoView, so they rely on onViewCreated having already run.
        cardNoView = (TextView) view.findViewById(R.id.tvValueCardNo);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sale_fra_pay_value_card_input;
    }
}
