/*
 * Shows the user's bank cards in a swipeable list so one can be picked and carried back to the
 * withdrawal route, and offers edit and delete actions on each row. Every onResume fetches the
 * list through AssetTask.getBankList; a successful load re-marks the remembered selection (or a
 * new default after a deletion), stores the result in bankListResult and installs a fresh adapter.
 * Row taps, swipe actions and the delete confirmation all look cards up by position in
 * bankListResult.bank, so that list must be the one the current adapter shows. selectedCard
 * survives reloads and can be seeded from an incoming bundle. defaultPending carries state from a
 * successful delete to the next list load.
 */
package com.youzan.retail.asset.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.asset.R;
import com.youzan.retail.asset.bo.DelBankCardResult;
import com.youzan.retail.asset.bo.GetBankListResult;
import com.youzan.retail.asset.service.AssetTask;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.utils.DialogUtil;
import com.youzan.router.annotation.Nav;

import java.util.Iterator;

import rx.Subscriber;

@Nav
public class AssetSelectBankCardsListFragment extends AbsBarFragment implements View.OnClickListener {

    private View rootView;
    /**
     * Assigned in onViewCreated and again in initViews; the swipe menu, item click listener and
     * adapter are all attached to this view.
     */
    SwipeMenuListView listView;
    private MyAdapter adapter;
    private TextView addCardButton;

    /**
     * Last list accepted while the fragment was visible; null until the first successful load, and
     * replaced as a whole on each later one.
     */
    GetBankListResult bankListResult;
    GetBankListResult.BankBean selectedCard; // 接受已选择的银行卡
    /**
     * Set when the deleted card had isDefault "1"; the next load that returns at least one card
     * promotes the first card and clears it.
     */
    boolean defaultPending ;


    /**
     * Binds the list and the add button; clicks on the add button are handled by this fragment's
     * onClick.
     */
    private void initViews(View rootView) {
        listView = (SwipeMenuListView) rootView.findViewById(R.id.listView);
        addCardButton = (TextView) rootView.findViewById(R.id.tv_add_card);
        addCardButton.setOnClickListener(this);
    }

