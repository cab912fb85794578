/*
 * Shows the recharge page layout and bolds two character ranges of its title string before putting
 * the result in the title view.
 */
package com.youzan.retail.member;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.youzan.retail.common.base.BaseFragment;
import com.youzan.router.annotation.Nav;

@Nav
public class RechargeFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.member_activity_recharge;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvTitle = (TextView) view.findViewById(R.id.content_title);
        SpannableStringBuilder builder;
        builder = new SpannableStringBuilder();
        builder.append(getString(R.string.member_recharge_content_title));
        // Bold covers characters 4 to 7 and 9 to 13, so the title resource must be at least 14
        // characters long or setSpan throws IndexOutOfBoundsException; the end-inclusive flag lets
        // text inserted at a span's end take the bold style.
        builder.setSpan(new StyleSpan(Typeface.BOLD), 4, 8, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 9, 14, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvTitle.setText(builder);
    }
}
