/*
 * Lists barcode printers, marking the one saved in RetailSettings as selected and showing a hint
 * on the footer item. The saved selection is parsed once in the constructor, so a selection stored
 * later is not reflected until a new adapter is built.
 */
package com.youzan.retail.settings.adapter;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.settings.R;
import com.youzan.retail.settings.vo.BarCodePrinterVO;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;

import java.util.List;

public class BarCodePrinterAdapter extends QuickAdapter<BarCodePrinterVO.BarCodePrinterItem> {

    /**
     * Separate object parsed from JSON, so rows are matched to it by id rather than by reference.
     */
    private BarCodePrinterVO.BarCodePrinterItem selectedItem;

    public BarCodePrinterAdapter(int layoutId, List<BarCodePrinterVO.BarCodePrinterItem> data) {
        super(layoutId, data);

        // With no stored value, or JSON that fails to parse (the exception is only printed),
        // selectedItem stays null and no row is marked.
        String selected = RetailSettings.getString(RetailSettings.selectedBarCodePrinter);
        if (selected != null) {
            try {
                Gson gson = new Gson();
                selectedItem = gson.fromJson(selected, BarCodePrinterVO.BarCodePrinterItem.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBindItem(AutoViewHolder holder, int position, BarCodePrinterVO.BarCodePrinterItem item) {
        super.onBindItem(holder, position, item);
        // Null items get only the base binding.
        if (item == null) return;

        TextView barCodePrinterNameView = holder.getTypedView(R.id.name);
        // The footer row shows fixed hint text in the hint color instead of a printer name.
        if(item.isFooter) {
            barCodePrinterNameView.setText("如果没有合适的打印机，请去“零售PC后台-设置-外接设备管理”添加打印机");
            barCodePrinterNameView.setTextColor(barCodePrinterNameView.getResources().getColor(R.color.text_hint));
        } else {
            // The color is reset on every normal row because a recycled view may still carry the
            // footer's hint color.
            barCodePrinterNameView.setTextColor(barCodePrinterNameView.getResources().getColor(R.color.text_normal));
            barCodePrinterNameView.setText(item.name);
            // Shows the check mark only when the saved printer's id equals this row's id, and
            // hides it otherwise so recycled rows lose stale marks.
            if (selectedItem != null && selectedItem.id == item.id) {
                holder.getView(R.id.selected).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.selected).setVisibility(View.GONE);
            }
        }
    }
}
