/*
 * Drives a secondary customer display from JSON commands. onStart reads the "json" string from the
 * Bundle, parses it with Gson into a SubEntity, and switches on its action code: it sends text, a
 * QR code or a picture through the inherited mProxy, or clears the proxy's cache. Amount lines are
 * built from the amount_format string and the order's rounded total, and the same text is also
 * logged. Pictures come from bundled assets that genPicPath copies to external storage on first
 * use, so later calls reuse the copied file.
 */
package com.youzan.retail.sub.comm;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.youzan.mobile.zanlog.Log;
import com.youzan.normandy.zansub.proxy.BaseSubComm;
import com.youzan.normandy.zansub.proxy.CommProxy;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.sub.SubEntity;
import com.youzan.retail.sub.R;
import com.youzan.router.annotation.Nav;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * @see SubEntity 对象 json 内容定义
 */
@Nav
@Keep
public class SubComm extends BaseSubComm {

    private static final String TAG = SubComm.class.getSimpleName();
    /**
     * Asset subfolder that holds the picture files; genPicPath reads from assets/<folder>/<name>
     * on the class path.
     */
    private static final String SUNMI_7_IMG_FOLDER = "sunmi_7_img";
    private static final String IC_PAY_THIRD = "ic_pay_third.png";
    private static final String IC_PAY_DONE = "ic_pay_done.png";
    private static final String IC_PAY_VALUE_MSG = "ic_pay_value_msg.png";

    public SubComm(CommProxy proxy) {
        super(proxy);
    }

    // copies the bundled asset to external storage once and returns its path, or null on failure
    private String genPicPath(final String fileName) {
        try {
            File file = new File(
                    Environment.getExternalStorageDirectory().getPath() + "/" + fileName);
            // An existing file with the same name is returned as is, so the asset is copied only
            // on the first call. The streams are opened and closed only in this branch.
            if (!file.exists()) {
                InputStream inputStream = getClass().getClassLoader()
                        .getResourceAsStream("assets/" + SUNMI_7_IMG_FOLDER + "/" + fileName);
                FileOutputStream outputStream = new FileOutputStream(file);
                int len = 0;
                byte[] buffer = new byte[1024];
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                    outputStream.flush();
                }
                inputStream.close();
                outputStream.close();
            }
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override public void onStart(Bundle bundle) {
        // Without a bundle or a json key there is nothing to show.
        if (bundle == null || !bundle.containsKey("json"))
            return;
        String jsonBundle = bundle.getString("json");
        SubEntity entity = new Gson().fromJson(jsonBundle, SubEntity.class);
        // Action 0 counts as no command. Any action code not listed below also falls through the
        // switch with no effect.
        if (entity == null || entity.action == 0)
            return;
        switch (entity.action) {
            case 5: // PAY_SCAN
                // A QR screen needs both the order, for the amount, and the code to render.
                if (entity.order == null || entity.qrCode == null)
                    return;

                Log.write(TAG, "PAY_SCAN 应付 : " + String.format(
                        BaseApp.get().getString(R.string.amount_format),
                        entity.order.getRoundedTo()));

                mProxy.sendQr(BaseApp.get().getString(R.string.pay_should), String.format(
                        BaseApp.get().getString(R.string.amount_format),
                        entity.order.getRoundedTo()), entity.qrCode, false);
                break;
            case 3: // PAY_CASH
                if (entity.order == null)
                    return;

                Log.write(TAG, "PAY_CASH 应付 : " + String.format(
                        BaseApp.get().getString(R.string.amount_format),
                        entity.order.getRoundedTo()));

                mProxy.sendText(BaseApp.get().getString(R.string.pay_should), String.format(
                        BaseApp.get().getString(R.string.amount_format),
                        entity.order.getRoundedTo()));
                break;
            case 4: // PAY_THIRD_WAY
                if (entity.order == null)
                    return;

                Log.write(TAG, "PAY_THIRD_WAY 应付 : " + String.format(
                        BaseApp.get().getString(R.string.amount_format),
                        entity.order.getRoundedTo()));

                mProxy.sendPic(BaseApp.get().getString(R.string.pay_should), String.format(
                        BaseApp.get().getString(R.string.amount_format),
                        entity.order.getRoundedTo()), genPicPath(IC_PAY_THIRD));
                break;
            case 7: // PAY_SUBMIT
                // The order is only checked for presence here; nothing from it is shown on the
                // success screen.
                if (entity.order == null)
                    return;
                Log.write(TAG, "PAY_SUBMIT");
                mProxy.sendPic(BaseApp.get().getString(R.string.pay_success), "",
                        genPicPath(IC_PAY_DONE));
                break;
            case 14: // PAY_CANCEL
                Log.write(TAG, "PAY_CANCEL");
                // Unlike the payment cases, this case needs no order. The greeting is formatted
                // with the shop name, so a missing name is formatted by String.format as null.
                mProxy.sendText(String.format("欢迎光临 %s", entity.shopName), "");
                break;
            case 26: // SUB_CLEAR_CACHE
                Log.write(TAG, "SUB_CLEAR_CACHE");
                mProxy.clearCache(true);
                break;

            case 25: // SUB_TITLE_CONTENT
                // An empty or null title is ignored, and the display keeps what it showed before.
                if (TextUtils.isEmpty(entity.title)) {
                    return;
                }

                Log.write(TAG, "SUB_TITLE_CONTENT : title = " + entity.title);

                mProxy.sendText(entity.title, "");
                break;

        }
    }
}
