/*
 * Provides a goods search screen: a keyword typed on an on-screen keypad is looked up as goods,
 * and a button opens a scan route. Routing works by putting a route under "fragment_router" in a
 * Bundle and passing it to setBundle. The search reply decides between two outcomes: one matching
 * item is posted as EXTRA_ADD_GOODS, or a result route opens carrying a ScannerSelection. Scanner
 * listening under the key SALE_SCANNER_SEARCH is registered only while this fragment and its
 * parent are both visible. It is unregistered when the fragment is hidden or its view is
 * destroyed.
 */
package com.youzan.retail.scanner.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.utils.KeyboardUtil;
import com.youzan.retail.common.widget.KeyboardInputListener;
import com.youzan.retail.common.widget.KeyboardView;
import com.youzan.retail.common.widget.scanner.SimpleScannerSearchView;
import com.youzan.retail.scanner.R;
import com.youzan.retail.scanner.constants.ScannerSelection;
import com.youzan.retail.scanner.vm.ScanResultVM;
import com.youzan.retail.scanner.vo.SearchResultVO;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

import rx.Observable;
import rx.functions.Action1;

@Nav
public class ScannerSearchFragment extends BaseFragment {

    @BindView(R.id.tvKeyDelete)
    TextView mDeleteText;
    @BindView(R.id.tvKeyClear)
    TextView mClearText;
    private ScanResultVM viewModel;
    private SimpleScannerSearchView searchView;
    private KeyboardView keyboardView;

    private static final String TAG = ScannerSearchFragment.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.scanner_search_fragment;
    }

    /**
     * openResult and openScanner both route through here. A null bundle is replaced by an empty
     * one, then the route is stored under fragment_router and the bundle is given to setBundle.
     */
    private void navigate(String route, Bundle data) {
        if (data == null) {
            data = new Bundle();
        }
        data.putString("fragment_router", route);
        setBundle(data);
    }

    /**
     * The keyword is attached to the selection constant itself through setExtraValue, so it
     * travels inside the serialized selection to the result route.
     */
    private void openResult(String code, @NonNull ScannerSelection type) {
        type.setExtraValue(code);
        Bundle data = new Bundle();
        data.putSerializable(ScannerSelection.selectionTypeKey, type);
        navigate("//scanner/result", data);
    }

    /**
     * An empty reply or an error opens the result route as a coupon code. A reply with exactly one
     * item, when addGoods is set, is posted as EXTRA_ADD_GOODS and the input is emptied. Any other
     * count, such as zero or three items, opens the result route as a goods barcode.
     */
    private void searchGoods(final String keyword, final boolean addGoods) {
        // 搜索商品
        Observable<String> observable = (Observable<String>) Navigator.invokeMethod("goods_search", keyword, 0, 2);
        observable.subscribe(new Action1<String>() {
            @Override
            public void call(String json) {
                if (TextUtils.isEmpty(json)) {
                    openResult(keyword, ScannerSelection.couponCode);
                } else {
                    Bundle data = new Bundle();
                    String goodsItem = SearchResultVO.getOneGoodsItem(json);

                    // getOneGoodsItem yields text only for a one-element array, so a non-empty
                    // string here means a unique match.
                    if (!TextUtils.isEmpty(goodsItem)) {
                        if (addGoods) {
                            data.putString("EXTRA_ADD_GOODS", goodsItem);
                            setBundle(data);
                            // The text view and the keypad value are both cleared because
                            // onValidate copies keypad input into the text view, and the two must
                            // stay in step.
                            searchView.setText("");
                            keyboardView.clearValue();
                        }
                    } else {
                        openResult(keyword, ScannerSelection.goodsBarcode);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                openResult(keyword, ScannerSelection.couponCode);
            }
        });
    }

    private void openScanner() {
        Bundle data = new Bundle();
        data.putBoolean("with_selection", true);
        navigate("//scanner/scan", data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(ScanResultVM.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //这里取消继续扫描和监听
        Navigator.invokeMethod("scanner_unregister", "SALE_SCANNER_SEARCH");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // onResume reads this hint. Keeping it equal to !hidden stops a hidden fragment from
        // registering again when it resumes.
        setUserVisibleHint(!hidden);

        if (!hidden) {
            // is visible
            boolean parentVisible = getParentFragment() != null && getParentFragment().isVisible();
            if (parentVisible) {
                Navigator.invokeMethod("scanner_register", this, "SALE_SCANNER_SEARCH");
            }
        } else {
            // hide
            //这里取消继续扫描和监听
            Navigator.invokeMethod("scanner_unregister", "SALE_SCANNER_SEARCH");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean parentVisible = getParentFragment() != null && getParentFragment().isVisible();
        if (getUserVisibleHint() && parentVisible) {
            Navigator.invokeMethod("scanner_register", this, "SALE_SCANNER_SEARCH");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchView = (SimpleScannerSearchView) view.findViewById(R.id.scanner_search_input);
        keyboardView = (KeyboardView) view.findViewById(R.id.scanner_search_keyboard);
        // getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        mDeleteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_20));
        mClearText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_20));
        keyboardView.switchKeyboard(true);
        searchView.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScanner();
            }
        });
        KeyboardUtil.hideKeyboardForView(searchView.getReaderView());
        keyboardView.setInputListener(new KeyboardInputListener() {

            @Override
            public void onConfirm(String value) {
                // The confirmed text is read from searchView, which onValidate keeps equal to the
                // keypad value. An empty string only shows a toast.
                final String key = searchView.getText();
                if (TextUtils.isEmpty(key)) {
                    Toast.makeText(getContext(), R.string.scanner_search_input_empty_warning, Toast.LENGTH_SHORT).show();
                } else {
                    searchGoods(key, true);
                }
            }

            @Override
            public boolean onValidate(String oldValue, String newValue) {
                // Every edit is accepted after being mirrored into the search view.
                searchView.setText(newValue);
                return true;
            }
        });
    }
}
