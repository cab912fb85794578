/*
 * Shows one offline goods item and lets the user edit it or change its display status. Observers
 * registered in onCreate receive the view model's load and status results. Each request first
 * calls showProgress, and each result calls hideProgress. After a status change or a confirmed
 * edit, goodsChanged reloads the item and sets a bundle naming the list route, so the list can
 * refresh.
 */
package com.youzan.retail.goods.ui.offline;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.retail.common.base.BackAbleFragment;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.goods.bo.OfflineGoodsFilterRequest;
import com.youzan.retail.goods.databinding.GoodsOfflineDetailFragmentBinding;
import com.youzan.retail.goods.ui.GoodsTransparentActivity;
import com.youzan.retail.goods.vm.OfflineGoodsVM;
import com.youzan.retail.goods.vo.OfflineGoodsVO;
import com.youzan.router.annotation.Nav;

import java.util.ArrayList;

/**
 * One store goods item, loaded by "EXTRA_ITEM_ID": its fields, editing (GoodsOfflineEditFragment)
 * and putting it on or taking it off display; a change is passed to the list (TO_LIST_DATA).
 */
@Nav
public class GoodsOfflineDetailFragment extends BackAbleFragment implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches against the edit screen's result.
     */
    private static final int REQUEST_EDIT = 1;

    private GoodsOfflineDetailFragmentBinding binding;
    private OfflineGoodsVM offlineGoodsVm;
    private long itemId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // 0 means no item, and loadGoods then sends no request.
            itemId = getArguments().getLong("EXTRA_ITEM_ID", 0L);
        }
        offlineGoodsVm = ViewModelProviders.of(this).get(OfflineGoodsVM.class);
        // Observing with the fragment as owner from onCreate keeps these subscriptions across view
        // recreation. The results write into the binding created in onCreateView.
        offlineGoodsVm.getOfflineResult().observe(this, new Observer<LiveResult<OfflineGoodsVO>>() {
            @Override
            public void onChanged(@Nullable LiveResult<OfflineGoodsVO> result) {
                hideProgress();
                if (result == null) {
                    return;
                }
                if (result.getError() != null) {
                    ToastUtil.show(getContext(), result.getError().getMessage());
                } else {
                    binding.setGoods(result.getValue());
                    binding.setTitle(result.getValue() != null ? result.getValue().getTitle() : null);
                    // The content shows only once an item has arrived; a null value keeps it
                    // hidden.
                    binding.setDisplayFlag(result.getValue() != null);
                }
            }
        });
        offlineGoodsVm.getMessageResult().observe(this, new Observer<LiveResult<String>>() {
            @Override
            public void onChanged(@Nullable LiveResult<String> result) {
                hideProgress();
                if (result == null) {
                    return;
                }
                if (result.getError() != null) {
                    ToastUtil.show(getContext(), result.getError().getMessage());
                } else {
                    // On success, shows the returned message, then calls goodsChanged to reload
                    // the item and notify the list.
                    ToastUtil.show(getContext(), result.getValue());
                    goodsChanged();
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = GoodsOfflineDetailFragmentBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hidden until the first load result sets it to true.
        binding.setDisplayFlag(false);
        binding.editButton.setOnClickListener(this);
        binding.saleLabel.setOnClickListener(this);
        binding.stockLabel.setOnClickListener(this);
        loadGoods();
    }

    private void loadGoods() {
        if (itemId != 0) {
            showProgress();
            offlineGoodsVm.loadOfflineGoods(itemId);
        }
    }

    private void goodsChanged() {
        loadGoods();
        Bundle bundle = new Bundle();
        // Sent right after the reload request, without waiting for the reload result.
        bundle.putString("TO_LIST_DATA", "//goods/offline_goods_manage");
        setBundle(bundle);
    }

    @Override
    public void onClick(View view) {
        // The view model takes a list of ids, so the single item is wrapped in a list of one.
        ArrayList<Long> ids = new ArrayList<>();
        ids.add(itemId);
        if (view == binding.editButton) {
            Bundle args = new Bundle();
            args.putLong("EXTRA_ITEM_ID", itemId);
            GoodsTransparentActivity.startForResult(this, GoodsOfflineEditFragment.class, args, REQUEST_EDIT);
        } else if (view == binding.saleLabel) {
            showProgress();
            // The sale label takes the item off display; the stock label below puts it on display.
            offlineGoodsVm.changeDisplay(ids, OfflineGoodsFilterRequest.DisplayStatus.OFF_DISPLAY.getValue());
        } else if (view == binding.stockLabel) {
            showProgress();
            offlineGoodsVm.changeDisplay(ids, OfflineGoodsFilterRequest.DisplayStatus.ON_DISPLAY.getValue());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed save reloads; a cancelled edit leaves the shown item as it is.
        if (requestCode == REQUEST_EDIT && resultCode == Activity.RESULT_OK) {
            goodsChanged();
        }
    }
}
