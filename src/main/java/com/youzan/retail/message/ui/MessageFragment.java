/*
 * Hosts either the message tabs or the notification list in a single child container. The choice
 * depends on a shop-role flag fetched through the router, and the child is added only once per
 * container.
 */
package com.youzan.retail.message.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.youzan.mobile.zanim.frontend.msglist.tab.MessageTabFragment;
import com.youzan.mobile.zanim.frontend.notification.main.NotificationListFragment;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.message.R;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

@Nav
public class MessageFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_tab_container;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child fragment manager restores the previous child, so adding again
        // would stack a second fragment in the container.
        if (getChildFragmentManager().findFragmentById(R.id.msg_fragment_container) != null) {
            return;
        }

        // 根据店铺角色选择消息页或通知列表
        boolean isMsgAbove = (Boolean) Navigator.invokeMethod("shop_role_is_message_above");
        // The routed result is cast to Boolean and unboxed. True selects the tabbed message view.
        if (isMsgAbove) {
            // The child fragment is added only when the container does not already hold one.
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.msg_fragment_container, MessageTabFragment.newInstance("dkf,socketPush"))
                    .commit();
        } else {
            // Otherwise the notification list is shown, created with the argument false.
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.msg_fragment_container, NotificationListFragment.newInstance(false))
                    .commit();
        }
    }
}
