/*
 * Shows a popup list of staff guides loaded through the router, lets the user tick one guide or
 * the "no guide" row, and reports the choice to a SelectGuide listener when Complete is tapped.
 * selectedIndex is the shared selection state: a row click sets it to that position, the no-guide
 * row resets it to -1, the adapter draws the tick from it, and the load callback presets it from
 * currentGuideId. The constructor builds the views and the adapter before the first load, because
 * loadGuides writes into guides and notifies guideAdapter. dismiss also cancels any pending load.
 */
package com.youzan.retail.member.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.youzan.retail.common.base.utils.DensityUtil;
import com.youzan.retail.member.R;
import com.youzan.retail.member.bo.StaffItemBO;
import com.youzan.router.Navigator;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.TitanAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.holder.AutoViewHolder;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class GuideListPW extends PopupWindow {

    private TitanRecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private TextView cancelButton;
    private TextView completeButton;
    private TextView noGuideText;
    /**
     * Holds the in-flight guide load; a reload replaces it and dismiss clears it.
     */
    private Subscription subscription = null;
    private TitanAdapter<StaffItemBO> guideAdapter;
    /**
     * Backing list handed to guideAdapter; each successful load clears and refills this same
     * instance.
     */
    private List<StaffItemBO> guides = new ArrayList<>();
    private SelectGuide selectListener;
    private LinearLayout emptyView;
    /**
     * Position in guides of the ticked row, or -1 when "no guide" is chosen; the Complete handler
     * treats any value outside 0..size-1 as no guide.
     */
    private int selectedIndex = -1;
    private ImageView noGuideSelectIcon;
    /**
     * adminId of the guide already assigned, or -1 for none; it decides which tick is shown at
     * first.
     */
    private long currentGuideId = -1;

    private Context context;

    public GuideListPW(Context context, long currentGuideId) {
        super(context);
        this.context = context;

        this.currentGuideId = currentGuideId;

        initView();
    }

    private void initView() {
        final View view = LayoutInflater.from(context).inflate(R.layout.member_popup_guide_list, null);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        recyclerView = (TitanRecyclerView) view.findViewById(R.id.listview);
        noGuideText = (TextView) view.findViewById(R.id.no_guide);
        emptyView = (LinearLayout) view.findViewById(android.R.id.empty);
        noGuideSelectIcon = (ImageView) view.findViewById(R.id.no_guide_select);

        // With an existing guide the no-guide tick starts hidden, and loadGuides later moves the
        // tick to the matching row; if no row matches, no tick is shown.
        if (currentGuideId > -1) {
            noGuideSelectIcon.setVisibility(View.GONE);
        } else {
            noGuideSelectIcon.setVisibility(View.VISIBLE);
        }

        noGuideText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing "no guide" sets selectedIndex to -1 and redraws every row, so the tick
                // on the previously chosen row disappears.
                noGuideSelectIcon.setVisibility(View.VISIBLE);
                selectedIndex = -1;
                guideAdapter.notifyDataSetChanged();
            }
        });

        cancelButton = (TextView) view.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        completeButton = (TextView) view.findViewById(R.id.complete);
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (selectListener != null) {
                    // The bounds check keeps an out-of-range index from reaching guides.get, e.g.
                    // selectedIndex 3 when only 2 guides are listed; null is then reported as "no
                    // guide".
                    if (selectedIndex > -1 && selectedIndex <= guides.size() - 1) {
                        selectListener.onGuideSelected(guides.get(selectedIndex));
                    } else {
                        selectListener.onGuideSelected(null);
                    }
                }

                // The popup closes whether or not a listener is set.
                dismiss();

            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadGuides();
            }
        });

        // Fixed popup size of 300 x 350 dp, converted to pixels for the current screen density.
        setWidth(DensityUtil.dpToPx(context, 300.0));
        setHeight(DensityUtil.dpToPx(context, 350.0));
        setBackgroundDrawable(ContextCompat.getDrawable(context.getApplicationContext(), android.R.color.transparent));
        setContentView(view);
        // Outside touches do not close the popup; Cancel and Complete both call dismiss.
        setFocusable(false);
        setTouchable(true);
        setOutsideTouchable(false);

        // The adapter must exist before loadGuides runs, because its callback calls
        // guideAdapter.notifyDataSetChanged.
        initAdapter();
        loadGuides();
    }

    private void loadGuides() {
        refreshLayout.setRefreshing(true);
        // Cancels an earlier load that is still running, so an older, slower response cannot
        // overwrite a newer one.
        cancelRequest();
        // The router call yields a JSON array of staff as a String, which Gson parses into
        // StaffItemBO objects.
        subscription = ((Observable<String>) Navigator.invokeMethod("GET_ACHIEVE_SALERS"))
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        refreshLayout.setRefreshing(false);
                        // An empty result only stops the spinner; the list and the empty view stay
                        // as they were.
                        if (!TextUtils.isEmpty(result)) {
                            List<StaffItemBO> tmpGuides = null;
                            try {
                                // Malformed JSON is only logged and leaves tmpGuides null, which
                                // falls into the empty-view branch.
                                tmpGuides = new Gson().fromJson(
                                        result,
                                        new TypeToken<List<StaffItemBO>>() {
                                        }.getType()
                                );
                            } catch (JsonSyntaxException ex) {
                                ex.printStackTrace();
                            }
                            if (tmpGuides == null || tmpGuides.size() <= 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {

                                // Example: currentGuideId 7 and the second guide has adminId 7, so
                                // selectedIndex becomes 1 and the no-guide tick is hidden; with
                                // several matches the last one wins.
                                if (currentGuideId > -1) {
                                    for (int i = 0; i < tmpGuides.size(); i++) {
                                        if (tmpGuides.get(i).adminId == currentGuideId) {
                                            selectedIndex = i;
                                            noGuideSelectIcon.setVisibility(View.GONE);
                                        }
                                    }
                                }

                                emptyView.setVisibility(View.GONE);
                                guides.clear();
                                guides.addAll(tmpGuides);
                                guideAdapter.notifyDataSetChanged();
                            }
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed load shows the empty view but keeps any guides already listed.
                        refreshLayout.setRefreshing(false);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                });
    }


    private void cancelRequest() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    private void initAdapter() {
        guideAdapter = new QuickAdapter<StaffItemBO>(
                R.layout.member_layout_guide_list_item, guides) {
            @Override
            public void onBindItem(AutoViewHolder holder, int index, StaffItemBO item) {
                super.onBindItem(holder, index, item);

                TextView nameView = (TextView) holder.getView(R.id.name);
                TextView moblieView = (TextView) holder.getView(R.id.mobile);
                ImageView selectView = (ImageView) holder.getView(R.id.select);

                // Each row's tick is set explicitly both ways, because recycled holders may still
                // show the tick from an earlier row.
                if (selectedIndex == index) {
                    selectView.setVisibility(View.VISIBLE);
                } else {
                    selectView.setVisibility(View.GONE);
                }
                nameView.setText(item.name);
                moblieView.setText(item.mobile);
            }
        };

        recyclerView.setAdapter(guideAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasMore(false);

        // The clicked position is stored as selectedIndex and later used to index guides in the
        // Complete handler.
        recyclerView.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
                noGuideSelectIcon.setVisibility(View.GONE);
                selectedIndex = position;
                guideAdapter.notifyDataSetChanged();
            }
        });
    }


    public void setSelectListener(SelectGuide selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Receives the chosen guide, or null when "no guide" or no valid row is selected.
     */
    public interface SelectGuide {
        void onGuideSelected(StaffItemBO guide);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
