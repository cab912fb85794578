/*
 * Runs the prepaid recharge screens against StandinGateway's rules and member data. open sets the
 * shop id, navigates to the recharge_home route, builds RechargeActivity from the started intent
 * and keeps its controller in recharge for the After hook to destroy. memberChosen types a
 * member's mobile on the search page, waits for the split to replace it and returns the split once
 * the detail pane shows two rule rows; top and rules read the panes afresh on each call because
 * fragments are swapped as the flow moves on. paymentPage carries a split through rule choice to
 * one payment method's page, and the last two tests open the rule list and rule split routes
 * inside HomeActivity instead.
 */
package com.youzan.retail.prepay;

import static com.youzan.retail.Poll.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.youzan.retail.R;
import com.youzan.retail.Screen;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.widget.NumberKeyboardView;
import com.youzan.retail.home.HomeActivity;
import com.youzan.retail.prepay.ui.pay.PrepayCashFragment;
import com.youzan.retail.prepay.ui.pay.PrepayMarkFragment;
import com.youzan.retail.prepay.ui.pay.PrepayPaySuccessFragment;
import com.youzan.retail.prepay.ui.pay.PrepayPaymentFragment;
import com.youzan.retail.prepay.ui.pay.PrepayThirdFragment;
import com.youzan.retail.prepay.ui.recharge.RechargeActivity;
import com.youzan.titan.TitanAdapter;
import com.youzan.router.CallRouter;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Call;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import rx.Observable;

/**
 * Prepaid recharge from //prepay/recharge_home against the stand-in gateway's rules.
 */
@RunWith(RobolectricTestRunner.class)
public class PrepayRechargeTest {

    /**
     * Runs the tasks posted to the main looper, so clicks and fragment transactions take effect
     * before the next check.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RechargeActivity open() {
        RetailSettings.setValue(RetailSettings.kdtId, "50001");
        Application app = RuntimeEnvironment.getApplication();
        // Navigating from the application starts an activity, which Robolectric only records; the
        // intent is read back from the shadow.
        new Navigator.Builder(app).build().navigateTo("//prepay/recharge_home");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        // Stored before anything can fail, so the After hook destroys the activity even when an
        // assertion later throws.
        recharge = Robolectric.buildActivity(RechargeActivity.class, intent).setup();
        idle();
        return recharge.get();
    }

    private ActivityController<RechargeActivity> recharge;

    /** The pay success page goes with its screen, so its receipt print does not outlive the test. */
    @After
    public void closeTheRechargeScreen() {
        // Null when a test never called open, as in the two rule-list tests.
        if (recharge != null) {
            recharge.destroy();
        }
    }

    private static BaseFragment top(RechargeActivity activity) {
        // The page now in fragment_container; it can be null before the first page attaches.
        return activity.getYzFragmentManager().findFragment(R.id.fragment_container);
    }

    /** The rule rows beside the member pane, once the detail pane shows them. */
    private static RecyclerView rules(BaseFragment split) {
        // Null until the detail pane and its view both exist, which is why callers poll it.
        BaseFragment detail = split.getChildYzFragmentManager().findFragment(R.id.layout_detail);
        return detail == null || detail.getView() == null ? null
                : (RecyclerView) detail.getView().findViewById(android.R.id.list);
    }

    /** Member 13700000001 looked up on the search page: the split of member pane and rules. */
    private static BaseFragment memberChosen(final RechargeActivity activity) throws Exception {
        // The search page attaches after setup, so the wait is for both it and its view.
        waitFor(() -> top(activity) != null && top(activity).getView() != null);
        BaseFragment search = top(activity);
        NumberKeyboardView keyboard = (NumberKeyboardView) search.getView().findViewById(R.id.keyboard);
        keyboard.setValue("13700000001");
        // Confirm starts the member lookup; a found member replaces the search page with the
        // split, noticed when top no longer returns the search fragment.
        keyboard.findViewById(R.id.tvKeyConfirm).performClick();
        waitFor(() -> top(activity) != search);
        final BaseFragment split = top(activity);
        // Ready once the detail pane lists both rules the gateway holds.
        waitFor(() -> rules(split) != null && rules(split).getChildCount() == 2);
        return split;
    }

