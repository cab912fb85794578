/*
 * Builds a share request and starts OrientationShareActivity to show it. Builder collects the
 * title, description, image and link. share() wraps them in a ShareChain with a fixed list of
 * channels, serializes the chain's models to JSON, and passes that JSON and an orientation as
 * intent extras. The static block sets the share library's column count when ShareUtil is first
 * initialized.
 */
package com.youzan.retail.common.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.StringRes;

import com.youzan.mobile.share.model.ShareCommonModel;
import com.youzan.mobile.share.util.JsonUtil;
import com.youzan.mobile.share.util.ShareChain;
import com.youzan.mobile.share.util.ShareParamUtil;

public class ShareUtil {

    static {
        // Runs once when the class is initialized, which happens through builder() before any
        // Builder exists, so every share uses 4 columns.
        ShareParamUtil.setColumnNum(4);
    }

    /**
     * Only static members are used, so no instance is ever created.
     */
    private ShareUtil() {
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /**
     * OrientationShareActivity reads the "screen_orientation" key, so the key must match on both
     * sides; no FLAG_ACTIVITY_NEW_TASK is added, so context should be an Activity.
     */
    private static void startShareActivity(Context context, String shareModel, int orientation) {
        Intent intent = new Intent(context, OrientationShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("share_model", shareModel);
        bundle.putInt("screen_orientation", orientation);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static class Builder {
        private final Context context;

        private String title;
        private String description;
        private String imageUrl;
        private String linkUrl;

        /**
         * Any int is accepted here, because OrientationShareActivity later maps unknown values to
         * portrait.
         */
        private int orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

        private Builder(Context context) {
            this.context = context;
        }

        private ShareChain buildChain() {
            // ShareCommonModel takes linkUrl before imageUrl; keep that order when editing, and
            // note that fields never set are passed as null.
            ShareCommonModel model = new ShareCommonModel(title, description, linkUrl, imageUrl);
            return new ShareChain.Builder().setCommon(model).build(context);
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public void share() {
            // Each call builds a fresh chain from the current field values, so a Builder can be
            // changed and shared again.
            ShareChain chain = buildChain()
                    .addWechat()
                    .addWechatMoments()
                    .addWeibo()
                    .addQq()
                    .addSms()
                    .addCopyUrl();
            ShareUtil.startShareActivity(context, JsonUtil.toJson(chain.shareModels), orientation);
        }

        /**
         * The resource is resolved right away with the Builder's context, and setDescriptionRes
         * does the same.
         */
        public Builder setTitleRes(@StringRes int titleRes) {
            return setTitle(context.getString(titleRes));
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setDescriptionRes(@StringRes int descriptionRes) {
            return setDescription(context.getString(descriptionRes));
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
            return this;
        }
    }
}
