/*
 * Shows the shop's member cards in a two-column grid so that one card can be picked, leaving out
 * cards the caller has already chosen. setupViews reads the chosen card ids from the arguments.
 * Each loadPage fetches a page of cards, keeps those that MemberUtil reports as available, then
 * drops any whose id is in the chosen list. A tap on an available card toggles selectedPosition
 * and passes the chosen card, or null, to the base class through setBundle. The adapter reads
 * selectedPosition to mark the selected card while binding.
 */
package com.youzan.retail.member;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.retail.common.base.AbsListFragment;
import com.youzan.retail.common.base.utils.StringUtil;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.member.bo.MemberCardBO;
import com.youzan.retail.member.service.MemberTask;
import com.youzan.retail.member.ui.widget.MemberOldCardView;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ShopCardsChildFragment extends AbsListFragment<MemberCardBO> {

    /**
     * Built once in createAdapter; setHasMore forwards to it only after that.
     */
    private TitanAdapter<MemberCardBO> adapter;

    /**
     * Index into items of the selected card, or -1 when none is selected.
     */
    private int selectedPosition = -1;
    /**
     * Ids are compared as strings against each card's numeric id; the argument bundle can replace
     * this list with null, which loadPage treats as empty.
     */
    private ArrayList<String> chosenCardIds = new ArrayList<>();

    public static ShopCardsChildFragment newInstance(Bundle bundle) {
        ShopCardsChildFragment fragment = new ShopCardsChildFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.member_fragment_shop_cards_list;
    }

    @NonNull
    @Override
    protected Observable<List<MemberCardBO>> loadPage(int pageNum) {
        return new MemberTask().fetchMemberCards(pageNum, getPageSize())
                .map(new Func1<List<MemberCardBO>, List<MemberCardBO>>() {
                    @Override
                    public List<MemberCardBO> call(List<MemberCardBO> memberCardBOs) {
                        return MemberUtil.filterAvailableCards(memberCardBOs);
                    }
                })
                .map(new Func1<List<MemberCardBO>, List<MemberCardBO>>() {
            @Override
            public List<MemberCardBO> call(List<MemberCardBO> memberCardBOs) {

                // With no chosen ids the filtered list is returned as is, possibly null; otherwise
                // a new list is built, and a null or empty input yields an empty list.
                List<MemberCardBO> newAvailableList = new ArrayList<>();

                // 除去已经添加了的
                if (chosenCardIds == null || chosenCardIds.size() <= 0) {
                    newAvailableList = memberCardBOs;
                } else {
                    if (memberCardBOs != null && memberCardBOs.size() > 0) {
                        // Each card takes one pass over chosenCardIds: with ids "12" and "30"
                        // chosen, cards 12, 30 and 45 leave only 45.
                        for (MemberCardBO cardBO : memberCardBOs) {
                            boolean isInvalid = false;
                            for (String id : chosenCardIds) {
                                // 判断是否已存在
                                if (id.equals(String.valueOf(cardBO.id))) {
                                    isInvalid = true;
                                }
                            }
                            if (!isInvalid) {
                                newAvailableList.add(cardBO);
                            }
                        }
                    }
                }

                return newAvailableList;
            }
        });
    }

    @Override
    protected void setupViews(ViewGroup rootView) {
        super.setupViews(rootView);

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("EXTRA_CHOSEN_CARDS")) {
                // getStringArrayList gives null when the stored value is null or not a string
                // list, which leaves chosenCardIds null.
                chosenCardIds = bundle.getStringArrayList("EXTRA_CHOSEN_CARDS");
            }
        }

        ((TitanRecyclerView) recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
                MemberCardBO itemCardBO = items.get(position);
                if (itemCardBO.isAvailable == 1) {
                    // Tapping the selected card again clears the selection and posts a bundle
                    // whose EXTRA_MEMBER_CARD is null; tapping another card selects it and posts
                    // that card. notifyDataSetChanged then rebinds every item so the old highlight
                    // goes away.
                    if (selectedPosition == position) {
                        selectedPosition = -1;
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("EXTRA_MEMBER_CARD", null);
                        setBundle(bundle);
                    } else {
                        selectedPosition = position;
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("EXTRA_MEMBER_CARD", items.get(position));
                        setBundle(bundle);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Cards whose isAvailable is not 1 are never selected; the user only sees a
                    // toast.
                    ToastUtil.show(getContext(), getString(R.string.member_disable_card));
                }
            }
        });
    }

    /**
     * Keeps the adapter's more-data state in step with the base list; calls made before the
     * adapter exists only update the base class.
     */
    @Override
    protected void setHasMore(boolean hasMore) {
        super.setHasMore(hasMore);
        if (adapter != null) {
            adapter.setHasMoreData(hasMore);
        }
    }

    @Override
    protected int getPageSize() {
        // Fifty cards per request; the availability and chosen-id filters run after fetching, so a
        // page can show fewer.
        return 50;
    }

    @NonNull
    @Override
    protected RecyclerView.Adapter createAdapter() {
        if (adapter == null) {
            adapter = new QuickAdapter<MemberCardBO>(R.layout.member_layout_grid_card_item, items) {
                @Override
                public void onBindItem(AutoViewHolder holder, int position, MemberCardBO item) {
                    super.onBindItem(holder, position, item);
                    // Null items are skipped, leaving the view as it was last bound.
                    if (item != null) {
                        MemberOldCardView cardIv = (MemberOldCardView) holder.getView(R.id.member_card);

                        cardIv.setName(item.name);
                        cardIv.setNameSize(18);
                        cardIv.setNoSize(19);
                        cardIv.setQrCodeVisible(false);

                        // grantType 2 uses the charge card label, 1 fills the level into a format
                        // string, and any other value shows termsDesc through the date format.
                        if (item.grantType == 2) { // 这张卡是储值卡
                            cardIv.setCardTypeName(getResources()
                                    .getString(R.string.member_charge_card));
                        } else if (item.grantType == 1) {
                            cardIv.setCardTypeName(String.format(getResources()
                                    .getString(R.string.member_rule_card_level_format), item.level));
                        } else {
                            cardIv.setCardTypeName(String.format(getString(R.string.member_rule_card_date_format), item.termsDesc));
                        }

                        MemberCardBO.RightsBO discountRight = item.getDiscountRight();
                        // Without a discount right, a rights value or a discount, the card shows
                        // formatDiscount(100) as its default.
                        if (discountRight != null) {
                            if (discountRight.rightsValue != null && discountRight.rightsValue.discount != null) {
                                cardIv.setDiscount(StringUtil.formatDiscount(discountRight.rightsValue.discount.discount));
                            } else {
                                cardIv.setDiscount(StringUtil.formatDiscount(100));
                            }
                        } else {
                            cardIv.setDiscount(StringUtil.formatDiscount(100));
                        }
                        cardIv.setCardDiscountSize(44);

                        // Unavailable cards (0) use the cover image through the disabled setter,
                        // or else a disabled color; available cards (1) use the cover, else the
                        // parsed colorCode, else the default color. Other isAvailable values leave
                        // the background unchanged.
                        if (item.isAvailable == 0) {
                            if (!TextUtils.isEmpty(item.coverUrl)) {
                                cardIv.setDisableBgUrl(MemberUtil.toFullImageUrl(item.coverUrl));
                            } else {
                                cardIv.setBg(getContext().getResources().getDrawable(R.color.member_card_bg_disable));
                            }
                        } else if (item.isAvailable == 1) {
                            if (!TextUtils.isEmpty(item.coverUrl)) {
                                cardIv.setBGUrl(MemberUtil.toFullImageUrl(item.coverUrl));
                            } else {
                                if (!TextUtils.isEmpty(item.colorCode)) {
                                    // Any exception while converting or parsing the color code
                                    // falls back to the default card background.
                                    try {
                                        cardIv.setBg(new ColorDrawable(Color.parseColor(MemberUtil.getColorHex(item.colorCode))));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        cardIv.setBg(getContext().getResources().getDrawable(R.color.member_default_card_bg));
                                    }
                                } else {
                                    cardIv.setBg(getContext().getResources().getDrawable(R.color.member_default_card_bg));
                                }
                            }
                        }

                        String rightsSummary = MemberUtil.getRightsSummary(getContext(), item);
                        // An empty summary hides the rights area instead of showing blank text.
                        if (TextUtils.isEmpty(rightsSummary)) {
                            cardIv.setRightsPinkageVisible(false);
                        } else {
                            cardIv.setRightsPinkageVisible(true);
                            cardIv.setMemberRights(rightsSummary);
                        }

                        // Every item is rebound when the selection changes, so this sets or clears
                        // the highlight for each position.
                        if (selectedPosition == position) {
                            cardIv.setSelect(true);
                        } else {
                            cardIv.setSelect(false);
                        }
                    }
                }
            };
        }
        return adapter;
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two columns: view type 0 takes one cell, and any other view type spans the whole row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The adapter must already exist when the grid asks for span sizes.
                switch (adapter.getItemViewType(position)) {
                    case 0:
                        return 1;
                    default:
                        return 2;
                }
            }
        });
        return layoutManager;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Only delegates to the base class.
        super.onCreate(savedInstanceState);
    }
}
