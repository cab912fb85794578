/*
 * Binds SearchResultVO items into rows of the scanner result layout, where each row is a
 * MemberCouponView. The current ScannerSelection decides how a row is filled. setSelection only
 * swaps the field, so rows already on screen keep their content until they are bound again.
 */
package com.youzan.retail.scanner.adapter;

import com.youzan.retail.common.widget.coupon.MemberCouponView;
import com.youzan.retail.scanner.R;
import com.youzan.retail.scanner.constants.ScannerSelection;
import com.youzan.retail.scanner.vo.SearchResultVO;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;

import java.util.List;

public class SearchResultAdapter extends QuickAdapter<SearchResultVO> {

    private ScannerSelection selection;


    public SearchResultAdapter(ScannerSelection selection, List<SearchResultVO> data) {
        super(R.layout.scanner_result_item_layout, data);
        this.selection = selection;
    }

    public void setSelection(ScannerSelection selection) {
        this.selection = selection;
    }

    @Override
    public void onBindItem(AutoViewHolder holder, int position, SearchResultVO item) {
        final MemberCouponView itemView = (MemberCouponView) holder.getView(R.id.scanner_result_item);

        // Only coupon-code results are filled in; for the member or goods selections the row's
        // views are left untouched. A filled row is forced to the unselected state, with the title
        // in the name slot and mContent in the value slot.
        if (selection == ScannerSelection.couponCode) {
            itemView.setSelect(false);
            itemView.getCouponNameView().setText(item.getTitle());
            itemView.getCouponValueView().setText(item.mContent);
        }
    }
}
