/*
 * Shows and edits the shop's profile. The profile is fetched as a ShopInfoBO through
 * SettingShopTask, kept in shopInfo and written into the bound rows as hints. Tapping the logo row
 * opens an image chooser. A returned path is uploaded with QiNiu, the resulting URL is sent as the
 * new logo, and a successful update reloads the profile. The name, description and address rows
 * post routing bundles for their edit screens. A bus subscription reloads the profile whenever an
 * intent with action refersh_action arrives, and onDestroyView cancels it.
 */
package com.youzan.retail.settings.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.bizperm.annotations.CheckForEnable;
import com.youzan.imagepicker.choosepic.ChoosePicActivity;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.base.AbsBarFragment;
import com.youzan.retail.common.base.NavBar;
import com.youzan.retail.common.base.utils.ToastUtil;
import com.youzan.retail.common.base.widget.item.ListItemTextView;
import com.youzan.retail.common.qiniu.QiNiu;
import com.youzan.retail.settings.R;
import com.youzan.retail.settings.bo.ShopInfoBO;
import com.youzan.retail.settings.bo.UpdateShopInfoBO;
import com.youzan.retail.settings.service.SettingShopTask;
import com.youzan.router.annotation.Nav;
import com.youzan.yzimg.YzImgView;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

@Nav
public class SettingShopInfoFragment extends AbsBarFragment {

    @CheckForEnable(permIds = 104101101L)
    @BindView(R.id.logo)
    YzImgView mLogo;
    @CheckForEnable(permIds = 104101101L)
    @BindView(R.id.MyLogo)
    LinearLayout mMyLogo;
    @CheckForEnable(permIds = 104101101L)
    @BindView(R.id.shopName)
    ListItemTextView mShopName;
    @CheckForEnable(permIds = 104101101L)
    @BindView(R.id.MainCategory)
    ListItemTextView mMainCategory;
    @CheckForEnable(permIds = 104101101L)
    @BindView(R.id.shopDesc)
    ListItemTextView mShopDesc;
    @CheckForEnable(permIds = 104101101L)
    @BindView(R.id.contactMobile)
    ListItemTextView contactMobile;
    /**
     * The last profile from queryShopInfo, null until the first load delivers one; bindShopInfo
     * reads it, so bindShopInfo must run only after this is set.
     */
    private ShopInfoBO shopInfo;
    /**
     * Holds only the refresh-bus subscription, so subscribeRefresh and onDestroyView can cancel
     * it.
     */
    private Subscription subscription;


