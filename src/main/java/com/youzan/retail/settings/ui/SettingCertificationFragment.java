/*
 * Shows the shop's certification details. The shop info arrives as JSON from the router method
 * shop_info, is parsed with Gson into ShopInfoVo and is set on the data binding. The layout is
 * inflated through data binding in onCreateView, and the nav bar title is set there. A tap on the
 * hint text opens a web page, but only when the text contains the expected site name.
 */
package com.youzan.retail.settings.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.NavBar;
import com.youzan.retail.settings.R;
import com.youzan.retail.settings.databinding.SettingCertificationFragmentBinding;
import com.youzan.retail.settings.vo.ShopInfoVo;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

import rx.Observable;
import rx.functions.Action1;

@Nav
public class SettingCertificationFragment extends AbsBarFragment {

    private SettingCertificationFragmentBinding binding;

    @Override
    protected int getContentLayoutId() {
        return R.layout.setting_certification_fragment;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.setting_title_shop_certification);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Observable<String>) Navigator.invokeMethod("shop_info", new Object[0])).subscribe(new Action1<String>() {
            @Override
            public void call(String json) {
                try {
                    ShopInfoVo vo = new Gson().fromJson(json, ShopInfoVo.class);
                    if (vo != null) {
                        binding.setShopInfo(vo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The data-binding layout replaces the base class's content, so the title is set on the
        // nav bar by hand.
        binding = DataBindingUtil.inflate(inflater,
                getContentLayoutId(), container, false);
        View view = binding.getRoot();
        NavBar navBar = (NavBar) view.findViewById(R.id.nav_bar);
        navBar.getTitleTV().setText(getTitle());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.hintText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = ((TextView) view).getText().toString();
                // Navigates only when the hint's current text is non-empty and mentions the site.
                // Any other hint text ignores the tap.
                if (!TextUtils.isEmpty(text) && text.contains("Vendor.example")) {
                    Bundle bundle = new Bundle();
                    // The title is passed as an extra that the opened web view reads.
                    bundle.putString("WEB_VIEW_TITLE", "Vendor");
                    new Navigator.Builder(BaseApp.get()).putExtras(bundle).build().navigateTo("https://www.vendor.example");
                }
            }
        });
    }

}