    @Test
    public void memberPaneShowsBalanceAndPointsAndOnlyTheChosenRulesGifts() throws Exception {
        final BaseFragment split = memberChosen(open());
        final View pane = split.getChildYzFragmentManager().findFragment(R.id.layout_list).getView();
        // Balance and points fill in asynchronously, so the wait is for both texts to be
        // non-empty.
        waitFor(() -> !text(pane, R.id.balance).isEmpty() && !text(pane, R.id.points).isEmpty());
        assertTrue(Screen.shows(pane, "储值余额") && Screen.shows(pane, "积分"));
        // no rule chosen yet: the rule's lines are hidden with their part
        assertFalse(pane.findViewById(R.id.recharge_gift_title).isShown());
        assertFalse(pane.findViewById(R.id.recharge_cash).isShown());

        // the first rule gives points only: neither a card nor a coupon line
        rules(split).getChildAt(0).performClick();
        // the chosen row holds its amount, marked with it
        waitFor(() -> pane.findViewById(R.id.member_points).isShown()
                && rules(split).getChildAt(0).findViewById(R.id.recharge_item_amount).isSelected());
        // The points gift line must begin with its gift prefix.
        assertTrue(text(pane, R.id.member_points).startsWith("送"));
        assertTrue(pane.findViewById(R.id.recharge_gift_title).isShown());
        assertFalse(pane.findViewById(R.id.member_card).isShown());
        assertFalse(pane.findViewById(R.id.member_coupon).isShown());
    }

    /**
     * Casts the found view to TextView, so the id must name a TextView in the page.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void pickMemberChooseRuleAndPay() throws Exception {
        final RechargeActivity activity = open();
        final BaseFragment split = memberChosen(activity);

        // choose the first rule (100 yuan) and go to pay
        rules(split).getChildAt(0).performClick();
        // Idling lets the click's transactions run before the panes are read.
        idle();
        final BaseFragment detail = split.getChildYzFragmentManager().findFragment(R.id.layout_detail);
        // The detail is fetched before paying replaces it, so go_to_cash comes from the rule
        // detail pane.
        waitFor(() -> split.getChildYzFragmentManager().findFragment(R.id.layout_list) != null);
        detail.getView().findViewById(R.id.go_to_cash).performClick();
        // The payment page takes the detail pane's place.
        waitFor(() -> split.getChildYzFragmentManager().findFragment(R.id.layout_detail) instanceof PrepayPaymentFragment);
        final BaseFragment payment = split.getChildYzFragmentManager().findFragment(R.id.layout_detail);
        idle();
        ((RadioButton) payment.getView().findViewById(R.id.rbPayCash)).setChecked(true);
        idle();
        final BaseFragment cash = payment.getChildYzFragmentManager().findFragment(R.id.fragment_container);
        assertTrue(cash instanceof PrepayCashFragment);

        // an amount under the rule's price is refused
        ((PrepayCashFragment) cash).onConfirm("50");
        idle();
        // The refusal is reported as a toast with the not-enough message.
        assertEquals(activity.getString(R.string.prepay_pay_by_cash_not_enough), ShadowToast.getTextOfLatestToast());

        ((PrepayCashFragment) cash).onConfirm("100");
        // The full price is accepted and the success page replaces the payment page in the detail
        // pane.
        waitFor(() -> split.getChildYzFragmentManager().findFragment(R.id.layout_detail) instanceof PrepayPaySuccessFragment);

        // the new balance (50.00 seeded + 100.00) through the member module's method route
        final String[] balance = new String[1];
        // The method route returns an Observable of JSON; the subscription fills the array from
        // its callback and the poll waits for it.
        Observable<String> balanceJson = Navigator.invokeMethod("get_member_prepay_balance", Long.valueOf(20001));
        balanceJson.subscribe(json -> balance[0] = json);
        waitFor(() -> balance[0] != null);
        // 15000 is 150.00 counted in hundredths: the seeded 50.00 plus this 100.00; the JSON is
        // passed as the message so a failure prints it.
        assertTrue(balance[0], balance[0].contains("15000"));

        // the recharge is in the member's records
        Bundle args = new Bundle();
        args.putString("EXTRA_MEMBER_ID", "20001");
        // The member module's records page is shown by route in the recharge screen's own
        // container.
        final BaseFragment records = activity.getYzFragmentManager().showFragment(activity, R.id.fragment_container,
                Navigator.findTypedClass("//member/recharge_records", BaseFragment.class), args, 0);
        waitFor(() -> {
            RecyclerView list = (RecyclerView) records.getView().findViewById(android.R.id.list);
            // The member's records must now hold two entries, the new recharge among them.
            return list.getAdapter() != null && ((TitanAdapter<?>) list.getAdapter()).getDataCount() == 2;
        });
    }

    /** The first rule (100 yuan) chosen and 去收款 touched: the page shown under the payment choices. */
    private static View paymentPage(final BaseFragment split, final Class<?> type) throws Exception {
        // Touching the first rule shows it in the detail pane, from which go_to_cash is taken.
        Screen.touch(rules(split).getChildAt(0));
        final BaseFragment detail = split.getChildYzFragmentManager().findFragment(R.id.layout_detail);
        Screen.touch(detail.getView().findViewById(R.id.go_to_cash));
        waitFor(() -> split.getChildYzFragmentManager().findFragment(R.id.layout_detail) instanceof PrepayPaymentFragment);
        final BaseFragment payment = split.getChildYzFragmentManager().findFragment(R.id.layout_detail);
        // Only the mark page needs a radio tap; any other type is expected to be the page the
        // payment screen shows first.
        if (type == PrepayMarkFragment.class) {
            waitFor(() -> payment.getView() != null);
            Screen.touch(payment.getView().findViewById(R.id.rbPayMark));
        }
        // The child page must be both of the asked type and inflated before its view is returned.
        waitFor(() -> type.isInstance(payment.getChildYzFragmentManager().findFragment(R.id.fragment_container))
                && payment.getChildYzFragmentManager().findFragment(R.id.fragment_container).getView() != null);
        return payment.getChildYzFragmentManager().findFragment(R.id.fragment_container).getView();
    }