    @Override
    protected int getContentLayoutId() {
        return R.layout.setting_shop_info_fragment;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.setting_title_shop_info);
    }

    private void openPicChooser() {
        //跳转到图片选择页面
        Intent intent = new Intent(getContext(), ChoosePicActivity.class);
        intent.putExtra("max_pic_num", 1);
        intent.putExtra("is_show_camera", true);
        intent.putExtra("screen_orientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Request code 0 is the one onActivityResult checks for.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 0 with a non-null intent is handled; every result still goes to super
        // first.
        if (requestCode == 0 && data != null) {
            //这里是选择图片后返回
            if (resultCode == ChoosePicActivity.RESULT_SELECTED_URIS) {
                //这里接收到所有图片的本地路径
                data.getStringArrayListExtra("selected_pic_uris");
            } else if (resultCode == ChoosePicActivity.RESULT_TAKE_PHOTO) {
                //这里是拍照后回调
                String photoPath = data.getStringExtra("take_photo_path");
                // The camera path and the single-picture path both lead to the same upload.
                uploadLogo(photoPath);

            } else if (resultCode == ChoosePicActivity.RESULT_SELECTED_URI) {
                //只会返回一张图片的本地路径
                String path = data.getStringExtra("selected_pic_uri");
                uploadLogo(path);
            }
        }
    }

    private void uploadLogo(String photoPath) {
        // This progress stays up through the upload and the logo update. It is hidden by either
        // onError, or by loadShopInfo once the reload after a successful update finishes.
        showProgress();
        new QiNiu(photoPath).upload().subscribe(new Subscriber<String>() {
            // A plain helper, not an Rx callback; it runs only through onNext, once for each URL
            // the upload emits.
            public void onUploaded(String url) {
                updateShopLogo(url);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideProgress();
                ToastUtil.show(BaseApp.get(), e.getMessage());
            }

            @Override
            public void onNext(String url) {
                onUploaded(url);
            }
        });
    }

    private void updateShopLogo(String url) {
        HashMap<String, Object> params = new HashMap<>();
        // The update carries a single entry: logo mapped to the uploaded URL.
        params.put("logo", url);
        new SettingShopTask().updateShopInfo(params).subscribe(new Subscriber<UpdateShopInfoBO>() {
            public void onUpdated(UpdateShopInfoBO stockBO) {
                // The update response is not read; the profile is reloaded so the views show what
                // queryShopInfo now returns.
                loadShopInfo();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideProgress();
                ToastUtil.show(getContext(), e.getMessage());
            }

            @Override
            public void onNext(UpdateShopInfoBO updateShopInfoBO) {
                onUpdated(updateShopInfoBO);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the refresh subscription so bus events stop reloading into views that no longer
        // exist.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = null;
    }

    @OnClick({R.id.MyLogo, R.id.shopName, R.id.shopDesc, R.id.contactMobile})
    void onItemClick(View v) {
        Bundle bundle = new Bundle();
        int id = v.getId();
        // The logo row opens the chooser and posts no bundle; the other rows post a bundle with
        // FRAGMENT_ROUTER_FLAG 0.
        if (id == R.id.MyLogo) {
            openPicChooser();
        } else if (id == R.id.shopName) {
            bundle.putString("TO_DETAIL_ROUTER", "settings/edit_name");
            bundle.putInt(SettingEditNameFragment.typeKey, SettingEditNameFragment.shopNameType);
            // content is the row's current hint, which is the shop name from the last
            // bindShopInfo, so the editor opens on the value shown.
            bundle.putString("content", mShopName.getHint());
            bundle.putInt("FRAGMENT_ROUTER_FLAG", 0);
            setBundle(bundle);
        } else if (id == R.id.shopDesc) {
            bundle.putString("TO_DETAIL_ROUTER", "settings/edit_desc");
            bundle.putInt(SettingEditDescFragment.typeKey, SettingEditDescFragment.introType);
            bundle.putString("content", mShopDesc.getHint());
            bundle.putInt("FRAGMENT_ROUTER_FLAG", 0);
            setBundle(bundle);
        } else if (id == R.id.contactMobile) {
            // The address row sends no content, only the route and the flag.
            bundle.putString("TO_DETAIL_ROUTER", "settings/edit_shop_address");
            bundle.putInt("FRAGMENT_ROUTER_FLAG", 0);
            setBundle(bundle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NavBar navBar = (NavBar) view.findViewById(R.id.nav_bar);
        navBar.getTitleTV().setText(getTitle());

        // The first load starts here, and later reloads come through the bus subscription.
        loadShopInfo();
        subscribeRefresh();
    }

    private void subscribeRefresh() {
        // Cancels any earlier subscription first, so a recreated view never leaves two listeners
        // reloading the profile.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = RxBus.getInstance().observe().subscribe(new Action1<Intent>() {
            @Override
            public void call(Intent o) {
                // The action is matched exactly as spelled, so senders must use this same string.
                if ("refersh_action".equals(o.getAction())) {
                    loadShopInfo();
                }
            }
        });
    }

    private void loadShopInfo() {
        showProgress();
        new SettingShopTask().queryShopInfo().subscribe(new Subscriber<ShopInfoBO>() {
            public void onLoaded(ShopInfoBO shopInfoBO) {
                hideProgress();
                shopInfo = shopInfoBO;
                bindShopInfo();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideProgress();
                ToastUtil.show(getContext(), e.getMessage());
            }

            @Override
            public void onNext(ShopInfoBO shopInfoBO) {
                onLoaded(shopInfoBO);
            }
        });
    }

    private void bindShopInfo() {
        // The values are set as hints rather than text, and onItemClick reads the name and
        // description back from these hints.
        mLogo.setImageUrl(shopInfo.logo);
        mShopName.setHint(shopInfo.shopName);
        mMainCategory.setHint(shopInfo.businessName);
        mShopDesc.setHint(shopInfo.intro);
        // The four address parts are joined with no separator, and Java string concatenation turns
        // a null part into the text null.
        contactMobile.setHint(shopInfo.province + shopInfo.city + shopInfo.area + shopInfo.address);
    }
}
