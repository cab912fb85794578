/*
 * Renders one level of categories as a list and keeps at most one item flagged as selected. Rows
 * are recycled through a holder stored in the view tag, and each row's text color and check mark
 * come from the item's selected flag.
 */
package com.youzan.retail.common.ui.categorypicker;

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

/**
 * Adapter which provide view for category list
 */

@SuppressWarnings("WeakerAccess")
public class CategoryListAdapter extends ArrayAdapter<CategoryTreeBean> {
    private LayoutInflater inflater;

    /**
     * @param context A context for accessing resources.
     */
    public CategoryListAdapter(@NonNull Context context) {
        // The layout resource is left as 0 because getView inflates its own row.
        super(context, 0);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Clears the flag on every item before setting it on the one at position, so a single row
     * shows as picked; position must be below getCount.
     */
    public void setSelectedPosition(int position) {
        final int N = getCount();
        for (int i = 0; i < N; i++) {
            getItem(i).selected = false;
        }
        getItem(position).selected = true;
        notifyDataSetChanged();
    }


    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder vh;
        // A fresh row gets a holder so that recycled rows skip the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.zui_list_item_category, null, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        CategoryTreeBean category = getItem(position);
        vh.name.setText(category.name);
        vh.name.setTextColor(ContextCompat.getColor(getContext(),
                category.selected ? R.color.theme_base : R.color.text_normal));
        vh.check.setVisibility(category.selected ? View.VISIBLE : View.GONE);
        return convertView;
    }


    private static final class ViewHolder {

        private TextView name;
        private ImageView check;

        ViewHolder(View itemView) {
            name = itemView.findViewById(R.id.category_name);
            check = itemView.findViewById(R.id.check_image);
        }
    }
}