    @Test
    public void scanPayShowsItsQrCode() throws Exception {
        View third = paymentPage(memberChosen(open()), PrepayThirdFragment.class);
        // Touching the QR layout opens a popup, which Robolectric's application shadow keeps as
        // the latest one.
        Screen.touch(third.findViewById(R.id.getQrCodeLayout));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        final ImageView qr = (ImageView) popup.getContentView().findViewById(R.id.ivQrCode);
        // The QR image is set asynchronously; a drawable with a positive width means it was drawn.
        waitFor(() -> qr.getDrawable() != null && qr.getDrawable().getIntrinsicWidth() > 0);
    }

    @Test
    public void markPayChoosesAlipayThenPosByTheirNames() throws Exception {
        View mark = paymentPage(memberChosen(open()), PrepayMarkFragment.class);
        // The WeChat tip shows first; each touch moves the tip to the method touched and hides the
        // one before.
        assertTrue(mark.findViewById(R.id.ivWeChatTip).isShown());
        View aliPay = mark.findViewById(R.id.markAliPayLayout);
        assertTrue(Screen.shows(aliPay, "支付宝记账"));
        Screen.touch(aliPay);
        assertTrue(mark.findViewById(R.id.ivAliPayTip).isShown());
        assertFalse(mark.findViewById(R.id.ivWeChatTip).isShown());

        View pos = mark.findViewById(R.id.markPosLayout);
        assertTrue(Screen.shows(pos, "POS机刷卡记账"));
        Screen.touch(pos);
        assertTrue(mark.findViewById(R.id.ivPosTip).isShown());
        assertFalse(mark.findViewById(R.id.ivAliPayTip).isShown());
    }

    @Test
    public void ruleListShowsTheStandInsRules() throws Exception {
        // The rule pages need only the shop id and a home screen to show in.
        RetailSettings.setValue(RetailSettings.kdtId, "50001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        // The rule list route is shown with empty arguments in home's split sub-container.
        final BaseFragment list = home.getYzFragmentManager().showFragment(home, R.id.split_sub_container,
                Navigator.findTypedClass("//prepay/prepay_rule_list", BaseFragment.class), new Bundle(), 0);
        waitFor(() -> {
            RecyclerView rules = (RecyclerView) list.getView().findViewById(android.R.id.list);
            // Passes once the adapter holds both rules.
            return rules.getAdapter() != null && ((TitanAdapter<?>) rules.getAdapter()).getDataCount() == 2;
        });
    }

    @Test
    public void ruleSplitShowsTheStandInsRuleAndItsDetail() throws Exception {
        RetailSettings.setValue(RetailSettings.kdtId, "50001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        final BaseFragment split = home.getYzFragmentManager().showFragment(home, R.id.split_sub_container,
                Navigator.findTypedClass("//prepay/prepay_rule_split", BaseFragment.class), new Bundle(), 0);
        waitFor(() -> {
            BaseFragment list = split.getChildYzFragmentManager().findFragment(R.id.layout_list);
            RecyclerView rules = list == null || list.getView() == null ? null
                    : (RecyclerView) list.getView().findViewById(android.R.id.list);
            return rules != null && rules.getAdapter() != null && ((TitanAdapter<?>) rules.getAdapter()).getDataCount() == 2;
        });
        // the first rule opens in the detail pane through //prepay/prepay_rule_detail
        waitFor(() -> {
            BaseFragment detail = split.getChildYzFragmentManager().findFragment(R.id.layout_detail);
            // Waits until the detail pane holds the rule detail fragment showing the first rule's
            // name.
            return detail instanceof com.youzan.retail.prepay.ui.PrepayRuleDetailFragment && detail.getView() != null
                    && "充100元".equals(((TextView) detail.getView().findViewById(R.id.rule_name)).getText().toString());
        });
        BaseFragment detail = split.getChildYzFragmentManager().findFragment(R.id.layout_detail);
        String value = ((TextView) detail.getView().findViewById(R.id.rule_value)).getText().toString();
        // The rule's value must read 100.00 with two decimals; the text is passed as the message
        // so a failure prints it.
        assertTrue(value, value.contains("100.00"));
    }
}
