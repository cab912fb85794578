/*
 * Lets the user edit the shop's address and phone number. The fields are prefilled from the
 * backend, and the region can be replaced by one picked on a web page. onViewCreated binds the
 * views, sets up the focus hints, listens on RxBus for the web picker's result and then queries
 * the current address. Save checks the phone length and takes the location from the picker result
 * if there is one, otherwise from the loaded address. It then submits the update, broadcasts a
 * refresh intent and closes the page. The bus subscription lives from onViewCreated until
 * onDestroyView.
 */
package com.youzan.retail.settings.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.base.widget.item.ListItemTextView;
import com.youzan.retail.settings.R;
import com.youzan.retail.settings.bo.H5AddressInfo;
import com.youzan.retail.settings.bo.ShopAddressInfo;
import com.youzan.retail.settings.service.SettingShopTask;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

@Nav
public class SettingEditShopAddressFragment extends AbsBarFragment{

    /**
     * These views are assigned in bindViews and must be set before setupFocusHints runs or any
     * load or bus callback writes to them.
     */
    EditText addressDescInput, areaCodeInput, phoneNumInput;
    ListItemTextView shopAddressView;
    TextView saveButton;

    // h5 地址选择器返回的
    H5AddressInfo h5AddressInfo;
    // 当前店铺后台返回的地址信息
    ShopAddressInfo shopAddressInfo;

    /**
     * The bus subscription for picker results. subscribeWebAddress replaces it, and onDestroyView
     * releases it and sets it to null.
     */
    Subscription webAddressSubscription;

