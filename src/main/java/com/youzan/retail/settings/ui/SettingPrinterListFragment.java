/*
 * Shows a paged list of bar-code printers fetched through BarCodePrintTask and lets the user pick
 * one. loadPage turns each fetched page into list rows. It shows or hides the empty view and adds
 * a footer row to every non-empty page. The inherited items list is handed to the adapter and is
 * read by the row click handler. Tapping a printer row stores it as JSON in RetailSettings and
 * closes the screen, which then routes to the auto-print bar-code screen. The add button routes to
 * the device-add screen instead.
 */
package com.youzan.retail.settings.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.AbsListFragment;
import com.youzan.retail.settings.R;
import com.youzan.retail.settings.adapter.BarCodePrinterAdapter;
import com.youzan.retail.settings.service.BarCodePrintTask;
import com.youzan.retail.settings.vo.BarCodePrinterVO;
import com.youzan.router.annotation.Nav;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.internal.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

@Nav
public class SettingPrinterListFragment extends AbsListFragment<BarCodePrinterVO.BarCodePrinterItem> {

    /**
     * Created during field initialisation with the inherited items list, so createAdapter and
     * setHasMore always work on this one instance.
     */
    private BarCodePrinterAdapter printerAdapter = new BarCodePrinterAdapter(R.layout.setting_bar_code_printer_item, items);
    @BindView(R.id.empty_view)
    View emptyView;


    @Override
    protected int getContentLayoutId() {
        return R.layout.setting_bar_code_list_fragment;
    }

    @NonNull
    @Override
    protected Observable<List<BarCodePrinterVO.BarCodePrinterItem>> loadPage(int page) {
        // Each page result is reduced to a plain item list; the paging itself is left to
        // AbsListFragment.
        return new BarCodePrintTask().queryPrinterPage(page)
                .map(new Func1<BarCodePrinterVO, List<BarCodePrinterVO.BarCodePrinterItem>>() {
                    @Override
                    public List<BarCodePrinterVO.BarCodePrinterItem> call(BarCodePrinterVO barCodePrinterVO) {
                        List<BarCodePrinterVO.BarCodePrinterItem> result;
                        // A null response, a null item list and an empty list are all handled
                        // alike: the empty view is shown and an empty list is returned, so no
                        // footer row is added.
                        if (barCodePrinterVO == null || barCodePrinterVO.items == null || barCodePrinterVO.items.isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                            result = new ArrayList<>();
                        } else {
                            emptyView.setVisibility(View.GONE);
                            if (!barCodePrinterVO.items.isEmpty()) {
                                // The footer is appended to the response's own list, so a page of
                                // 3 printers comes back as 4 items with the last flagged isFooter.
                                BarCodePrinterVO.BarCodePrinterItem barCodePrinterItem = new BarCodePrinterVO.BarCodePrinterItem();
                                barCodePrinterItem.isFooter = true;
                                barCodePrinterVO.items.add(barCodePrinterItem);
                            }

                            result = barCodePrinterVO.items;

                        }
                        return result;
                    }
                });
    }

    @Override
    protected void setupViews(ViewGroup container) {
        super.setupViews(container);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(container.getContext().getResources().getDrawable(R.drawable.list_divider_horizontal));
        recyclerView.addItemDecoration(itemDecoration);

        ((TitanRecyclerView) recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
                // position indexes the inherited items list directly, and that list holds the
                // footer rows of every loaded page.
                BarCodePrinterVO.BarCodePrinterItem item = items.get(position);
                // Footer rows are skipped, so they are never saved as the selected printer.
                if (!item.isFooter) {
                    view.findViewById(R.id.selected).setVisibility(View.VISIBLE);
                    // The whole item is serialised with Gson, so anything reading this setting
                    // must deserialise the same BarCodePrinterItem shape.
                    RetailSettings.setValue(RetailSettings.selectedBarCodePrinter, new Gson().toJson(item));
                    // This calls the override below, so closing the list also routes on to the
                    // auto-print bar-code screen.
                    removeSelf();
                }
            }
        });
    }

    @Override
    protected void setHasMore(boolean hasMore) {
        super.setHasMore(hasMore);
        // Paging state goes to the base class and to the adapter, so both agree on whether more
        // pages exist.
        printerAdapter.setHasMore(hasMore);
    }

    @Override
    protected boolean isBarVisible() {
        return true;
    }

    @NonNull
    @Override
    protected RecyclerView.Adapter createAdapter() {
        return printerAdapter;
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.setting_bar_code_printer);
    }

    @OnClick(R.id.addPrinter)
    void onAddPrinterClick() {
        Bundle args = new Bundle();
        // Uses the same FRAGMENT_ROUTER_FLAG value, 2, as removeSelf.
        args.putString("TO_DETAIL_ROUTER", "device/add");
        args.putInt("FRAGMENT_ROUTER_FLAG", 2);
        setBundle(args);
    }

    @Override
    public void removeSelf() {
        // The base class closes the screen first, and only then is the follow-on routing bundle
        // posted.
        super.removeSelf();
        Bundle args = new Bundle();
        args.putString("TO_DETAIL_ROUTER", "settings/auto_print_bar_code");
        args.putInt("FRAGMENT_ROUTER_FLAG", 2);
        setBundle(args);
    }
}
