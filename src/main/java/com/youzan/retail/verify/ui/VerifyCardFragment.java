/*
 * Lets the user pick tickets of one card, verify them, and then print. The card arrives as a
 * parcelable under ARGS_VERIFY_DETAIL, either from the arguments in onViewCreated or from a bundle
 * posted later. showCardInfo builds one row per ticket, with a check box for each unverified one.
 * verifyClick sends the selected ticket codes to VerifyVM; a successful verifyResult triggers a
 * reload of the card by its code. The cardInfoResult observer then marks the screen verified,
 * renames the button and rebuilds the rows without check boxes. Once verified, the same button
 * prints instead of verifying, and onBundlePosted resets this state for the next card.
 */
package com.youzan.retail.verify.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.base.widget.item.ItemsSection;
import com.youzan.retail.verify.R;
import com.youzan.retail.verify.vm.VerifyVM;
import com.youzan.retail.verify.vo.VerifyCardInfoVO;
import com.youzan.retail.verify.vo.VerifyResultVO;
import com.youzan.router.annotation.Nav;
import com.youzan.yzimg.YzImgView;

@Nav
public class VerifyCardFragment extends BaseFragment {
    /**
     * Scoped to this fragment in onCreate. Its two results drive the verify-then-reload sequence.
     */
    VerifyVM viewModel;

    /**
     * Card from the latest arguments or posted bundle. verifyClick reads its tickets, tid and
     * code, and the reloaded card does not replace it.
     */
    private VerifyCardInfoVO cardInfo;

    @BindView(R.id.title_tv)
    TextView mTitleTV;

    @BindView(R.id.items_info)
    ItemsSection itemsInfo;

    @BindView(R.id.img)
    YzImgView img;

    @BindView(R.id.name)
    TextView name;

    @BindView(R.id.price)
    TextView price;

    @BindView(R.id.count)
    TextView count;

    @BindView(R.id.text_tip)
    TextView textTip;

    @BindView(R.id.verify)
    TextView verify;

    @BindView(R.id.cardContainer)
    ViewGroup cardContainer;

    @BindView(R.id.selectAll)
    View selectAll;

    @BindView(R.id.selectAllContainer)
    View selectAllContainer;