    /**
     * Deletes a card by account number and numeric id; Integer.parseInt throws before any request
     * is made if the id is not a decimal integer. Success triggers a reload; an error only shows
     * its message in a toast.
     */
    private void deleteBankCard(GetBankListResult.BankBean card) {
        new AssetTask()
                .deleteBankCard(card.acctNo, Integer.parseInt(card.id))
                .subscribe(new Subscriber<DelBankCardResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(DelBankCardResult delBankCardResult) {
                        Log.e(getClass().getSimpleName(), "onNext");
                        // isDefault "1" is the flag the adapter draws as the selection icon;
                        // remembering that the default was removed lets the next load choose a
                        // replacement.
                        if (card.isDefault.equals("1")) {
                            defaultPending = true;
                        }
                        // The local list is not edited; the reload brings back the list without
                        // the deleted card.
                        loadBankList();
                    }
                });
    }

    /**
     * Called on every onResume, so each call replaces the previous listener instead of adding one.
     */
    private void setItemClickListener() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Nothing happens when the loaded result carries no bank list.
                if (!(bankListResult.bank == null)) {
                    // Clears every card's flag first so that exactly one row shows the selection
                    // icon after notifyDataSetChanged.
                    Iterator<GetBankListResult.BankBean> iterator = bankListResult.bank.iterator();
                    while (iterator.hasNext()) {
                        iterator.next().isDefault = "0";
                    }

                    bankListResult.bank.get(position).isDefault = "1";
                    selectedCard = bankListResult.bank.get(position);
                    adapter.notifyDataSetChanged();
                    // Routes back to the withdraw screen with router flag 1 and hands over the
                    // chosen card under "select_card", the key onBundleReceived reads.
                    Bundle bundle = new Bundle();
                    bundle.putString("TO_DETAIL_ROUTER", "//asset/withdraw");

                    bundle.putString("TO_DETAIL_DATA", "//asset/withdraw");

                    bundle.putInt("FRAGMENT_ROUTER_FLAG", 1);
                    bundle.putParcelable("select_card", selectedCard);
                    setBundle(bundle);

                    // Removed only after the bundle is posted, so the selection travels with the
                    // navigation.
                    removeSelf();
                }
            }
        });
    }

    /**
     * Shows progress and hides it on both success and error. A result that arrives while the
     * fragment is not visible is dropped, leaving bankListResult, selectedCard and the adapter
     * unchanged.
     */
    private void loadBankList() {
        showProgress();
        new AssetTask().getBankList().subscribe(new Subscriber<GetBankListResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideProgress();
                if (!isVisible()) {
                    Log.e(getClass().getSimpleName(), "is NOT Visible");
                } else {

                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNext(GetBankListResult getBankListResult) {
                hideProgress();
                Log.e(getClass().getSimpleName(), "onNext");
                if (!isVisible()) {
                    Log.e(getClass().getSimpleName(), "is NOT Visible");
                } else {
                    // An empty response clears the selection but keeps the previous adapter and
                    // bankListResult.
                    if (getBankListResult == null || getBankListResult.bank == null) {
                        selectedCard = null;
                        return;
                    }

                    // Re-applies the remembered selection by id, overriding the server's flags.
                    // Example: selectedCard id "7" and loaded ids "3","7" give "0" for card 3 and
                    // "1" for card 7.
                    if (selectedCard != null) {

                        for (GetBankListResult.BankBean item : getBankListResult.bank) {
                            if (item.id.equals(selectedCard.id)) {
                                item.isDefault = "1";
                            } else {
                                item.isDefault = "0";
                            }
                        }

                    }

                    // Runs after the id match, so it wins. Example: default card 7 deleted, new
                    // list 3 and 5; neither matches, then card 3 gets "1" and becomes
                    // selectedCard. An empty list leaves defaultPending set for a later load.
                    if (defaultPending && getBankListResult.bank.size() >= 1) {
                        GetBankListResult.BankBean newDefault =
                                getBankListResult.bank.get(0);
                        newDefault.isDefault = "1";
                        selectedCard = newDefault;
                        defaultPending = false;
                    }

                    // A new adapter is built for every load, so row positions always index this
                    // same list.
                    bankListResult = getBankListResult;
                    adapter = new MyAdapter(getBankListResult);
                    listView.setAdapter(adapter);
                }

            }
        });
    }

    private void reloadBankList() {
        loadBankList();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_select_bank_cards;
    }

    /**
     * Reloads whenever the base class reports a posted bundle, so the list stays current after
     * returning from other screens.
     */
    @Override
    public void onBundlePosted(Bundle bundle) {
        super.onBundlePosted(bundle);
        reloadBankList();
    }

    @Override
    public void onBundleReceived(@NonNull Bundle bundle) {
        super.onBundleReceived(bundle);
        // Only a non-null card replaces the selection; a bundle without "select_card" keeps the
        // current one.
        GetBankListResult.BankBean newSelectedCard = bundle.getParcelable("select_card");
        if (newSelectedCard != null) {
            selectedCard = newSelectedCard;
        }

    }

    /**
     * Posts the same route, flag and card as a row tap, so the current selection goes back even
     * without a tap; selectedCard may be null here.
     */
    @Override
    public void onNavBackClick() {
        super.onNavBackClick();
        Bundle bundle = new Bundle();
        bundle.putString("TO_DETAIL_ROUTER", "//asset/withdraw");

        bundle.putString("TO_DETAIL_DATA", "//asset/withdraw");
        bundle.putParcelable("select_card", selectedCard);
        bundle.putInt("FRAGMENT_ROUTER_FLAG", 1);
        setBundle(bundle);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.asset_select_bank_card);
    }

    /**
     * The add-card route is posted without a router flag, unlike the withdraw route.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_add_card) {
            Bundle bundle = new Bundle();
            bundle.putString("TO_DETAIL_ROUTER", "//asset/add_card");
            setBundle(bundle);
        }
    }


    /**
     * The list is refetched on every resume, so changes made on the add or edit screens show up on
     * return.
     */
    @Override
    public void onResume() {
        super.onResume();
        reloadBankList();
        setItemClickListener();
    }

    /**
     * Builds a two-action swipe menu: the order in which items are added sets their index, 0 for
     * edit and 1 for delete, which the menu click switch relies on.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        listView = view.findViewById(R.id.listView);

        // create the swipe menu items
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void a(SwipeMenu menu) {
                // create "edit" item
                SwipeMenuItem editItem = new SwipeMenuItem(
                        getContext().getApplicationContext());
                // set item background
                editItem.a(new ColorDrawable(Color.rgb(0xF5, 0xA6,
                        0x23)));
                // set item width
                editItem.c(120);
                // set item title
                editItem.a("编辑");
                // set item title fontsize
                editItem.a(18);
                // set item title font color
                editItem.b(0xFFFFFFFF);
                // add to menu
                menu.a(editItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getContext().getApplicationContext());
                // set item background
                deleteItem.a(new ColorDrawable(Color.rgb(0xFF, 0x00,
                        0x00)));
                // set item width
                deleteItem.c(120);
                // set item title
                deleteItem.a("删除");
                // set item title fontsize
                deleteItem.a(18);
                // set item title font color
                deleteItem.b(0xFFFFFFFF);
                // add to menu
                menu.a(deleteItem);

            }
        };
        // Position is the swiped row in bankListResult.bank; index selects the action in the order
        // the creator added them.
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean a(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // edit
                        GetBankListResult.BankBean cardToEdit =
                                bankListResult.bank.get(position);

                        // Opens the edit route with the row's card under "edit_card".
                        Bundle bundle = new Bundle();
                        bundle.putString("TO_DETAIL_ROUTER", "//asset/edit_card");

                        bundle.putString("TO_DETAIL_DATA", "//asset/edit_card");

                        bundle.putParcelable("edit_card", cardToEdit);

                        setBundle(bundle);
                        break;
                    case 1:

                        // Deletion waits for confirmation; the card is read from bankListResult at
                        // confirm time using the position captured when the row was swiped.
                        DialogUtil.showDialog(getContext(),
                                "",
                                getString(R.string.asset_delect_card_alert),
                                getString(R.string.confirm),
                                getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        GetBankListResult.BankBean cardToDelete = bankListResult.bank.get(position);
                                        deleteBankCard(cardToDelete);
                                    }
                                }, null, true);


                        break;
                }
                return false;
            }
        });

        listView.setMenuCreator(creator);
        initViews(view);
    }

    /**
     * Adapter over one loaded result; getCount reports 0 when the result has no bank list.
     */
    private class MyAdapter extends BaseAdapter {

        GetBankListResult bankList;

        public MyAdapter(GetBankListResult bankList) {
            this.bankList = bankList;
        }

        @Override
        public int getCount() {
            return bankList.bank == null ? 0 : bankList.bank.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        /**
         * Reuses recycled rows, inflating and tagging a ViewHolder only when no view is passed in.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getContext().getApplicationContext(), R.layout.item_list_app, null);
                convertView.setTag(new ViewHolder(convertView));
            }

            GetBankListResult.BankBean bankData = bankList.bank.get(position);

            ViewHolder holder = (ViewHolder) convertView.getTag();

            holder.nameView.setText(bankData.bankName);

            // The null-safe comparison treats a missing flag as not selected; INVISIBLE keeps the
            // icon's space so row text stays aligned.
            if ("1".equals(bankData.isDefault)) {
                holder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectIcon.setVisibility(View.INVISIBLE);
            }

            // Shows only the last four digits, e.g. "6222001234" becomes "****1234"; accountNo
            // must have at least four characters.
            String accNoStr = bankData.accountNo;
            String shortAccNoStr = "****"
                    + accNoStr.substring(accNoStr.length() - 4);

            holder.infoView.setText(bankData.accountName + "(" + shortAccNoStr + ")"); // 储户姓名

            return convertView;
        }

        /**
         * Caches the three child lookups per row so getView does not search the view tree on every
         * bind.
         */
        class ViewHolder {

            View itemView;
            TextView nameView;
            TextView infoView;
            ImageView selectIcon;

            ViewHolder(View itemView) {

                this.itemView = itemView;
                nameView = (TextView) itemView.findViewById(R.id.tv_name);
                infoView = (TextView) itemView.findViewById(R.id.tv_info);
                selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
            }

        }
    }
}
