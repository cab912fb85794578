/*
 * Adapts a list of ShareShowModel entries to grid cells that show an icon and a platform name,
 * each cell drawn with top, right and bottom divider lines. getView recycles cells through a
 * ViewHolder kept as the view's tag. It hides the right line in the last column and the bottom
 * line in the last row, both worked out from columnNum.
 */
package com.youzan.mobile.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.youzan.mobile.share.R;
import com.youzan.mobile.share.model.ShareShowModel;

import java.util.ArrayList;

public class ShareGridViewAdapter extends BaseAdapter {
    private Context context;
    private int columnNum;
    private ArrayList<ShareShowModel> shareItems;

    @Override
    public int getCount() {
        return shareItems.size();
    }

    @Override
    public Object getItem(int i) {
        return shareItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return i;
    }


    /**
     * Caches the child views of one cell, so findViewById runs only when a cell is first inflated.
     */
    static class ViewHolder {
        ImageView icon;
        TextView title;
        View topLine;
        View rightLine;
        View bottomLine;
        Integer position;
    }

    @Override
    @SuppressWarnings("deprecation")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            //为item引入layout
            convertView = LayoutInflater.from(context).inflate(R.layout.platform_list_page_grid_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.platform_list_page_grid_item_img);
            viewHolder.title = (TextView) convertView.findViewById(R.id.platform_list_page_grid_item_text);
            viewHolder.topLine = convertView.findViewById(R.id.platform_list_page_grid_item_top_line);
            viewHolder.rightLine = convertView.findViewById(R.id.platform_list_page_grid_item_right_line);
            viewHolder.bottomLine = convertView.findViewById(R.id.platform_list_page_grid_item_bottom_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ShareShowModel data = shareItems.get(position);
        //设置每个item的title
        viewHolder.position = position;
        viewHolder.title.setText(data.platName);
        viewHolder.icon.setImageResource(data.imageRes);

        //去掉每行最右边那个间隔线
        if ((position % columnNum) == columnNum - 1) {
            viewHolder.rightLine.setVisibility(View.GONE);
        }

        //去掉最下面一行的间隔线
        int lastRowIndex = 0;
        // The row count is the ceiling of size over columnNum: 10 items in 4 columns give 10/4+1 =
        // 3 rows, so lastRowIndex is 2 and positions 8 and 9 lose their bottom line; 8 items give
        // 8/4-1 = 1.
        if (shareItems.size() % columnNum == 0) {
            lastRowIndex = shareItems.size() / columnNum - 1;
        } else {
            lastRowIndex = (shareItems.size() / columnNum + 1) - 1;
        }
        int currentRowIndex = position / columnNum;
        if (currentRowIndex == lastRowIndex) {
            viewHolder.bottomLine.setVisibility(View.GONE);
        }

        return convertView;
    }
}
