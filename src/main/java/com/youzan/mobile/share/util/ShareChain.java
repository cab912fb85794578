/*
 * Assembles the ordered list of share models that the share sheet consumes. Builder collects
 * common content and per-channel overrides. Its build method fills an empty Weibo text, SMS text
 * or title from the common content, then the constructor prebuilds one model per channel. Each add
 * method appends its prebuilt model to shareModels and returns the chain, so the call order fixes
 * the order of items in the sheet.
 */
package com.youzan.mobile.share.util;

import android.content.Context;
import android.text.TextUtils;

import com.youzan.mobile.share.model.ShareCommonModel;
import com.youzan.mobile.share.model.ShareFansModel;
import com.youzan.mobile.share.model.ShareGoodsModel;
import com.youzan.mobile.share.model.ZanShareModel;

import java.util.ArrayList;

public class ShareChain {

    private Context context;
    /**
     * Starts empty. Calling the same add method twice appends the same model instance twice, so
     * that channel would appear twice.
     */
    public ArrayList<ZanShareModel> shareModels;
    private ZanShareModel wechatModel;
    private ZanShareModel qqModel;
    private ZanShareModel qzoneModel;
    private ZanShareModel weiboModel;
    private ZanShareModel smsModel;
    private ZanShareModel copyUrlModel;
    private ZanShareModel sendCustomerModel;

    private ZanShareModel wechatMomentsModel;

    private ZanShareModel qrcodeModel;


    /**
     * Reads builder.common's fields, so it must be non-null. The wechat, qq, qzone, copy_url and
     * send_customer models share one ShareCommonModel instance, so a change to it shows in all
     * five.
     */
    public ShareChain(Context context, Builder builder) {
        this.context = context;


        ShareCommonModel common = new ShareCommonModel(
                builder.common.title,
                builder.common.content,
                builder.common.detailUrl,
                builder.common.picUri
        );

        wechatModel    = new ZanShareModel(common, "wechat");
        qqModel        = new ZanShareModel(common, "qq");
        qzoneModel     = new ZanShareModel(common, "qzone");

        // Weibo uses weiboContent as both title and content. After build, that is common.content
        // unless weiboContent was set.
        ShareCommonModel common1 = new ShareCommonModel(
                builder.weiboContent,
                builder.weiboContent,
                builder.common.detailUrl,
                builder.common.picUri
        );
        weiboModel     = new ZanShareModel(common1, "weibo");

        ShareCommonModel common2 = new ShareCommonModel(
                builder.smsContent,
                builder.smsContent,
                builder.common.detailUrl,
                builder.common.picUri
        );
        smsModel       = new ZanShareModel(common2,"sms");

        // Only the moments model carries builder.flag, and it also takes builder.goods as given.
        ShareCommonModel common3 = new ShareCommonModel(
                builder.common.title,
                builder.common.content,
                builder.common.detailUrl,
                builder.common.picUri,
                builder.flag
        );
        wechatMomentsModel    = new ZanShareModel(common3, builder.goods,"wechat_moment");

        // The qrcode title comes from builder.title, which build defaults to common.title.
        // shareName is set on this model alone.
        ShareCommonModel common4 = new ShareCommonModel(
                builder.title,
                builder.common.content,
                builder.common.detailUrl,
                builder.common.picUri
        );
        common4.shareName = builder.shareName;

        // Starts with null id and price plus goodsCount. Id and price are copied only when
        // builder.goods exists. For example, with goods null and goodsCount 0, the model has null
        // id, null price and count 0.
        ShareGoodsModel taoKeGoodsModel =  new ShareGoodsModel(null,null,builder.goodsCount);
        if (builder.goods != null) {
            taoKeGoodsModel.goodId = builder.goods.goodId;
            taoKeGoodsModel.price = builder.goods.price;
        }

        qrcodeModel    = new ZanShareModel(common4, taoKeGoodsModel,"qrcode");
        copyUrlModel   = new ZanShareModel(common,"copy_url");
        sendCustomerModel = new ZanShareModel(common,builder.fans,"send_customer");

        shareModels = new ArrayList<>();

    }


    public ShareChain addWechat(){

        shareModels.add(wechatModel);
        return this;
    }


    public ShareChain addWechatMoments(){
        shareModels.add(wechatMomentsModel);
        return this;
    }

    public ShareChain addCopyUrl(){
        shareModels.add(copyUrlModel);
        return this;
    }

    public ShareChain addQq() {
        shareModels.add(qqModel);
        return this;
    }

    public ShareChain addWeibo() {
        shareModels.add(weiboModel);
        return this;
    }

    public ShareChain addSms() {
        shareModels.add(smsModel);
        return this;
    }






    /**
     * setCommon is its only setter. The other fields default as declared (empty texts, false, 0,
     * null) unless set from within the package.
     */
    public static class Builder {

        ShareCommonModel common;
        //the content of weibo,
        // Default value : The content of common.
        String weiboContent = "";
        //the content of sms,
        // Default value : The content of common.
        String smsContent = "";

        String title;
        ShareGoodsModel goods;
        boolean flag = false;
        int goodsCount;
        private ShareChain chain;
        ShareFansModel fans;
        String shareName;

        public Builder setCommon(ShareCommonModel common) {
            this.common = common;
            return this;
        }


        /**
         * common must be set first, or the reads below throw NullPointerException. For example,
         * with weiboContent "" and common.content "Hi", weiboContent becomes "Hi". Each call
         * creates a new ShareChain and overwrites chain.
         */
        public ShareChain build(Context context) {
            weiboContent = TextUtils.isEmpty(weiboContent) ? common.content : weiboContent;
            smsContent = TextUtils.isEmpty(smsContent) ? common.content : smsContent;
            title = TextUtils.isEmpty(title)? common.title : title;
            chain =  new ShareChain(context, this);

            return chain;
        }


    }
}
