/*
 * Runs the prepay recharge flow inside one fragment container. On create it resets the shared
 * PrepayPayProcessor singleton, copies the source pay type from the intent, and asks PrepayVM for
 * a sign status whose code picks the first screen. Codes 0 and 3 show the rule guide. Code 1 shows
 * the recharge split screen when a member mobile was passed in, and the consumer search otherwise.
 * Observers on the search, add-member and split fragments chain the screens: search leads to
 * add-member or split, add-member leads to split, and split returns to search to switch member. On
 * destroy it may post a member-update intent over RxBus, then resets the processor again.
 */
package com.youzan.retail.prepay.ui.recharge;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.base.BaseActivity;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.prepay.R;
import com.youzan.retail.prepay.logic.PrepayPayProcessor;
import com.youzan.retail.prepay.vm.PrepayVM;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;
import com.youzan.scanner.barcodereader.ScannerHandler;

import rx.subscriptions.CompositeSubscription;

@Nav
public class RechargeActivity extends BaseActivity {

    @BindView(R.id.recharge_title)
    TextView mTitle;

    @BindView(R.id.recharge_cancel)
    TextView mCancel;

    /**
     * Each of these holds the fragment instance shown last for its step, so an observer is
     * attached only once per new instance; both add-member screens share addMemberFragment.
     */
    private BaseFragment searchFragment;
    private BaseFragment splitFragment;
    private BaseFragment addMemberFragment;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private PrepayVM prepayVM;

    @OnClick(R.id.recharge_cancel)
    void cancel() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets before the pay type is read or set, so values left by an earlier recharge do not
        // carry into this one.
        PrepayPayProcessor.getInstance().reset();
        final Bundle extras = getIntent().getExtras();
        // The pay type is only set when the intent carries a source; otherwise the processor keeps
        // whatever reset left.
        if(extras != null && extras.containsKey("EXTRA_PREPAY_MODULE_SOURCE")) {
            PrepayPayProcessor.getInstance().setPayType(extras.getInt("EXTRA_PREPAY_MODULE_SOURCE"));
        }

        prepayVM = ViewModelProviders.of(this).get(PrepayVM.class);
        prepayVM.toBSign.observe(this, toBSignBOLiveResult -> {
            // Every result hides the progress shown before loadToBSign, including errors and empty
            // values.
            hideProgress();
            // When the value is null and there is no error, there is no message to show.
            if (toBSignBOLiveResult.getValue() == null || toBSignBOLiveResult.getError() != null) {
                if (toBSignBOLiveResult.getError() != null) {
                    ToastUtil.show(RechargeActivity.this, toBSignBOLiveResult.getError().getMessage());
                }
                return;
            }
            // Any code other than 0, 1 or 3 shows no screen. For example, code 3 puts
            // EXTRA_TO_B_SIGN_STATUS=3 in a new bundle and opens the rule guide.
            if (toBSignBOLiveResult.getValue().code == 0 || toBSignBOLiveResult.getValue().code == 3) {
                Bundle bundle = new Bundle();
                bundle.putInt("EXTRA_TO_B_SIGN_STATUS", toBSignBOLiveResult.getValue().code);
                showPrepayRuleGuide(bundle);
            } else if (toBSignBOLiveResult.getValue().code == 1) {
                // With a non-empty member mobile, the intent's own extras are handed to the split
                // screen. Otherwise search starts with a null bundle.
                if(extras != null && extras.containsKey("EXTRA_MEMBER_MOBILE") && !TextUtils.isEmpty(extras.getString("EXTRA_MEMBER_MOBILE"))){
                    Bundle bundle = getIntent().getExtras();
                    showRechargeSplit(bundle);
                }else {
                    showSearchConsumer(null);
                }
            }
        });

