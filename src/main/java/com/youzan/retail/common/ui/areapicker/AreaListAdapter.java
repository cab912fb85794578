/*
 * ArrayAdapter of AreaModel rows that marks one row as selected. Each row shows the area name,
 * colored with the theme color when selected, and a check image that is shown only for the
 * selected row.
 */
package com.youzan.retail.common.ui.areapicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.youzan.retail.common.R;

public class AreaListAdapter extends ArrayAdapter<AreaModel> {

    private LayoutInflater inflater;

    public AreaListAdapter(@NonNull Context context) {
        super(context, 0);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Clears the flag on every item before setting it at loc, so at most one item is marked; loc
     * must be a valid position.
     */
    public void selectItem(int loc) {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            getItem(i).isSelected = false;
        }
        getItem(loc).isSelected = true;
        notifyDataSetChanged();
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled through a ViewHolder kept in the view tag, so findViewById runs only
        // when a row is first inflated.
        if (convertView == null) {
            // No parent is passed, so the row's layout params come from the list when it attaches
            // the row.
            convertView = inflater.inflate(R.layout.zui_list_item_area, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AreaModel model = getItem(position);
        holder.nameView.setText(model.name);
        holder.nameView.setTextColor(
            ContextCompat.getColor(getContext(),
                (model.isSelected ? R.color.theme_base : R.color.text_normal)));
        holder.checkView.setVisibility(model.isSelected ? View.VISIBLE : View.GONE);

        return convertView;
    }

    private static final class ViewHolder {
        private ImageView checkView;
        private TextView nameView;

        ViewHolder(View root) {
            nameView = (TextView) root.findViewById(R.id.area_name);
            checkView = (ImageView) root.findViewById(R.id.check_image);
        }
    }
}
