/*
 * Builds the shop creation form. onCreate binds the views and starts loadCategories, which fills
 * the spinner with the leaf categories returned for SHOP_TYPE. A tap on submit runs createShop: it
 * reads and trims every field, disables the button, then chains the name check into the create
 * call with flatMap, so the create request is sent only after a passing check. Either outcome
 * re-enables the button and shows a toast; success then reopens the shop list and closes this
 * screen. Every subscription goes into one CompositeSubscription cleared in onDestroy.
 */
package com.youzan.normandy.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.youzan.retail.common.base.AbsBaseActivity;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.ui.categorypicker.CategoryTreeBean;
import com.youzan.retail.shop.R;
import com.youzan.retail.shop.service.ShopTask;
import com.youzan.retail.shop.service.response.CategoryResponse;
import com.youzan.retail.shop.service.response.CheckShopNameResponse;
import com.youzan.retail.shop.service.response.CreateShopResponse;
import com.youzan.router.MappingNotFoundException;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Shop creation: name, main business (from the category tree), province, city, area and address.
 * The name is checked by the server first; a refused name shows the server's reason and nothing
 * is created. A created shop appears in the shop list, which is opened again.
 */
@Nav
public class CreateShopActivity extends AbsBaseActivity implements View.OnClickListener {

    /**
     * Shop type whose categories are offered.
     */
    private static final int SHOP_TYPE = 1;

    /**
     * Holds the category load and each create chain, so onDestroy can unsubscribe them all at
     * once; clear() leaves it usable.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Leaf categories in spinner order: spinner index i is categories.get(i), which createShop
     * relies on to turn the selection into an id.
     */
    private final List<CategoryTreeBean> categories = new ArrayList<>();
    private EditText nameInput;
    private Spinner categorySpinner;
    private EditText provinceInput;
    private EditText cityInput;
    private EditText areaInput;
    private EditText addressInput;
    private View submitButton;

    @Override
    protected int getContentLayoutId() {
        return R.layout.shop_create_activity;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.shop_create_title);
        nameInput = (EditText) findViewById(R.id.shop_create_name);
        categorySpinner = (Spinner) findViewById(R.id.shop_create_category);
        provinceInput = (EditText) findViewById(R.id.shop_create_province);
        cityInput = (EditText) findViewById(R.id.shop_create_city);
        areaInput = (EditText) findViewById(R.id.shop_create_area);
        addressInput = (EditText) findViewById(R.id.shop_create_address);
        submitButton = findViewById(R.id.shop_create_submit);
        submitButton.setOnClickListener(this);
        loadCategories();
    }

    private void loadCategories() {
        subscriptions.add(new ShopTask().queryCategories(SHOP_TYPE).subscribe(new Action1<CategoryResponse>() {
            @Override
            public void call(CategoryResponse response) {
                // Cleared first so a repeated load does not append a second copy of the leaves.
                categories.clear();
                // A null response or null tree leaves the list empty, which gives an empty
                // spinner.
                if (response != null && response.categoryTree != null) {
                    addLeaves(response.categoryTree);
                }
                List<String> names = new ArrayList<>();
                for (CategoryTreeBean category : categories) {
                    names.add(category.name);
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(CreateShopActivity.this,
                        android.R.layout.simple_spinner_item, names);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                categorySpinner.setAdapter(adapter);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ToastUtil.show(CreateShopActivity.this, throwable.getMessage());
            }
        }));
    }

    /**
     * Only the leaves of the tree are businesses a shop can have.
     */
    private void addLeaves(List<CategoryTreeBean> tree) {
        // Depth-first walk: a node with null or empty children is added; otherwise only its
        // children are walked and the node itself is skipped. Example: A{B, C{D}} yields B, then
        // D.
        for (CategoryTreeBean category : tree) {
            if (category.children == null || category.children.isEmpty()) {
                categories.add(category);
            } else {
                addLeaves(category.children);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.shop_create_submit) {
            createShop();
        }
    }

    private void createShop() {
        final String name = nameInput.getText().toString().trim();
        // getSelectedItemPosition is -1 when nothing is selected, as with an empty spinner after a
        // failed or empty load; for -1 or any index past the list the id sent is 0, while position
        // 2 of five leaves sends the third leaf's id.
        int position = categorySpinner.getSelectedItemPosition();
        final int categoryId = position >= 0 && position < categories.size() ? categories.get(position).id : 0;
        final String province = provinceInput.getText().toString().trim();
        final String city = cityInput.getText().toString().trim();
        final String area = areaInput.getText().toString().trim();
        final String address = addressInput.getText().toString().trim();
        // Disabled until one of the two callbacks runs, so a second tap cannot start a parallel
        // create.
        submitButton.setEnabled(false);
        Subscription subscription = new ShopTask().checkShopName(name)
                .flatMap(new Func1<CheckShopNameResponse, Observable<CreateShopResponse>>() {
                    @Override
                    public Observable<CreateShopResponse> call(CheckShopNameResponse check) {
                        // A refused name becomes an error carrying the server's errorDesc, which
                        // reaches the error callback below and is toasted; the create call is
                        // never made.
                        if (!check.success) {
                            return Observable.error(new IllegalArgumentException(check.errorDesc));
                        }
                        // Uses the values captured when the button was tapped, not the fields'
                        // current text.
                        return new ShopTask().createShop(name, categoryId, province, city, area, address);
                    }
                })
                .subscribe(new Action1<CreateShopResponse>() {
                    @Override
                    public void call(CreateShopResponse response) {
                        submitButton.setEnabled(true);
                        ToastUtil.show(CreateShopActivity.this, R.string.shop_create_success);
                        openShopList();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        submitButton.setEnabled(true);
                        ToastUtil.show(CreateShopActivity.this, throwable.getMessage());
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * The shop list opens anew (an open one is closed first), so it lists the new shop.
     */
    private void openShopList() {
        try {
            new Navigator.Builder(this)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .build()
                    .navigateTo("//shop/choice_shop");
        } catch (MappingNotFoundException e) {
            // MappingNotFoundException means no screen is registered for the route; only a toast
            // is shown.
            ToastUtil.show(this, R.string.shop_route_missing);
        }
        // Runs whether or not the list opened, so this screen closes after every successful
        // create.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing here keeps late replies from touching the views of a destroyed screen.
        subscriptions.clear();
        super.onDestroy();
    }
}
