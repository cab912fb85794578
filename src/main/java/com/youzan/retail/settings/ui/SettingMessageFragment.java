/*
 * Paged list of shop messages. The base list fragment calls loadPage for each page and fills the
 * shared items list, which the adapter built in onCreate displays. Clicking an unread message's
 * check or the row marks it read, both locally and on the server. Clicking a row also opens its
 * routerUrl. When the page is destroyed, every loaded message still not marked read is sent to the
 * server as read.
 */
package com.youzan.retail.settings.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.youzan.retail.common.EasonPoint;
import com.youzan.retail.common.base.AbsListFragment;
import com.youzan.retail.settings.R;
import com.youzan.retail.settings.adapter.SettingMessageAdapter;
import com.youzan.retail.settings.bo.MessageBO;
import com.youzan.retail.settings.bo.MessageListBO;
import com.youzan.retail.settings.bo.MessageMarkBO;
import com.youzan.retail.settings.service.SettingMessageTask;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

@Nav
public class SettingMessageFragment extends AbsListFragment<MessageBO> implements
        SettingMessageAdapter.OnClickCheckListener, SettingMessageAdapter.OnClickItemListener {

    /**
     * Built in onCreate over the base class's items, and createAdapter returns it, so
     * createAdapter must not run before onCreate.
     */
    private SettingMessageAdapter messageAdapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.setting_message_fragment;
    }

    @NonNull
    @Override
    protected RecyclerView.Adapter createAdapter() {
        return messageAdapter;
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected boolean isBarVisible() {
        return true;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.setting_title_shop_notice);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageAdapter = new SettingMessageAdapter(items);
        messageAdapter.setOnClickCheckListener(this);
        messageAdapter.setOnClickItemListener(this);
    }

    @NonNull
    @Override
    protected Observable<List<MessageBO>> loadPage(int page) {
        SettingMessageTask task = new SettingMessageTask();
        // Each page response is unwrapped to its list field.
        return task.getMessages(getPageSize(), page).map(new Func1<MessageListBO, List<MessageBO>>() {
            @Override
            public List<MessageBO> call(MessageListBO data) {
                return data.list;
            }
        });
    }

    @Override
    protected void setupViews(ViewGroup container) {
        super.setupViews(container);
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.list_divider_horizontal));
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    protected void setHasMore(boolean hasMore) {
        super.setHasMore(hasMore);
        // Passes the flag on to the adapter so both stay in step.
        messageAdapter.setHasMore(hasMore);
    }

    @Override
    public void onCheckClick(MessageBO bo) {
        if (bo == null) {
            return;
        }
        // Only a readed value of 0 calls the server, so an already-read message costs no request.
        if (bo.readed == 0) {
            // 未读才去调接口
            markMessagesRead(true, bo.id);
        }

    }

    @Override
    public void onItemClick(MessageBO bo) {
        if (bo == null) {
            return;
        }
        // The message is marked read before navigating. Navigation and the tracking event both
        // happen only when routerUrl is non-empty.
        if (bo.readed == 0) {
            markMessagesRead(true, bo.id);
        }
        String url = bo.routerUrl;
        if (!TextUtils.isEmpty(url)) {
            Navigator.ActivityRouter navigator = new Navigator.Builder(getActivity()).build();
            navigator.navigateTo(url);
            EasonPoint.track("message.list.open");
        }
    }

    /**
     * With markLocal true, every entry in items whose id matches gets readed set to 1, and the
     * adapter is refreshed once. The server request is always sent, and its result and errors are
     * ignored.
     */
    private void markMessagesRead(final boolean markLocal, String... ids) {
        if (markLocal && ids != null && ids.length > 0) {
            for (String id : ids) {
                for (MessageBO bo : items) {
                    if (bo != null && TextUtils.equals(bo.id, id)) {
                        bo.readed = 1;
                    }
                }
            }
            messageAdapter.notifyDataSetChanged();
        }
        SettingMessageTask task = new SettingMessageTask();
        task.markMessagesRead(ids).subscribe(new Subscriber<MessageMarkBO>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(MessageMarkBO data) {
            }
        });
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy, while the adapter's data is still available.
        markUnreadMessagesRead();
        super.onDestroy();
    }

    /**
     * 之前页面都设置成已读，否则一直是未读状态
     */
    private void markUnreadMessagesRead() {
        List<MessageBO> datas = messageAdapter.getData();
        if (datas != null && !datas.isEmpty()) {
            List<String> ids = new ArrayList<>(datas.size());
            for (MessageBO bo : datas) {
                // Anything other than 1 counts as unread here. These are sent with markLocal false
                // because the page is going away and no refresh is needed.
                if (bo.readed != 1) {
                    ids.add(bo.id);
                }
            }
            if (!ids.isEmpty()) {
                markMessagesRead(false, ids.toArray(new String[ids.size()]));
            }
        }
    }
}
