/*
 * Shows a member's cards in a two-column grid under a header with a close button. setupViews reads
 * the cards parcelable from the fragment arguments into memberCards. loadPage then hands that
 * object's item list to the list base class as a single page. createAdapter builds one
 * QuickAdapter over the base class's items list, which binds each card's name, type label,
 * discount, background and rights summary. The span lookup in createLayoutManager reads
 * cardAdapter, so the adapter has to exist before the grid lays out.
 */
package com.youzan.retail.member;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.youzan.retail.common.base.AbsListFragment;
import com.youzan.retail.common.base.utils.StringUtil;
import com.youzan.retail.common.widget.item.SimpleCloseHeaderView;
import com.youzan.retail.member.bo.MemberCardBO;
import com.youzan.retail.member.bo.MemberDetailBO;
import com.youzan.retail.member.ui.widget.MemberOldCardView;
import com.youzan.router.annotation.Nav;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.List;

import rx.Observable;

@Nav
public class MemberCardsListFragment extends AbsListFragment<MemberDetailBO.MemberCardsBO.MemberCardDetailBO> {
    /**
     * Created once in createAdapter and then reused; it is null until then, which is why
     * setHasMore checks it.
     */
    private QuickAdapter<MemberDetailBO.MemberCardsBO.MemberCardDetailBO> cardAdapter;
    /**
     * Set only from the EXTRA_MEMBER_CARD argument; it stays null when the arguments lack that
     * key.
     */
    private MemberDetailBO.MemberCardsBO memberCards;

