/*
 * Connects CustomerDetailFragment's annotated fields and click handlers to views in the inflated
 * layout. The constructor looks up each required view by id, casts it to the field's type and
 * stores it on the fragment. For the six clickable views it also keeps the view and attaches a
 * DebouncingOnClickListener that calls the matching fragment method. unbind reverses all of this:
 * it nulls the fields, removes the listeners and drops the target. It must run at most once per
 * binding.
 */
package com.youzan.retail.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.retail.common.base.widget.item.ListItemTextView;
import com.youzan.retail.common.base.widget.item.SimpleListItemView;
import com.youzan.yzimg.YzImgView;

public class CustomerDetailFragment_ViewBinding<T extends CustomerDetailFragment> implements Unbinder {
    /**
     * The fragment receiving the views; it becomes null after unbind, which marks the binding as
     * cleared.
     */
    protected T target;

    /**
     * Kept only so that unbind can detach the click listeners it set; the other bound views need
     * no such reference.
     */
    private View memberCardView;
    private View couponsView;
    private View editView;
    private View balanceView;
    private View pointsView;
    private View consumeCountView;

    /**
     * Must run on the UI thread after the layout containing every listed id has been inflated into
     * source.
     */
    @UiThread
    public CustomerDetailFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field when the id is missing
        // or the view has a different type, so a layout change cannot leave a field silently null.
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.member_detail_avatar, "field 'mAvatar'", YzImgView.class);
        target.mMemberName = Utils.findRequiredViewAsType(source, R.id.member_detail_name, "field 'mMemberName'", TextView.class);
        target.mAccount = Utils.findRequiredViewAsType(source, R.id.member_detail_account, "field 'mAccount'", TextView.class);
        // For clickable views, the view is found once and then cast, so the error text can name
        // both the field and the handler method that depend on it.
        View memberCardItem = Utils.findRequiredView(source, R.id.member_detail_membercard, "field 'mMemberCard' and method 'intoMemberCardList'");
        target.mMemberCard = Utils.castView(memberCardItem, R.id.member_detail_membercard, "field 'mMemberCard'", ListItemTextView.class);
        memberCardView = memberCardItem;
        // The debouncing listener suppresses rapid repeat taps before forwarding the click to the
        // fragment.
        memberCardItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.intoMemberCardList();
            }
        });
        // The coupon item forwards to clickMemberCoupon, which navigates only when coupons have
        // loaded.
        View couponsItem = Utils.findRequiredView(source, R.id.member_detail_coupons, "field 'mMemberCoupon' and method 'clickMemberCoupon'");
        target.mMemberCoupon = Utils.castView(couponsItem, R.id.member_detail_coupons, "field 'mMemberCoupon'", ListItemTextView.class);
        couponsView = couponsItem;
        couponsItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMemberCoupon();
            }
        });
        target.mMemberIcon = Utils.findRequiredViewAsType(source, R.id.member_detail_member_icon, "field 'mMemberIcon'", ImageView.class);
        target.mBirthday = Utils.findRequiredViewAsType(source, R.id.basic_info_birthday, "field 'mBirthday'", SimpleListItemView.class);
        target.mLocation = Utils.findRequiredViewAsType(source, R.id.basic_info_location, "field 'mLocation'", SimpleListItemView.class);
        // The edit button is bound like the other clickable items; the fragment decides its
        // visibility later.
        View editItem = Utils.findRequiredView(source, R.id.member_detail_edit, "field 'mEdit' and method 'edit'");
        target.mEdit = Utils.castView(editItem, R.id.member_detail_edit, "field 'mEdit'", Button.class);
        editView = editItem;
        editItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.edit();
            }
        });
        target.mAverageItem = Utils.findRequiredViewAsType(source, R.id.member_card_average_consume, "field 'mAverageItem'", SimpleListItemView.class);
        target.mTotalConsume = Utils.findRequiredViewAsType(source, R.id.member_card_total_consume, "field 'mTotalConsume'", SimpleListItemView.class);
        target.mLastConsume = Utils.findRequiredViewAsType(source, R.id.member_card_last_consume, "field 'mLastConsume'", SimpleListItemView.class);
        target.mBecomeMember = Utils.findRequiredViewAsType(source, R.id.member_card_become_member, "field 'mBecomeMember'", SimpleListItemView.class);
        target.mMemoContent = Utils.findRequiredViewAsType(source, R.id.member_detail_memo_content, "field 'mMemoContent'", TextView.class);
        target.mMemoContainer = Utils.findRequiredViewAsType(source, R.id.member_detail_memo_container, "field 'mMemoContainer'", LinearLayout.class);
        target.mBasicInfoContainer = Utils.findRequiredViewAsType(source, R.id.member_detail_basic_info, "field 'mBasicInfoContainer'", RelativeLayout.class);
        target.mSexualIcon = Utils.findRequiredViewAsType(source, R.id.member_detail_sexual, "field 'mSexualIcon'", ImageView.class);
        target.mPoints = Utils.findRequiredViewAsType(source, R.id.points, "field 'mPoints'", TextView.class);
        target.mBalance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'mBalance'", TextView.class);
        target.mConsumeCount = Utils.findRequiredViewAsType(source, R.id.consume_count, "field 'mConsumeCount'", TextView.class);
        // The balance container is both a field and a click target; its handler may start a route
        // request through the fragment.
        View balanceItem = Utils.findRequiredView(source, R.id.member_balance_container, "field 'mBalanceContainer' and method 'clickBalance'");
        target.mBalanceContainer = Utils.castView(balanceItem, R.id.member_balance_container, "field 'mBalanceContainer'", LinearLayout.class);
        balanceView = balanceItem;
        balanceItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBalance();
            }
        });
        View pointsItem = Utils.findRequiredView(source, R.id.member_points_container, "field 'mPointsContainer' and method 'clickPoints'");
        target.mPointsContainer = Utils.castView(pointsItem, R.id.member_points_container, "field 'mPointsContainer'", LinearLayout.class);
        pointsView = pointsItem;
        pointsItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickPoints();
            }
        });
        // The consume-count container is wired the same way as the other click targets, so its
        // handler receives taps.
        View consumeCountItem = Utils.findRequiredView(source, R.id.member_consume_count_container, "field 'mConsumeCountContainer' and method 'clickConsumeCount'");
        target.mConsumeCountContainer = Utils.castView(consumeCountItem, R.id.member_consume_count_container, "field 'mConsumeCountContainer'", LinearLayout.class);
        consumeCountView = consumeCountItem;
        consumeCountItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickConsumeCount();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The fragment's view fields are nulled so that it holds no views after its view is
        // destroyed.
        target.mAvatar = null;
        target.mMemberName = null;
        target.mAccount = null;
        target.mMemberCard = null;
        target.mMemberCoupon = null;
        target.mMemberIcon = null;
        target.mBirthday = null;
        target.mLocation = null;
        target.mEdit = null;
        target.mAverageItem = null;
        target.mTotalConsume = null;
        target.mLastConsume = null;
        target.mBecomeMember = null;
        target.mMemoContent = null;
        target.mMemoContainer = null;
        target.mBasicInfoContainer = null;
        target.mSexualIcon = null;
        target.mPoints = null;
        target.mBalance = null;
        target.mConsumeCount = null;
        target.mBalanceContainer = null;
        target.mPointsContainer = null;
        target.mConsumeCountContainer = null;

        // Listeners are removed before the stored views are dropped, so a late click cannot reach
        // the fragment.
        memberCardView.setOnClickListener(null);
        memberCardView = null;
        couponsView.setOnClickListener(null);
        couponsView = null;
        editView.setOnClickListener(null);
        editView = null;
        balanceView.setOnClickListener(null);
        balanceView = null;
        pointsView.setOnClickListener(null);
        pointsView = null;
        consumeCountView.setOnClickListener(null);
        consumeCountView = null;

        // Clearing target last marks the binding as finished, which makes any later unbind call
        // fail at the check above.
        this.target = null;
    }
}