    /**
     * Set only after a verify succeeded and the card info was reloaded. It returns to false when a
     * new card bundle is posted.
     */
    private boolean verified = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_verify_card;
    }

    /**
     * Rebuilds the whole card list on every call, so it can run again after verifying to show the
     * new ticket states. A null vo, or views that are not bound, leaves the views as they are.
     */
    private void showCardInfo(VerifyCardInfoVO vo) {
        if (vo != null && itemsInfo != null && cardContainer != null) {
            itemsInfo.clearItems();
            // Starts selected because every unverified ticket's check box below also starts
            // selected.
            selectAll.setSelected(true);
            img.setImageUrl(vo.imageUrl);
            name.setText(vo.title);
            price.setText("￥" + vo.itemPrice);
            itemsInfo.addItem(getString(R.string.verify_goods_validity_period), vo.validity);
            itemsInfo.addItem(getString(R.string.verify_real_pay), "￥" + vo.payPrice);
            itemsInfo.addItem(getString(R.string.verify_pay_way), vo.payType);
            if (TextUtils.isEmpty(vo.buyerMessage)) {
                itemsInfo.addItem(getString(R.string.verify_message), getString(R.string.verify_do_not_hava));
            } else {
                itemsInfo.addItem(getString(R.string.verify_message), vo.buyerMessage);
            }
            // Removing the old rows first keeps child index i matched to vo.tickets index i.
            // verifyClick relies on this match to map a checked row to its ticket code.
            cardContainer.removeAllViews();
            if (vo.tickets != null) {
                // The count is the list size, so three tickets show x3 whatever their states.
                count.setText("x" + vo.tickets.size());
                int vNum = 0;
                for (VerifyCardInfoVO.TicketsBean ticket : vo.tickets) {
                    View subView = LayoutInflater.from(getContext()).inflate(R.layout.view_verify_card_item, cardContainer, false);
                    TextView num = (TextView) subView.findViewById(R.id.num);
                    num.setText(ticket.ticketCode);
                    // A ticket in state VERIFIED gets grey text, the verified mark and no check
                    // box, so it can never be selected or sent again.
                    if ("VERIFIED".equals(ticket.ticketState)) {
                        vNum = vNum + 1;
                        subView.findViewById(R.id.isVerifyed).setVisibility(View.VISIBLE);
                        TextView title = (TextView) subView.findViewById(R.id.title);
                        title.setTextColor(getResources().getColor(R.color.text_sub));
                        TextView numView = (TextView) subView.findViewById(R.id.num);
                        numView.setTextColor(getResources().getColor(R.color.text_sub));
                        subView.findViewById(R.id.checkView).setVisibility(View.GONE);
                    } else {
                        subView.findViewById(R.id.isVerifyed).setVisibility(View.GONE);
                        View checkView = subView.findViewById(R.id.checkView);
                        // Before verifying, an unverified ticket is selectable. After a verify and
                        // reload, a still-unverified ticket shows unverifyTips instead of a check
                        // box.
                        if (!verified) {
                            checkView.setVisibility(View.VISIBLE);
                            checkView.setSelected(true);
                            checkView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Unchecking one box clears select-all at once. Checking a box
                                    // sets select-all again only if updateSelectAllState finds no
                                    // visible box left unchecked.
                                    boolean checked = !v.isSelected();
                                    v.setSelected(checked);
                                    if (!checked) {
                                        selectAll.setSelected(false);
                                    } else {
                                        updateSelectAllState();
                                    }
                                }
                            });
                        } else {
                            checkView.setVisibility(View.GONE);
                            subView.findViewById(R.id.unverifyTips).setVisibility(View.VISIBLE);
                        }
                    }
                    cardContainer.addView(subView);
                }
                // The tip appears only for a non-null code whose length differs from 12. Its two
                // values are verifyCount and the remainder, so a verifyCount of 2 out of a
                // totalCount of 5 fills in 2 and 3.
                if (vo.code != null && vo.code.length() != 12) {
                    textTip.setVisibility(View.VISIBLE);
                    textTip.setText(String.format(getString(R.string.verify_card_tips), vo.verifyCount,
                            vo.totalCount - vo.verifyCount));
                } else {
                    textTip.setVisibility(View.GONE);
                }
                //未核销的券多于1张且当前未完成核销时  才展示全选按钮
                if (vo.tickets.size() - vNum > 1 && !verified) {
                    // With three tickets and one verified, 3 - 1 = 2 exceeds 1 and the container
                    // shows; with two verified it stays hidden.
                    selectAllContainer.setVisibility(View.VISIBLE);
                } else {
                    selectAllContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Resets only the header and info section. The ticket rows, the tip and select-all stay until
     * showCardInfo rebuilds them.
     */
    private void clearViews() {
        if (itemsInfo != null) {
            itemsInfo.clearItems();
        }
        if (img != null) {
            img.setImageResource(0);
        }
        if (name != null) {
            name.setText(null);
        }
        if (price != null) {
            price.setText(null);
        }
        if (count != null) {
            count.setText(null);
        }
    }

    //所有可选的卡都被选中时，全选按钮置为选中
    private void updateSelectAllState() {
        // Rows with a hidden check box are skipped, which covers verified tickets and all rows
        // after verifying. With no visible boxes at all, select-all becomes selected.
        int total = cardContainer.getChildCount();
        for (int i = 0; i < total; i++) {
            View v = cardContainer.getChildAt(i);
            View iv = v.findViewById(R.id.checkView);
            if (iv.getVisibility() == View.VISIBLE && !iv.isSelected()) {
                //存在未选中的
                return;
            }
        }
        selectAll.setSelected(true);
    }

    @Override
    public void onBundlePosted(Bundle data) {
        super.onBundlePosted(data);
        clearViews();
        // Resetting verified before showCardInfo brings the check boxes back and makes the button
        // verify again instead of print.
        verified = false;
        // The null check lets a bundle be posted while the views are not bound.
        if (verify != null) {
            verify.setText(R.string.verify_confirm);
        }
        if (data != null) {
            // Replaces cardInfo, so later verify and print calls use the new card's tid, code and
            // tickets.
            cardInfo = data.getParcelable("ARGS_VERIFY_DETAIL");
            showCardInfo(cardInfo);
        }
    }

    @OnClick(R.id.close_ic)
    void close() {
        removeSelf();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(VerifyVM.class);
        // Both observers use this fragment as lifecycle owner, so their results are delivered only
        // while it is at least started.
        viewModel.verifyResult.observe(this, new Observer<LiveResult<VerifyResultVO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<VerifyResultVO> liveResult) {
                if (liveResult == null) {
                    return;
                }
                if (liveResult.getError() != null) {
                    ToastUtil.show(getContext(), liveResult.getError().getMessage());
                    return;
                }
                VerifyResultVO value = liveResult.getValue();
                // Only a successful verify triggers the reload. A result with isSuccess false is
                // ignored, and the rows keep their selections.
                if (value != null && value.isSuccess) {
                    // Reloads by the card code so the rows can show the tickets' new states.
                    viewModel.loadCardInfo(cardInfo.code);
                }
            }
        });
        viewModel.cardInfoResult.observe(this, new Observer<LiveResult<VerifyCardInfoVO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<VerifyCardInfoVO> liveResult) {
                if (liveResult == null) {
                    return;
                }
                if (liveResult.getError() != null) {
                    ToastUtil.show(getContext(), liveResult.getError().getMessage());
                    return;
                }
                // In this fragment, loadCardInfo is requested only after a successful verify, so a
                // delivered card means verifying has finished.
                verified = true;
                verify.setText(R.string.verify_finished);
                // A null value still sets verified and renames the button, but showCardInfo then
                // leaves the old rows in place.
                showCardInfo(liveResult.getValue());
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleTV.setText(R.string.verify_to_card);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Reads the same key as onBundlePosted. Without arguments, the screen stays empty
            // until a bundle is posted.
            cardInfo = bundle.getParcelable("ARGS_VERIFY_DETAIL");
            showCardInfo(cardInfo);
        }
    }

    //已核销时跳转页面，否则核销选中的券
    @OnClick(R.id.verify)
    void verifyClick(View view) {
        if (verified) {
            // Before printing, stores a bundle with the two router keys through setBundle. The
            // print uses the card's tid and passes null where the detail screen passes a record
            // id.
            Bundle bundle = new Bundle();
            bundle.putString("TO_DETAIL_ROUTER", "//sale_other_fun");
            bundle.putInt("FRAGMENT_ROUTER_FLAG", 1);
            setBundle(bundle);
            viewModel.printVerification(getActivity(), cardInfo.tid, null);
        } else {
            // Walks the rows by index and takes a ticket only when its box is visible and selected
            // and cardInfo has a non-null ticket at that index. Codes are joined with commas, so
            // checked tickets B and C give B,C.
            int cardNumber = cardContainer.getChildCount();
            StringBuilder ticketCodes = new StringBuilder();
            for (int i = 0; i < cardNumber; i++) {
                View childView = cardContainer.getChildAt(i);
                View cardView = childView.findViewById(R.id.checkView);
                if (cardView.getVisibility() == View.VISIBLE && cardView.isSelected() && cardInfo.tickets != null
                        && cardInfo.tickets.size() > i && cardInfo.tickets.get(i) != null) {
                    if (ticketCodes.length() == 0) {
                        ticketCodes.append(cardInfo.tickets.get(i).ticketCode);
                    } else {
                        ticketCodes.append(",");
                        ticketCodes.append(cardInfo.tickets.get(i).ticketCode);
                    }
                }
            }
            // If nothing is selected, a toast is shown and no request is sent.
            if (ticketCodes.length() == 0) {
                ToastUtil.show(getContext(), R.string.verify_please_select_card);
            } else {
                // The account id from RetailSettings is sent along with the tid and the joined
                // codes.
                viewModel.verifyTicket(cardInfo.tid, ticketCodes.toString(), RetailSettings.getString(RetailSettings.accountId));
            }
        }
    }

    /**
     * 全选
     */
    @OnClick(R.id.selectAll)
    void selectAllClick(View v) {
        // Toggles select-all and copies the new state to every row's box, hidden ones included.
        // verifyClick and updateSelectAllState ignore hidden boxes, so this does not change what
        // gets sent.
        boolean select = !selectAll.isSelected();
        selectAll.setSelected(select);
        int total = cardContainer.getChildCount();
        for (int i = 0; i < total; i++) {
            View subView = cardContainer.getChildAt(i);
            subView.findViewById(R.id.checkView).setSelected(select);
        }
    }
}
