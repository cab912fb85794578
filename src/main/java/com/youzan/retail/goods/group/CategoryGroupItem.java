/*
 * A Groupie row for a top-level category that acts as the header of an ExpandableGroup. Groupie
 * hands the owning group to setExpandableGroup, and a tap on the row toggles that group open or
 * closed, then tells the CateClickListener. The highlight depends on whether the category id
 * equals CateGroupAdapter.selectedGroupId at bind time.
 */
package com.youzan.retail.goods.group;

import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.xwray.groupie.ExpandableGroup;
import com.xwray.groupie.ExpandableItem;
import com.xwray.groupie.Item;
import com.xwray.groupie.ViewHolder;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.goods.R;
import com.youzan.retail.goods.vo.CategoryVO;

public class CategoryGroupItem
        extends Item<ViewHolder>
        implements ExpandableItem {

    /**
     * Stays null until setExpandableGroup is called, which happens only if this item is used as
     * the parent of an ExpandableGroup.
     */
    private ExpandableGroup group;
    private CategoryVO category;

    private CateClickListener clickListener;

    public CategoryGroupItem(CategoryVO category, CateClickListener clickListener) {
        this.category = category;
        this.clickListener = clickListener;
    }

    @Override
    public void setExpandableGroup(@NonNull ExpandableGroup group) {
        this.group = group;
    }

    @Override
    public void bind(@NonNull ViewHolder holder, int position) {
        View v = holder.itemView;

        final TextView tvName = (TextView) v.findViewById(R.id.name);

        tvName.setText(category.getName());
        // As with child rows, getCategoryId() must not be null; a null selectedGroupId simply
        // makes every row unselected.
        if (category.getCategoryId().equals(CateGroupAdapter.selectedGroupId)) {
            // The selected row gets a plain white background, and the others get the
            // bg_gray_category drawable.
            v.setBackgroundColor(BaseApp.get().getResources().getColor(R.color.white));
            tvName.setTextColor(BaseApp.get().getResources().getColor(R.color.theme_base));
        } else {
            v.setBackgroundResource(R.drawable.bg_gray_category);
            tvName.setTextColor(BaseApp.get().getResources().getColor(R.color.text_normal));
        }

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A toggle failure, for example when group was never set, is caught and logged, so
                // the click listener below still runs.
                try{
                    group.onToggleExpanded();
                }catch (Exception e){
                    Log.i("CategoryGroupItem",e.getMessage());
                }
                // The listener runs after the toggle, so it sees the group's new expanded state.
                // The group may be null here.
                clickListener.onCategoryClick(category, position, group);
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.category_group_list_item;
    }

    /**
     * Exposes the bound category so code holding the item can tell which category the row stands
     * for.
     */
    public CategoryVO getCategory() {
        return category;
    }
}