        // Progress is shown before the load starts, and the observer above hides it again.
        showProgress();
        prepayVM.loadToBSign();
        setContentView(R.layout.prepay_activity_recharge);
        // mTitle is used only after setContentView, because the layout's views exist only once it
        // has been inflated.
        mTitle.setText(R.string.prepay_recharge_title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reads the processor's pay type, payment type and recharge number, so it must run before
        // reset is called on it.
        notifyMemberUpdate();
        PrepayPayProcessor.getInstance().reset();
        hideProgress();
        subscriptions.unsubscribe();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When the scanner handler claims the event, it returns false without calling the super
        // dispatch, so the normal view chain does not receive it.
        if (ScannerHandler.handleScanEnter(event)) {
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each key-down goes to ScannerHandler first and is then handled normally.
        ScannerHandler.dispatchKeyEvent(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    // 通知会员详情页刷新
    private void notifyMemberUpdate() {
        // Posts only for pay types 2 or 3, and only once a payment type has been set. Note that
        // the EXTRA_MEMBER_ID it sends holds the processor's recharge number.
        if ((PrepayPayProcessor.getInstance().getPayType() == 2
                || PrepayPayProcessor.getInstance().getPayType() == 3)
                && PrepayPayProcessor.getInstance().getPaymentType() != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_MEMBER_ID", PrepayPayProcessor.getInstance().getRechargeNo());
            intent.putExtras(bundle);
            intent.setAction("com.youzan.normandy.UPDATE_MEMBER_DETAIL");
            RxBus.getInstance().post(intent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void showSearchConsumer(Bundle bundle) {
        BaseFragment fragment = getYzFragmentManager().showFragment(this,
                R.id.fragment_container,
                Navigator.findTypedClass("//member/recharge_search_consumer", BaseFragment.class),
                bundle, 3);
        // showFragment can hand back the instance already shown; checking identity keeps one
        // observer per instance, so results are not delivered twice.
        if (searchFragment != fragment) {
            searchFragment = fragment;
            fragment.observe(this, new Observer<Bundle>() {
                @Override
                public void onChanged(@Nullable Bundle bundle) {
                    if(bundle != null){
                        String action = bundle.getString("EXTRA_MEMBER_ACTION");
                        // Bundles with any other action value, or with none, are ignored.
                        if("ACTION_MEMBER_NOT_MEMBER".equals(action)){
                            //在此处跳入开卡流程
                            handleNotMember(bundle);
                        }else if("ACTION_MEMBER_IS_MEMBER".equals(action)){
                            //在此处跳入拆单流程
                            showRechargeSplit(bundle);
                        }
                    }
                }
            });
        }
    }

    private void handleNotMember(Bundle bundle) {
        showFastAddMember(bundle);
    }

    /**
     * No observer is attached here, so the flow does not move on from the rule guide through this
     * activity.
     */
    private void showPrepayRuleGuide(Bundle bundle) {
        getYzFragmentManager().showFragment(this,
                R.id.fragment_container,
                Navigator.findTypedClass("//prepay/prepay_rule_guide", BaseFragment.class),
                bundle, 3);
    }

    /**
     * Called from SaleFastCreateObserver. A result bundle that contains EXTRA_MEMBER_ID moves on
     * to the split screen.
     */
    final void showSaleFastCreate(Bundle bundle) {
        BaseFragment fragment = getYzFragmentManager().showFragment(this,
                R.id.fragment_container,
                Navigator.findTypedClass("//member/sale_fast_create_two", BaseFragment.class),
                bundle, 0);
        if (addMemberFragment != fragment) {
            addMemberFragment = fragment;
            fragment.observe(this, new Observer<Bundle>() {
                @Override
                public void onChanged(@Nullable Bundle bundle) {
                    if(bundle != null && bundle.containsKey("EXTRA_MEMBER_ID")){
                        showRechargeSplit(bundle);
                    }
                }
            });
        }
    }

    /**
     * The bundle must be non-null because it is changed in place: it gets the intent's module
     * source, if present, and EXTRA_ADD_MEMBER_SOURCE=2. Called from FastAddMemberObserver and
     * from the search screen's not-member action.
     */
    final void showFastAddMember(Bundle bundle) {
        Bundle extras = getIntent().getExtras();
        if(extras != null && extras.containsKey("EXTRA_PREPAY_MODULE_SOURCE")){
            bundle.putInt("EXTRA_PREPAY_MODULE_SOURCE", extras.getInt("EXTRA_PREPAY_MODULE_SOURCE"));
        }
        bundle.putInt("EXTRA_ADD_MEMBER_SOURCE", 2);
        BaseFragment fragment = getYzFragmentManager().showFragment(this,
                R.id.fragment_container,
                Navigator.findTypedClass("//member/fast_add_member", BaseFragment.class),
                bundle, 0);
        // Shares addMemberFragment with showSaleFastCreate, so showing either add-member screen
        // replaces the instance tracked for the other.
        if (addMemberFragment != fragment) {
            addMemberFragment = fragment;
            fragment.observe(this, new Observer<Bundle>() {
                @Override
                public void onChanged(@Nullable Bundle bundle) {
                    if(bundle != null && bundle.containsKey("EXTRA_MEMBER_ID")){
                        showRechargeSplit(bundle);
                    }
                }
            });
        }
    }

    /**
     * The bundle must be non-null, because the intent's EXTRA_PREPAY_RULE_ID, when present, is
     * copied into it before the split screen is shown.
     */
    private void showRechargeSplit(Bundle bundle) {
        Bundle extras = getIntent().getExtras();
        if(extras != null && extras.containsKey("EXTRA_PREPAY_RULE_ID")){
            bundle.putLong("EXTRA_PREPAY_RULE_ID", extras.getLong("EXTRA_PREPAY_RULE_ID"));
        }
        BaseFragment fragment = getYzFragmentManager().showFragment(this,
                R.id.fragment_container,
                Navigator.findTypedClass("//prepay/recharge_split", BaseFragment.class),
                bundle, 3);
        if (splitFragment != fragment) {
            splitFragment = fragment;
            fragment.observe(this, new Observer<Bundle>() {
                @Override
                public void onChanged(@Nullable Bundle bundle) {
                    // A switch-member result sends its whole bundle back to the search screen.
                    if(bundle != null && bundle.containsKey("EXTRA_SWITCH_MEMBER")){
                        showSearchConsumer(bundle);
                    }
                }
            });
        }
    }
}
