/*
 * Picks one IM fragment from the path of the intent's data URI and shows it in a container built
 * in code. The notification list gets only its boolean customer_type extra. The detail, settings
 * and conversation fragments get all of the intent's extras as arguments, or an empty bundle when
 * there are none.
 */
package com.youzan.mobile.zanim.frontend.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.widget.FrameLayout
import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.frontend.conversation.ConversationFragment
import com.youzan.mobile.zanim.frontend.notification.detail.NotificationDetailFragment
import com.youzan.mobile.zanim.frontend.notification.main.NotificationListFragment
import com.youzan.mobile.zanim.frontend.notification.setting.NotificationSettingsFragment

/**
 * Hosts the IM screens opened by "youzan://im/..." links: "conversation", "notificationDetail" and
 * "nofificationSettings" (spelled so where the app opens it; the intent's extras are the
 * fragment's arguments) and "notificationList" (its "customer_type" extra).
 */
class IMActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        // The container needs a fixed id so that a fragment restored after recreation finds its
        // place again.
        container.id = R.id.container
        setContentView(container)
        // On recreation the fragment manager restores the fragment that was already added, so
        // adding happens only on the first create; without this check a rotation would stack a
        // second copy.
        if (savedInstanceState == null) {
            // Any other path, or an intent with no data, falls through to the conversation screen;
            // both "/conversation" and a null path open ConversationFragment.
            val fragment: Fragment = when (intent.data?.path) {
                "/notificationList" -> NotificationListFragment.newInstance(intent.getBooleanExtra("customer_type", false))
                "/notificationDetail" -> NotificationDetailFragment().apply { arguments = intent.extras ?: Bundle() }
                "/nofificationSettings" -> NotificationSettingsFragment().apply { arguments = intent.extras ?: Bundle() }
                else -> ConversationFragment().apply { arguments = intent.extras ?: Bundle() }
            }
            supportFragmentManager.beginTransaction().add(container.id, fragment).commit()
        }
    }
}
