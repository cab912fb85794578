/*
 * Drives the member detail and member card pages inside a Robolectric-built home activity and
 * checks what they show for seeded members and for members the tests create. Each test sets the
 * shop id, builds the activity, then opens pages by route through open. open records every Bundle
 * a page posts into posted, so a test can read the navigation a tap asked for and feed it to the
 * next page. Asynchronous loads are met by polling with waitFor and idle, both taken from
 * MemberSearchTest, which run the main looper between checks. Extra members come from
 * createdWithTheShopsCard, which goes through the same view model the add page uses.
 */
package com.youzan.retail.member;

import static com.youzan.retail.Screen.shows;
import static com.youzan.retail.member.MemberSearchTest.idle;
import static com.youzan.retail.member.MemberSearchTest.waitFor;
import static com.youzan.retail.Poll.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.youzan.retail.R;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.widget.item.SimpleListItemView;
import com.youzan.retail.home.HomeActivity;
import com.youzan.retail.member.bo.MemberBO;
import com.youzan.retail.member.bo.MemberDetailBO;
import com.youzan.retail.member.service.MemberTask;
import com.youzan.retail.member.vm.CreateMemberVM;
import com.youzan.router.Navigator;
import com.youzan.titan.TitanAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The seeded member's detail (J8, J10): where they live, by name, and their member card by its name;
 * a member created with a card then holds it; a member without a level shows no level card.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberProfileTest {

    /**
     * Built fresh for every test in start and finished in close; open shows every page into its
     * split sub container.
     */
    private HomeActivity home;
    /**
     * Every Bundle any opened page posts, in arrival order; tests read the last entry as the
     * navigation or action a tap requested. It is never cleared within a test, so its size only
     * grows.
     */
    private final List<Bundle> posted = new ArrayList<>();

    @Before
    public void start() {
        // Set before the activity is built, so anything reading the shop id during setup already
        // sees this value.
        RetailSettings.setValue(RetailSettings.kdtId, "50001");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs what setup queued on the main looper, so the home screen is settled before a page
        // is shown into it.
        idle();
    }

    @After
    public void close() {
        home.finish();
    }

    /**
     * Resolves the route to a BaseFragment class through Navigator, shows it with args in home's
     * split sub container, and subscribes with home as lifecycle owner, appending each posted
     * Bundle to posted. The closing idle lets the transaction and the page's first tasks run, so
     * callers can look up its views right away.
     */
    private BaseFragment open(String route, Bundle args) {
        BaseFragment page = home.getYzFragmentManager().showFragment(home, R.id.split_sub_container,
                Navigator.findTypedClass(route, BaseFragment.class), args, 0);
        page.observe(home, new Observer<Bundle>() {
            @Override
            public void onChanged(@Nullable Bundle bundle) {
                posted.add(bundle);
            }
        });
        idle();
        return page;
    }

    @Test
    public void theMembersDetailShowsTheirAreaAndTheirCardsShowTheCardsName() throws Exception {
        Bundle args = new Bundle();
        args.putString("EXTRA_MEMBER_MOBILE", "13700000001");
        args.putString("EXTRA_MEMBER_ID", "20001");
        BaseFragment detail = open("//member/customer_detail", args);
        final SimpleListItemView location = (SimpleListItemView) detail.getView().findViewById(R.id.basic_info_location);
        // area 330106: its county, city and province by name
        waitFor(() -> "浙江省-杭州市-西湖区".equals(location.getHint()));

        // The card row's hint carries the member's card count; the wait ends once it starts with
        // 1, i.e. the seeded member's card has loaded.
        final TextView count = (TextView) detail.getView().findViewById(R.id.member_detail_membercard)
                .findViewById(R.id.view_list_item_text_hint);
        waitFor(() -> count.getText().toString().startsWith("1"));
        // The tap does not navigate by itself here: the page posts a Bundle naming the target
        // route, which the test takes from posted and opens by hand.
        detail.getView().findViewById(R.id.member_detail_membercard).performClick();
        idle();
        Bundle toList = posted.get(posted.size() - 1);
        assertEquals("//member/member_cards", toList.getString("TO_DETAIL_ROUTER"));
        // The posted Bundle is passed on unchanged as the cards page's arguments, so that page
        // gets exactly what the detail page put in it.
        final BaseFragment cards = open("//member/member_cards", toList);
        final RecyclerView list = (RecyclerView) cards.getView().findViewById(android.R.id.list);
        waitFor(() -> {
            // Measured and laid out to a fixed 1280 by 800 on every poll, because a RecyclerView
            // binds no rows without a layout pass, and the card name can only be found in bound
            // rows.
            list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1280, 800);
            return shows(list, "普通会员卡");
        });
    }

    @Test
    public void aMemberCreatedWithACardHoldsIt() throws Exception {
        // Creates a new member with the shop's card through the create view model and gets back
        // the buyer id it reports.
        long buyerId = createdWithTheShopsCard("王五", "13700000088");

        // Fetched straight from the member task, without any page, so the card list is checked as
        // data before it is checked on screen.
        MemberDetailBO detail = await(new MemberTask().fetchMemberDetail(buyerId));
        assertEquals(1, detail.memberCards.items.size());
        assertEquals("普通会员卡", detail.memberCards.items.get(0).card.name);

        // the shop's card is permanent, and the member's detail says so
        Bundle args = new Bundle();
        args.putString("EXTRA_MEMBER_ID", String.valueOf(buyerId));
        final RecyclerView cards = (RecyclerView) open("//member/sale_member_detail_whitelist", args)
                .getView().findViewById(R.id.member_card_view);
        waitFor(() -> {
            cards.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            cards.layout(0, 0, 1280, 800);
            return shows(cards, "普通会员卡");
        });
        // Checked only after the wait, when the card row is already bound; the validity text is
        // read from the app's string resource, so the check follows any change to its wording.
        assertTrue(shows(cards, home.getString(R.string.member_rule_card_date_forever)));
    }

    @Test
    public void aMemberWithoutALevelShowsNoLevelCard() throws Exception {
        // 李四 holds no card, no coupon and no level
        Bundle args = new Bundle();
        args.putString("EXTRA_MEMBER_ID", "20002");
        BaseFragment detail = open("//member/sale_member_detail_whitelist", args);
        waitFor(() -> "李四".equals(((TextView) detail.getView().findViewById(R.id.member_name)).getText().toString()));
        // With no card, coupon or level, the page swaps its scroll view for a placeholder; the
        // name still loads, which is why the wait keys on it before these checks.
        assertEquals(View.VISIBLE, detail.getView().findViewById(R.id.member_detail_place_holder).getVisibility());
        assertEquals(View.GONE, detail.getView().findViewById(R.id.member_detail_scrollview).getVisibility());
    }

    @Test
    public void aMembersCardShowsOnceAfterTheirDetailIsUpdated() throws Exception {
        // a member created with the shop's card and no level
        String id = String.valueOf(createdWithTheShopsCard("王九", "13700000087"));

        Bundle args = new Bundle();
        args.putString("EXTRA_MEMBER_ID", id);
        BaseFragment detail = open("//member/sale_member_detail_whitelist", args);
        final TextView name = (TextView) detail.getView().findViewById(R.id.member_name);
        waitFor(() -> "王九".equals(name.getText().toString()));
        // the member's detail is announced as updated, as a recharge does
        final int before = posted.size();
        // The update is announced on the app's event bus as an Intent carrying the member id; the
        // page must reload from it and post again.
        RxBus.getInstance().post(new Intent("com.youzan.normandy.UPDATE_MEMBER_DETAIL").putExtra("EXTRA_MEMBER_ID", id));
        waitFor(() -> posted.size() > before && "王九".equals(name.getText().toString()));
        RecyclerView cards = (RecyclerView) detail.getView().findViewById(R.id.member_card_view);
        // Read from the adapter's data rather than from laid-out rows, so every card held is
        // counted even if none is on screen; after the reload it must still be exactly 1.
        assertEquals(1, ((TitanAdapter<?>) cards.getAdapter()).getDataCount());
    }

    /** A member created as the add page builds it, the shop's card chosen: the buyer's id. */
    private static long createdWithTheShopsCard(String name, String mobile) throws Exception {
        MemberBO member = new MemberBO();
        member.name = name;
        member.mobile = mobile;
        // Card aliases travel as a JSON array string holding one alias, the shop's card.
        member.cardAliases = new Gson().toJson(Collections.singletonList("card-1"));
        CreateMemberVM create = new CreateMemberVM();
        create.createMember(member);
        // createMember returns before the result arrives; the LiveData value turns non-null once
        // creation finishes.
        waitFor(() -> create.getCreateResult().getValue() != null);
        // The result wraps the response once more, hence the double getValue before buyId.
        return create.getCreateResult().getValue().getValue().buyId;
    }
}
