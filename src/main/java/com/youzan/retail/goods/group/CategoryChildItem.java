/*
 * A Groupie row for a child category that shows the category name and a dot, and reports taps to a
 * CateClickListener. When the row binds, it compares the category id with
 * CateGroupAdapter.selectedChildId to pick the highlight colours. The row reads the selection only
 * while binding, so after changing selectedChildId the caller must re-bind the row to see the
 * change.
 */
package com.youzan.retail.goods.group;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.xwray.groupie.Item;
import com.xwray.groupie.ViewHolder;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.goods.R;
import com.youzan.retail.goods.vo.CategoryVO;

public class CategoryChildItem extends Item<ViewHolder>{
    private CategoryVO category;
    private CateClickListener clickListener;

    public CategoryChildItem(CategoryVO category, CateClickListener clickListener) {
        this.category = category;
        this.clickListener = clickListener;
    }

    @Override
    public void bind(@NonNull ViewHolder holder, int position) {
        // The view ids used here must exist in R.layout.category_child_list_item, the layout
        // getLayout returns; findViewById on a missing id returns null and the cast view then
        // fails on use.
        View v = holder.itemView;

        final TextView tvName = (TextView) v.findViewById(R.id.child_name);
        final View viewLeftDot = v.findViewById(R.id.child_dot);

        tvName.setText(category.getName());
        // equals on the category id against a possibly null Long is false when nothing is
        // selected, but getCategoryId() itself must not be null.
        if (category.getCategoryId().equals(CateGroupAdapter.selectedChildId)) {
            // Selected and unselected states both set the text colour and the dot background, so a
            // recycled view never keeps the look of a row it showed before.
            tvName.setTextColor(BaseApp.get().getResources().getColor(R.color.theme_base));
            viewLeftDot.setBackground(BaseApp.get().getResources().getDrawable(R.drawable.circle_theme_dot));
        } else {
            tvName.setTextColor(BaseApp.get().getResources().getColor(R.color.text_normal));
            viewLeftDot.setBackground(BaseApp.get().getResources().getDrawable(R.drawable.circle_gray_dot));
        }

        // A new listener is attached on every bind, so the position passed on a tap is the one
        // from the latest bind.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A child row has no expandable group of its own, so it passes null for the group
                // argument that the interface marks @Nullable.
                clickListener.onCategoryClick(category, position, null);
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.category_child_list_item;
    }
}
