/*
 * Shows each verification code as a row with its text and a checkbox. The checked codes are kept
 * in selectedCodes so that check state survives row recycling.
 */
package com.youzan.retail.verify.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.youzan.retail.verify.R;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * desc:卡券核销码选择
 */

public class CardCodeAdapter extends QuickAdapter<String> {

    /**
     * Codes the user has checked; each checkbox binds its state from this list.
     */
    private List<String> selectedCodes = new ArrayList<>();

    public CardCodeAdapter() {
        super(R.layout.item_card_code);
    }

    @Override
    public void onBindItem(AutoViewHolder holder, int position, String codeEntry) {
        holder.getTextView(R.id.code_tv).setText(codeEntry);
        CheckBox checkBox = holder.getView(R.id.code_checkbox);
        // Detaches the old listener first; otherwise setChecked below would fire the listener left
        // from the row's previous code and add or remove the wrong code.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(selectedCodes.contains(codeEntry));
        final String code = codeEntry;
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Keeps out duplicates so that one remove on uncheck clears the code.
                    // Selection goes by code text, so equal codes in the list share one check
                    // state.
                    if (!selectedCodes.contains(code)) {
                        selectedCodes.add(code);
                    }
                } else {
                    selectedCodes.remove(code);
                }
            }
        });
    }

}
