/*
 * Lists barcode print templates in a two-column grid that loads as a single page. Tapping a card
 * stores that template as the selected one in RetailSettings. Tapping its edit button opens the
 * edit dialog with the template and the QR codes that BarCodeVM loaded. When the dialog posts
 * template_reload, the list reloads. Back navigation is replaced by posting a bundle that routes
 * to the auto-print barcode screen.
 */
package com.youzan.retail.settings.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.youzan.imagepicker.choosepic.GridSpacingItemDecoration;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.adapter.QuickBindingAdapter;
import com.youzan.retail.common.adapter.QuickBindingViewHolder;
import com.youzan.retail.common.base.AbsListFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.DensityUtil;
import com.youzan.retail.settings.BR;
import com.youzan.retail.settings.R;
import com.youzan.retail.settings.service.BarCodePrintTask;
import com.youzan.retail.settings.vm.BarCodeVM;
import com.youzan.retail.settings.vo.BarCodeQRCodeVO;
import com.youzan.retail.settings.vo.BarCodeTemplateVO;
import com.youzan.router.annotation.Nav;

import java.util.List;

import rx.Observable;

@Nav
public class SettingBarCodeTemplateListFragment extends AbsListFragment<BarCodeTemplateVO> {

    /**
     * Created in onCreate, which must therefore run before setupViews calls loadQrCodes on it.
     */
    private BarCodeVM viewModel;
    /**
     * Stays null until the ViewModel emits, and an edit opened before that gets a null list.
     */
    private List<BarCodeQRCodeVO> qrCodes;

    /**
     * Builds an adapter that binds each item to the BR.barCodeTemplateVO layout variable and adds
     * the two click handlers.
     */
    private QuickBindingAdapter<BarCodeTemplateVO> buildTemplateAdapter() {
        return new QuickBindingAdapter<BarCodeTemplateVO>(R.layout.setting_bar_code_template_item, BR.barCodeTemplateVO,
                items) {

            @Override
            protected void bindItem(QuickBindingViewHolder<BarCodeTemplateVO> holder, final int position) {
                super.bindItem(holder, position);
                // The position is captured when the item is bound, so the handler reads
                // items.get(position) at click time.
                holder.getRootView().findViewById(R.id.setting_bar_code_template_edit)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (getActivity() != null) {
                                    SettingBarCodeTemplateEditFragment fragment =
                                            SettingBarCodeTemplateEditFragment.newInstance(items.get(position), qrCodes);
                                    fragment.show(getActivity().getSupportFragmentManager(), "template_edit");
                                    // Subscribes to the dialog's posted bundles for this
                                    // fragment's lifecycle; only a bundle with template_reload
                                    // triggers reloadData.
                                    fragment.observe(SettingBarCodeTemplateListFragment.this, new Observer<Bundle>() {
                                        @Override
                                        public void onChanged(@Nullable Bundle bundle) {
                                            if (bundle != null && bundle.containsKey("template_reload")) {
                                                reloadData();
                                            }
                                        }
                                    });
                                }
                            }
                        });

                // Stores the tapped template's JSON as the selected template, then rebinds every
                // item.
                holder.getRootView().findViewById(R.id.template_item_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 保存选中模板到本地
                        RetailSettings.setValue(RetailSettings.selectedBarCodeTemplate,
                                new Gson().toJson(items.get(position)));
                        notifyDataSetChanged();
                    }
                });
            }
        };
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.setting_bar_code_template_fragment;
    }

    @NonNull
    @Override
    protected Observable<List<BarCodeTemplateVO>> loadPage(int page) {
        // The page argument is ignored and the query always uses 2, so each load returns the full
        // list.
        return new BarCodePrintTask().queryTemplateList(2);
    }

    @Override
    protected void setupViews(ViewGroup container) {
        super.setupViews(container);
        // The spacing decoration uses 2 columns to match the GridLayoutManager's span count, with
        // 10dp gaps.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtil.dpToPx(getContext(), 10.0), false));
        viewModel.loadQrCodes();
    }

    @Override
    protected void setHasMore(boolean hasMore) {
        // Always reports no more pages, which together with loadPage means the list never loads
        // past the first page.
        super.setHasMore(false);
    }

    @Override
    public void onNavBackClick() {
        // Posts the same route key as the barcode settings screen, but with flag 1.
        Bundle bundle = new Bundle();
        bundle.putString("TO_DETAIL_ROUTER", "settings/auto_print_bar_code");
        bundle.putInt("FRAGMENT_ROUTER_FLAG", 1);
        postBundle(bundle);
    }

    @Override
    protected boolean isBarVisible() {
        return true;
    }

    @NonNull
    @Override
    protected RecyclerView.Adapter createAdapter() {
        return buildTemplateAdapter();
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getContext(), 2);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.setting_bar_code_template_title);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(BarCodeVM.class);
        // 获取公众号信息
        viewModel.qrCodeListResult.observe(this, new Observer<LiveResult<List<BarCodeQRCodeVO>>>() {
            @Override
            public void onChanged(@Nullable LiveResult<List<BarCodeQRCodeVO>> result) {
                if (result != null) {
                    // Replaces the list with the result's value, which can be null when the result
                    // holds an error.
                    qrCodes = result.getValue();
                }
            }
        });
    }

}