    private void bindViews(View container){
        shopAddressView = (ListItemTextView) container.findViewById(R.id.shopAddress);
        shopAddressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker does not return its result here; it arrives later as an RxBus intent
                // handled in subscribeWebAddress.
                String url = "https://store.retail.example/h5/setaddress";
                Navigator.ActivityRouter navigator = new Navigator.Builder(getContext()).build();
                navigator.navigateTo(url);
            }
        });
        addressDescInput = (EditText) container.findViewById(R.id.addressDesc);
        areaCodeInput = (EditText) container.findViewById(R.id.areaCode);
        phoneNumInput = (EditText) container.findViewById(R.id.phoneNum);
        saveButton = (TextView)container.findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNum = phoneNumInput.getText().toString();
                String areaCode = areaCodeInput.getText().toString();

                // The phone rule depends on the area code. With an empty area code, exactly 11
                // characters are needed, so an 8-character number is rejected. With any area code,
                // exactly 8 are needed. Only the length is checked, not whether the characters are
                // digits.
                if(TextUtils.isEmpty(areaCode) && phoneNum.length()!=11){
                    ToastUtil.show(getContext(), "请输入11位电话号码");
                    return;
                }
                if(!TextUtils.isEmpty(areaCode) && phoneNum.length()!=8){
                    ToastUtil.show(getContext(), "请输入8位电话号码");
                    return;
                }

                // The location source is chosen in priority order: a freshly picked address wins
                // over the loaded one. If neither exists, because nothing was picked and the load
                // has not delivered, save stops with a toast asking the user to choose a region.
                HashMap<String, String> params = new HashMap<>();
                if(h5AddressInfo!= null) {
                    params.put("lng", String.valueOf(h5AddressInfo.lng));
                    params.put("lat", String.valueOf(h5AddressInfo.lat));
                    params.put("county_id",h5AddressInfo.adcode);
                    // The county is province, city and district joined with no separator, the same
                    // text subscribeWebAddress shows as the region hint.
                    params.put("county",h5AddressInfo.province+h5AddressInfo.city+h5AddressInfo.district);
                }else if(shopAddressInfo != null){
                    params.put("lng", shopAddressInfo.lng);
                    params.put("lat", shopAddressInfo.lat);
                    params.put("county_id", shopAddressInfo.countyId);
                    params.put("county", shopAddressInfo.county);
                }else{
                    ToastUtil.show(getContext(), "请选择所在地区");
                    return;
                }

                // These three fields are sent as typed. The detailed address has no check and may
                // be empty.
                params.put("address",addressDescInput.getText().toString());
                params.put("area_code",areaCodeInput.getText().toString());
                params.put("phone_number",phoneNumInput.getText().toString());

                SettingShopTask task = new SettingShopTask();
                task.updateShopAddress(params).subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed update only shows the exception message, and the page stays
                        // open so the user can try again.
                        ToastUtil.show(getContext(), e.getMessage());
                    }

                    @Override
                    public void onNext(String data) {
                        // On success, an intent with action "refersh_action" goes out on RxBus for
                        // other screens to react to, then the page removes itself. Listeners must
                        // match this action string exactly.
                        Intent intent = new Intent();
                        intent.setAction("refersh_action");
                        RxBus.getInstance().post(intent);
                        removeSelf();
                    }
                });
            }
        });
    }

    /**
     * Each of the three inputs clears its placeholder while it has focus and is empty, and puts
     * its placeholder back when it loses focus while still empty. A field holding text keeps its
     * hint unchanged.
     */
    private void setupFocusHints() {
        addressDescInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (addressDescInput.getText().toString().isEmpty()) {
                        addressDescInput.setHint("");
                    }
                } else {
                    if (addressDescInput.getText().toString().isEmpty()) {
                        addressDescInput.setHint("请填写具体地址");
                    }
                }
            }
        });
        areaCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (areaCodeInput.getText().toString().isEmpty()) {
                        areaCodeInput.setHint("");
                    }
                } else {
                    if (areaCodeInput.getText().toString().isEmpty()) {
                        areaCodeInput.setHint("请填写电话区号");
                    }
                }
            }
        });
        phoneNumInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (phoneNumInput.getText().toString().isEmpty()) {
                        phoneNumInput.setHint("");
                    }
                } else {
                    if (phoneNumInput.getText().toString().isEmpty()) {
                        phoneNumInput.setHint("请填写电话号码");
                    }
                }
            }
        });
    }

    /**
     * The positive button dismisses the dialog and removes the page. Cancel and tapping outside
     * just close the dialog. It is shown on every back tap, whether or not anything was edited.
     */
    private void showUnsavedDialog() {
        new AlertDialog.Builder(getContext())
                .setCancelable(true)
                .setPositiveButton("确认返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        removeSelf();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setTitle(R.string.hint)
                .setMessage("你的修改还未保存，返回后将会丢失")
                .show();
    }

    /**
     * Queries with an empty parameter map. The result becomes the fallback location for save and
     * fills the inputs. The county goes into the region row as a hint rather than as text.
     */
    private void loadShopAddress(){
        HashMap<String, String> params = new HashMap<>();
        SettingShopTask task = new SettingShopTask();
        task.queryShopAddress(params).subscribe(new Subscriber<ShopAddressInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show(getContext(), e.getMessage());
            }

            @Override
            public void onNext(ShopAddressInfo data) {
                // Kept so that save can reuse lng, lat, countyId and county when the user never
                // opens the picker.
                shopAddressInfo = data;
                shopAddressView.setHint(data.county);
                addressDescInput.setText(data.address);
                phoneNumInput.setText(data.phoneNumber);
                areaCodeInput.setText(data.areaCode);
            }
        });
    }

    /**
     * Cancels any earlier subscription first so repeated calls don't stack listeners. Only intents
     * with action "get_web_address" are handled, and their "addressInfo" extra is parsed from JSON
     * with Gson.
     */
    private void subscribeWebAddress(){
        if(webAddressSubscription!= null){
            webAddressSubscription.unsubscribe();
        }

        webAddressSubscription = RxBus.getInstance().observe().subscribe(new Action1<Intent>() {
            @Override
            public void call(Intent intent) {
                if("get_web_address".equals(intent.getAction())){
                    String addressInfoJSON = intent.getStringExtra("addressInfo");
                    Gson gson = new Gson();
                    // Each pick overwrites the previous one, and save always uses the latest.
                    h5AddressInfo = gson.fromJson(addressInfoJSON,H5AddressInfo.class);

                    shopAddressView.setHint(h5AddressInfo.province+h5AddressInfo.city+h5AddressInfo.district);
                    // The picker's userInput replaces whatever detailed address the user had
                    // typed.
                    addressDescInput.setText(h5AddressInfo.userInput);
                }
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.setting_edit_shop_address;
    }

    /**
     * Back navigation goes through the confirm dialog instead of leaving directly.
     */
    @Override
    public void onNavBackClick() {
        showUnsavedDialog();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Hides the soft keyboard using the decor view's window token so it does not stay on
        // screen after the page is gone.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null)
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Released here, matching the subscribe in onViewCreated, so bus events no longer reach
        // views of a destroyed layout.
        if(webAddressSubscription != null){
            webAddressSubscription.unsubscribe();
        }

        webAddressSubscription = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are bound before hints, the bus subscription and the load, because all of their
        // callbacks write into these views.
        bindViews(view);
        setupFocusHints();

        subscribeWebAddress();
        loadShopAddress();
    }
}
