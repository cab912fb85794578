/*
 * Turns HunterItem entries into list cells whose title text carries the item's icon as its top
 * compound drawable.
 */
package com.youzan.mobile.share.hunterview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.youzan.mobile.share.R;

public class HunterAdapter extends ArrayAdapter<HunterItem> {

    public HunterAdapter(Context context) {
        // Resource id 0 is passed because getView inflates its own layout.
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With a null root, the layout attributes on the inflated root are dropped.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.hunter_item_share, null);
        }
        HunterItem item = getItem(position);
        TextView textView = (TextView) convertView.findViewById(R.id.title);
        textView.setText(item.getText(getContext()));
        Drawable drawable = getContext().getResources().getDrawable(item.getIconRes());

        // The left, right and bottom drawables from the layout are kept; only the top slot takes
        // the item's icon.
        Drawable[] drawables = textView.getCompoundDrawables();
        textView.setCompoundDrawablesWithIntrinsicBounds(drawables[0],drawable,drawables[2],drawables[3]);
        return convertView;
    }
}
