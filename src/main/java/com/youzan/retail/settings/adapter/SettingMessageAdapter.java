/*
 * Shows a message list with icon, title, date, unread dot, short text, expandable full text and a
 * check button for messages that carry a router URL. Expansion is stored on MessageBO.expand, so
 * it survives view recycling and rebinding. Tapping a row expands it in place and then forwards
 * the message to the item listener. The two click handlers are shared objects that read the
 * MessageBO from the view's tag, so listeners receive the message rather than a position.
 */
package com.youzan.retail.settings.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.youzan.retail.common.base.utils.DateUtil;
import com.youzan.retail.settings.R;
import com.youzan.retail.settings.bo.MessageBO;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.yzimg.YzImgView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Message list adapter.
 */
public class SettingMessageAdapter extends QuickAdapter<MessageBO> {

    /**
     * A single static SimpleDateFormat, which is not thread-safe, so formatDate should be called
     * only from the thread that binds rows.
     */
    private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /**
     * Passes recvDate through DateUtil.toMillis and prints it as year-month-day digits.
     */
    private static String formatDate(long date) {
        return DATE_FORMAT.format(DateUtil.toMillis(date));
    }

    private OnClickCheckListener checkListener;
    private OnClickItemListener itemListener;
    /**
     * Shared by all rows; a null listener or a tag that is not a MessageBO is ignored.
     */
    private final View.OnClickListener checkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (checkListener == null) return;

            final Object tag = view.getTag();
            if (tag instanceof MessageBO) {
                checkListener.onCheckClick((MessageBO) tag);
            }
        }
    };
    /**
     * Never attached to a view directly; the row listener calls it with the row layout, whose tag
     * holds the message.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (itemListener == null) return;

            final Object tag = view.getTag();
            if (tag instanceof MessageBO) {
                itemListener.onItemClick((MessageBO) tag);
            }
        }
    };

    public SettingMessageAdapter(List<MessageBO> list) {
        super(R.layout.setting_message_item_layout, list);
    }

    public void setOnClickCheckListener(OnClickCheckListener listener) {
        checkListener = listener;
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        itemListener = listener;
    }

    @Override
    public void onBindItem(final AutoViewHolder holder, int position, final MessageBO item) {
        final View settingLayout = holder.getView(R.id.setting_layout);
        final YzImgView logoImageView = (YzImgView) holder.getView(R.id.setting_logo);
        final TextView titleTextView = (TextView) holder.getView(R.id.setting_title);
        final TextView dateTextView = (TextView) holder.getView(R.id.setting_date);
        final TextView contentTextView = (TextView) holder.getView(R.id.setting_short_content);
        final TextView contentExpandTextView = (TextView) holder.getView(R.id.setting_content);
        final TextView checkTextView = (TextView) holder.getView(R.id.setting_check);
        final View expandLayout = holder.getView(R.id.setting_expand_layout);
        final View redPointView = holder.getView(R.id.setting_red_point);

        logoImageView.setImageUrl(item.iconUrl);
        titleTextView.setText(item.title);
        dateTextView.setText(formatDate(item.recvDate));
        // The tag lets itemClickListener recover the message from the clicked view.
        settingLayout.setTag(item);
        // Three cases: an expanded message shows full text; a message whose content equals
        // shortContent (both null also counts) shows full text with no expand control since
        // nothing is hidden; otherwise it is collapsed with the expand control visible.
        if (item.expand) {
            expandLayout.setVisibility(View.GONE);
            contentExpandTextView.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(item.content, item.shortContent)) {
            contentExpandTextView.setVisibility(View.VISIBLE);
            expandLayout.setVisibility(View.GONE);
        } else {
            contentExpandTextView.setVisibility(View.GONE);
            expandLayout.setVisibility(View.VISIBLE);
        }
        // A new listener per bind captures this holder's views and item, so expanding changes only
        // this row without a notify call.
        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!item.expand) {
                    item.expand = true;
                    expandLayout.setOnClickListener(null);
                    expandLayout.setVisibility(View.GONE);
                    contentExpandTextView.setVisibility(View.VISIBLE);
                }
                // The item listener is called on every tap, whether or not the row was just
                // expanded.
                itemClickListener.onClick(view);
            }
        });

        // readed == 0 marks an unread message; INVISIBLE rather than GONE keeps the dot's space so
        // the row layout does not shift.
        redPointView.setVisibility(item.readed == 0 ? View.VISIBLE : View.INVISIBLE);
        contentTextView.setText(item.shortContent);
        contentExpandTextView.setText(item.content);
        // Without a route the check button is hidden and both its listener and tag are cleared, so
        // a recycled view from a routed message cannot fire for this one.
        if (TextUtils.isEmpty(item.routerUrl)) {
            checkTextView.setVisibility(View.INVISIBLE);
            checkTextView.setOnClickListener(null);
            checkTextView.setTag(null);
        } else {
            checkTextView.setVisibility(View.VISIBLE);
            checkTextView.setTag(item);
            checkTextView.setOnClickListener(checkClickListener);
        }
    }

    public interface OnClickCheckListener {
        void onCheckClick(MessageBO item);
    }

    public interface OnClickItemListener {
        void onItemClick(MessageBO item);
    }
}