    @BindView(R2.id.item_header)
    SimpleCloseHeaderView mSimpleCloseHeaderView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.member_fragment_cards_list;
    }

    @Override
    @NonNull
    protected Observable<List<MemberDetailBO.MemberCardsBO.MemberCardDetailBO>> loadPage(int page) {
        // The page number is ignored, so every call emits the same whole list; with no cards,
        // Observable.empty emits nothing and just completes.
        return memberCards != null ? Observable.just(memberCards.items) : Observable.empty();
    }

    @Override
    protected void setupViews(@NonNull ViewGroup contentView) {
        super.setupViews(contentView);

        Bundle bundle = getArguments();
        // Both checks leave memberCards null instead of failing when the fragment was opened
        // without arguments or without the cards extra.
        if (bundle != null && bundle.containsKey(MemberConstants.Extra.EXTRA_MEMBER_CARD)) {
            memberCards = bundle.getParcelable(MemberConstants.Extra.EXTRA_MEMBER_CARD);
        }

        mSimpleCloseHeaderView.getTitleView().setText(R.string.member_select_cards);
        mSimpleCloseHeaderView.getCloseView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSelf();
            }
        });

        ((TitanRecyclerView) recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position, long id) {
                // A tap changes no card data; it only asks the adapter to rebind all items.
                cardAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void setHasMore(boolean hasMore) {
        super.setHasMore(hasMore);
        // Before createAdapter has run, only the base class records the flag.
        if (cardAdapter != null) {
            cardAdapter.setHasMore(hasMore);
        }
    }

    @Override
    @NonNull
    protected RecyclerView.Adapter createAdapter() {
        // Lazy creation keeps one adapter across repeated calls, so setHasMore and the span lookup
        // always reach the same instance.
        if (cardAdapter == null) {
            cardAdapter = new QuickAdapter<MemberDetailBO.MemberCardsBO.MemberCardDetailBO>(R.layout.member_layout_grid_card_item, items) {

                @Override
                public void onBindItem(AutoViewHolder holder, int pos, MemberDetailBO.MemberCardsBO.MemberCardDetailBO item) {
                    super.onBindItem(holder, pos, item);
                    if (item != null && item.card != null) {
                        MemberOldCardView memberOldCardView = (MemberOldCardView) holder.findView(R.id.member_card);
                        memberOldCardView.setName(item.card.name);
                        memberOldCardView.setNameSize(18);
                        memberOldCardView.setNoSize(19);
                        memberOldCardView.setQrCodeVisible(false);

                        // grantType picks the label: 2 uses the charge-card string, 1 fills the
                        // level format with item.level, and any other value fills the date format
                        // with item.termsDesc.
                        if (item.card.grantType == 2) {
                            memberOldCardView.setCardTypeName(getResources().getString(R.string.member_charge_card));
                        } else if (item.card.grantType == 1) {
                            memberOldCardView.setCardTypeName(String.format(getResources().getString(R.string.member_rule_card_level_format), item.level));
                        } else {
                            memberOldCardView.setCardTypeName(String.format(getString(R.string.member_rule_card_date_format), item.termsDesc));
                        }

                        MemberCardBO.RightsBO discountRight = item.card.getDiscountRight();
                        if (discountRight != null) {
                            // The discount shows only for a value below 100. A missing rightsValue
                            // or discount hides it, as do 100 or 120, while 85 is shown through
                            // StringUtil.formatDiscount. Clearing the text as well as hiding the
                            // view keeps a recycled view from keeping an old discount.
                            if (discountRight.rightsValue == null || discountRight.rightsValue.discount == null) {
                                memberOldCardView.getDiscountTextView().setVisibility(View.GONE);
                                memberOldCardView.setDiscount("");
                            } else if (discountRight.rightsValue.discount.discount >= 100) {
                                memberOldCardView.getDiscountTextView().setVisibility(View.GONE);
                                memberOldCardView.setDiscount("");
                            } else {
                                memberOldCardView.getDiscountTextView().setVisibility(View.VISIBLE);
                                memberOldCardView.setDiscount(StringUtil.formatDiscount(discountRight.rightsValue.discount.discount));
                            }
                        } else {
                            memberOldCardView.getDiscountTextView().setVisibility(View.GONE);
                            memberOldCardView.setDiscount("");
                        }
                        memberOldCardView.setCardDiscountSize(44);

                        // isAvailable 0 draws the cover through setDisableBgUrl or else the
                        // disabled color; 1 prefers the cover, then colorCode, then the default
                        // color.
                        if (item.isAvailable == 0) {
                            if (!TextUtils.isEmpty(item.card.coverUrl)) {
                                memberOldCardView.setDisableBgUrl(MemberUtil.toFullImageUrl(item.card.coverUrl));
                            } else {
                                memberOldCardView.setBg(getContext().getResources().getDrawable(R.color.member_card_bg_disable));
                            }
                        } else if (item.isAvailable == 1) {
                            if (!TextUtils.isEmpty(item.card.coverUrl)) {
                                memberOldCardView.setBGUrl(MemberUtil.toFullImageUrl(item.card.coverUrl));
                            } else if (!TextUtils.isEmpty(item.card.colorCode)) {
                                // Color.parseColor throws IllegalArgumentException on a string it
                                // cannot parse, so a bad colorCode falls back to the default
                                // background instead of failing the bind.
                                try {
                                    memberOldCardView.setBg(new ColorDrawable(Color.parseColor(MemberUtil.getColorHex(item.card.colorCode))));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    memberOldCardView.setBg(getContext().getResources().getDrawable(R.color.member_default_card_bg));
                                }
                            } else {
                                memberOldCardView.setBg(getContext().getResources().getDrawable(R.color.member_default_card_bg));
                            }
                        }

                        // state is null-checked first because comparing it with the int
                        // UN_ACTIVITY unboxes it, which would throw on null. This block runs after
                        // the availability block, so an unactivated card ends up with the disabled
                        // background even when isAvailable is 1.
                        if (item.state != null) {
                            if (item.state == MemberConstants.CardState.UN_ACTIVITY) {
                                if (!TextUtils.isEmpty(item.card.coverUrl)) {
                                    memberOldCardView.setDisableBgUrl(MemberUtil.toFullImageUrl(item.card.coverUrl));
                                } else {
                                    memberOldCardView.setBg(getResources().getDrawable(R.color.member_card_bg_disable));
                                }
                                memberOldCardView.setNoActivity(true);
                            } else {
                                memberOldCardView.setNoActivity(false);
                            }
                        } else {
                            memberOldCardView.setNoActivity(false);
                        }

                        String rightsInfo = MemberUtil.getRightsSummary(getContext(), item.card);
                        if (TextUtils.isEmpty(rightsInfo)) {
                            memberOldCardView.setRightsPinkageVisible(false);
                        } else {
                            memberOldCardView.setRightsPinkageVisible(true);
                            memberOldCardView.setMemberRights(rightsInfo);
                        }
                    }
                }
            };
        }
        return cardAdapter;
    }

    @Override
    @NonNull
    protected RecyclerView.LayoutManager createLayoutManager() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        // The lookup reads cardAdapter when the grid lays out, so createAdapter must have run
        // first.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view type 0 takes one column, every other type spans the whole row
                switch (cardAdapter.getItemViewType(position)) {
                    case 0:
                        return 1;
                    default:
                        return 2;
                }
            }
        });
        return gridLayoutManager;
    }

    @Override
    protected int getPageSize() {
        // A fixed page size of 50 is reported to the base class; loadPage itself returns every
        // card regardless of it.
        return 50;
    }
}
