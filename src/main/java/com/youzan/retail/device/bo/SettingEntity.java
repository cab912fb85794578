/*
 * Holds a print template's settings as four Gson-mapped sections: head, common, body and foot.
 * Each section is a nested Parcelable written and read as its own parcel. Head and foot implement
 * Printable and turn their text, image and link fields into PrintInfoList blocks, each with items
 * and one Format, skipping empty text fields. The foot inserts the blocks of its promotion
 * strategy, which draws QR codes for up to three links, and then always closes with a blank block.
 * Common and body only carry data.
 */
package com.youzan.retail.device.bo;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.youzan.cashier.support.core.Format;
import com.youzan.cashier.support.model.ColumnItem;
import com.youzan.cashier.support.model.DivideItem;
import com.youzan.cashier.support.model.ImageItem;
import com.youzan.cashier.support.model.PrintInfoList;
import com.youzan.cashier.support.model.QrCodeItem;
import com.youzan.cashier.support.model.RowItem;
import com.youzan.retail.device.Printable;
import com.youzan.retail.device.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Any section missing from the JSON stays null. writeParcelable records the null and
 * readParcelable returns null for it, so a null section survives a parcel round trip.
 */
@Keep
public class SettingEntity implements Parcelable {
    @SerializedName(value = "head")
    public HeadEntity head;
    @SerializedName(value = "common")
    public CommonEntity common;
    @SerializedName(value = "body")
    public BodyEntity body;
    @SerializedName(value = "foot")
    public FootEntity foot;

    public SettingEntity() {

    }

    /**
     * Reads the sections as head, common, body, foot, matching writeToParcel. Each read uses its
     * own class's loader so the nested CREATOR can be found.
     */
    protected SettingEntity(Parcel in) {
        head = in.readParcelable(HeadEntity.class.getClassLoader());
        common = in.readParcelable(CommonEntity.class.getClassLoader());
        body = in.readParcelable(BodyEntity.class.getClassLoader());
        foot = in.readParcelable(FootEntity.class.getClassLoader());
    }

    public static final Creator<SettingEntity> CREATOR = new Creator<SettingEntity>() {
        @Override
        public SettingEntity createFromParcel(Parcel in) {
            return new SettingEntity(in);
        }

        @Override
        public SettingEntity[] newArray(int size) {
            return new SettingEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(head, flags);
        dest.writeParcelable(common, flags);
        dest.writeParcelable(body, flags);
        dest.writeParcelable(foot, flags);
    }

    /**
     * Head section. It is parcelled as logo, remark, title but printed as logo, title, remark.
     */
    @Keep
    public static class HeadEntity implements Parcelable, Printable {
        @SerializedName(value = "logo")
        public String logo;
        @SerializedName(value = "remark")
        public String remark;
        @SerializedName(value = "title")
        public String title;

        public HeadEntity() {

        }

        /**
         * Parcel order logo, remark, title must match writeToParcel, not the print order.
         */
        protected HeadEntity(Parcel in) {
            logo = in.readString();
            remark = in.readString();
            title = in.readString();
        }

        public static final Creator<HeadEntity> CREATOR = new Creator<HeadEntity>() {
            @Override
            public HeadEntity createFromParcel(Parcel in) {
                return new HeadEntity(in);
            }

            @Override
            public HeadEntity[] newArray(int size) {
                return new HeadEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Builds up to four blocks, all with align 1: an ImageItem sized 125 by 125 for the logo
         * URL followed by a blank divider block, the title at font size 2, and the remark at font
         * size 1. A logo and title with an empty remark give three blocks: image, blank, title.
         * TextUtils.isEmpty skips null and empty fields alike, so a head with nothing set returns
         * an empty list.
         */
        @Override
        public List<PrintInfoList> print(Context context) {
            List<PrintInfoList> infoList = new ArrayList<>();
            if (!TextUtils.isEmpty(logo)) {
                PrintInfoList list = new PrintInfoList();
                list.items = new ArrayList<>();
                list.items.add(new ImageItem(context).setSize(125, 125).setUrl(logo));
                list.format = new Format().setAlign(1);
                infoList.add(list);
                PrintInfoList blankList = new PrintInfoList();
                blankList.items.add(new DivideItem(null));
                infoList.add(blankList);
            }
            if (!TextUtils.isEmpty(title)) {
                PrintInfoList list = new PrintInfoList();
                list.items = new ArrayList<>();
                list.items.add(new RowItem().addColumn(new ColumnItem(title, null)));
                list.format = new Format().setAlign(1).setFontSize(2);
                infoList.add(list);
            }
            if (!TextUtils.isEmpty(remark)) {
                PrintInfoList list = new PrintInfoList();
                list.items = new ArrayList<>();
                list.items.add(new RowItem().addColumn(new ColumnItem(remark, null)));
                list.format = new Format().setAlign(1).setFontSize(1);
                infoList.add(list);
            }
            return infoList;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(logo);
            dest.writeString(remark);
            dest.writeString(title);
        }
    }

    /**
     * Data-only section with specDesc, type and spec; it has no print method.
     */
    @Keep
    public static class CommonEntity implements Parcelable {
        @SerializedName(value = "specDesc")
        public String specDesc;
        @SerializedName(value = "type")
        public int type;
        @SerializedName(value = "spec")
        public int spec;

        public CommonEntity() {

        }

        /**
         * Parcel order specDesc, type, spec must match writeToParcel.
         */
        protected CommonEntity(Parcel in) {
            specDesc = in.readString();
            type = in.readInt();
            spec = in.readInt();
        }

        public static final Creator<CommonEntity> CREATOR = new Creator<CommonEntity>() {
            @Override
            public CommonEntity createFromParcel(Parcel in) {
                return new CommonEntity(in);
            }

            @Override
            public CommonEntity[] newArray(int size) {
                return new CommonEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(specDesc);
            dest.writeInt(type);
            dest.writeInt(spec);
        }
    }

    /**
     * Fieldless section. The Parcel constructor reads nothing and writeToParcel writes nothing, so
     * only whether the section is present or null survives parcelling.
     */
    @Keep
    public static class BodyEntity implements Parcelable {
        public BodyEntity() {

        }

        protected BodyEntity(Parcel in) {

        }

        public static final Creator<BodyEntity> CREATOR = new Creator<BodyEntity>() {
            @Override
            public BodyEntity createFromParcel(Parcel in) {
                return new BodyEntity(in);
            }

            @Override
            public BodyEntity[] newArray(int size) {
                return new BodyEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }
    }

    /**
     * Foot section: shop address, remark and a nested promotion strategy, printed in that order.
     */
    @Keep
    public static class FootEntity implements Parcelable, Printable {
        @SerializedName(value = "address")
        public String address;
        @SerializedName(value = "remark")
        public String remark;
        @SerializedName(value = "promotionStrategy")
        public PromotionStrategyEntity promotionStrategy;

        public FootEntity() {

        }

        /**
         * Parcel order address, remark, promotionStrategy must match writeToParcel; the nested
         * strategy is read with its own class loader.
         */
        protected FootEntity(Parcel in) {
            address = in.readString();
            remark = in.readString();
            promotionStrategy = in.readParcelable(PromotionStrategyEntity.class.getClassLoader());
        }

        public static final Creator<FootEntity> CREATOR = new Creator<FootEntity>() {
            @Override
            public FootEntity createFromParcel(Parcel in) {
                return new FootEntity(in);
            }

            @Override
            public FootEntity[] newArray(int size) {
                return new FootEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Builds the address block (a resource prefix string followed by the address) and the
         * remark block, both with align 1, font size 1 and line spacing 1. Then come the promotion
         * blocks and a final blank block. The blank block is added unconditionally, so an empty
         * foot still returns one block. An address plus a coupon url gives four blocks: address,
         * scan heading, coupon QR, blank.
         */
        @Override
        public List<PrintInfoList> print(Context context) {
            List<PrintInfoList> infoList = new ArrayList<>();
            if (!TextUtils.isEmpty(address)) {
                PrintInfoList list = new PrintInfoList();
                list.items = new ArrayList<>();
                list.items.add(new RowItem().addColumn(
                        new ColumnItem(context.getString(R.string.device_template_shop_address) + address, new ColumnItem.ColumnFormat().setLineSpacing(1))));
                list.format = new Format().setAlign(1).setFontSize(1);
                infoList.add(list);
            }
            if (!TextUtils.isEmpty(remark)) {
                PrintInfoList list = new PrintInfoList();
                list.items = new ArrayList<>();
                list.items.add(new RowItem().addColumn(new ColumnItem(remark, new ColumnItem.ColumnFormat().setLineSpacing(1))));
                list.format = new Format().setAlign(1).setFontSize(1);
                infoList.add(list);
            }
            // A null strategy adds nothing; otherwise its blocks go in before the closing blank
            // block.
            if (promotionStrategy != null) {
                infoList.addAll(promotionStrategy.print(context));
            }
            // One block holding three DivideItems with null text, appended last whatever the
            // fields hold.
            PrintInfoList blankList = new PrintInfoList();
            blankList.items = new ArrayList<>();
            blankList.items.add(new DivideItem(null));
            blankList.items.add(new DivideItem(null));
            blankList.items.add(new DivideItem(null));
            infoList.add(blankList);
            return infoList;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(address);
            dest.writeString(remark);
            dest.writeParcelable(promotionStrategy, flags);
        }

        /**
         * Link section of the foot: an online address string plus optional coupon and membership
         * records, each printed only when its url is non-empty.
         */
        @Keep
        public static class PromotionStrategyEntity implements Parcelable, Printable {
            @SerializedName(value = "coupon")
            public CouponEntity coupon;
            @SerializedName(value = "membership")
            public MembershipEntity membership;
            @SerializedName(value = "onlineAddress")
            public String onlineAddress;

            public PromotionStrategyEntity() {

            }

            /**
             * Parcel order coupon, membership, onlineAddress must match writeToParcel; the nested
             * records use their own class loaders.
             */
            protected PromotionStrategyEntity(Parcel in) {
                coupon = in.readParcelable(CouponEntity.class.getClassLoader());
                membership = in.readParcelable(MembershipEntity.class.getClassLoader());
                onlineAddress = in.readString();
            }

            public static final Creator<PromotionStrategyEntity> CREATOR = new Creator<PromotionStrategyEntity>() {
                @Override
                public PromotionStrategyEntity createFromParcel(Parcel in) {
                    return new PromotionStrategyEntity(in);
                }

                @Override
                public PromotionStrategyEntity[] newArray(int size) {
                    return new PromotionStrategyEntity[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Adds a heading block only when at least one link is present. It then adds one QR
             * block per present link in the fixed order online address, membership, coupon. Every
             * block uses align 1 and font size 0. The online-address code uses Size.M and the
             * other two use Size.H; all three use ErrorLevel.H. With only coupon.url set, the
             * result is two blocks, heading and coupon QR; with no links it is empty.
             */
            @Override
            public List<PrintInfoList> print(Context context) {
                List<PrintInfoList> infoList = new ArrayList<>();

                // This condition is the OR of the three checks below, so a heading never appears
                // without at least one QR code after it.
                if (!TextUtils.isEmpty(onlineAddress) || (coupon != null && !TextUtils.isEmpty(coupon.url)) || (membership != null
                        && !TextUtils.isEmpty(membership.url))) {
                    PrintInfoList list = new PrintInfoList();
                    list.items = new ArrayList<>();
                    list.items.add(new DivideItem(null));
                    // The heading is a blank divider followed by a divider carrying the scan
                    // prompt from string resources.
                    list.items.add(new DivideItem(null).setText(context.getString(R.string.device_template_scan)));
                    list.format = new Format().setAlign(1).setFontSize(0);
                    infoList.add(list);
                }

                if (!TextUtils.isEmpty(onlineAddress)) {
                    PrintInfoList list = new PrintInfoList();
                    list.items = new ArrayList<>();
                    // Each QR block pairs the code with a caption divider from string resources. A
                    // null coupon or membership object skips its block the same way an empty url
                    // does.
                    list.items.add(new QrCodeItem(onlineAddress).setSize(QrCodeItem.Size.M).setErrorLevel(QrCodeItem.ErrorLevel.H));
                    list.items.add(new DivideItem(null).setText(context.getString(R.string.device_template_follow_wechat_interface)));
                    list.format = new Format().setAlign(1).setFontSize(0);
                    infoList.add(list);
                }

                if (membership != null && !TextUtils.isEmpty(membership.url)) {
                    PrintInfoList list = new PrintInfoList();
                    list.items = new ArrayList<>();
                    list.items.add(new QrCodeItem(membership.url).setSize(QrCodeItem.Size.H).setErrorLevel(QrCodeItem.ErrorLevel.H));
                    list.items.add(new DivideItem(null).setText(context.getString(R.string.device_template_receive_member_card)));
                    list.format = new Format().setAlign(1).setFontSize(0);
                    infoList.add(list);
                }

                if (coupon != null && !TextUtils.isEmpty(coupon.url)) {
                    PrintInfoList list = new PrintInfoList();
                    list.items = new ArrayList<>();
                    list.items.add(new QrCodeItem(coupon.url).setSize(QrCodeItem.Size.H).setErrorLevel(QrCodeItem.ErrorLevel.H));
                    list.items.add(new DivideItem(null).setText(context.getString(R.string.device_template_receive_coupon)));
                    list.format = new Format().setAlign(1).setFontSize(0);
                    infoList.add(list);
                }

                return infoList;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeParcelable(coupon, flags);
                dest.writeParcelable(membership, flags);
                dest.writeString(onlineAddress);
            }

            /**
             * Coupon record from JSON. print reads only url; name and id are carried through Gson
             * and parcels.
             */
            @Keep
            public static class CouponEntity implements Parcelable {
                @SerializedName(value = "name")
                public String name;
                @SerializedName(value = "id")
                public int id;
                @SerializedName(value = "url")
                public String url;

                public CouponEntity() {

                }

                /**
                 * Parcel order name, id, url must match writeToParcel.
                 */
                protected CouponEntity(Parcel in) {
                    name = in.readString();
                    id = in.readInt();
                    url = in.readString();
                }

                public static final Creator<CouponEntity> CREATOR = new Creator<CouponEntity>() {
                    @Override
                    public CouponEntity createFromParcel(Parcel in) {
                        return new CouponEntity(in);
                    }

                    @Override
                    public CouponEntity[] newArray(int size) {
                        return new CouponEntity[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(name);
                    dest.writeInt(id);
                    dest.writeString(url);
                }
            }

            /**
             * Same shape as CouponEntity; print reads only its url.
             */
            @Keep
            public static class MembershipEntity implements Parcelable {
                @SerializedName(value = "name")
                public String name;
                @SerializedName(value = "id")
                public int id;
                @SerializedName(value = "url")
                public String url;

                public MembershipEntity() {

                }

                /**
                 * Parcel order name, id, url must match writeToParcel.
                 */
                protected MembershipEntity(Parcel in) {
                    name = in.readString();
                    id = in.readInt();
                    url = in.readString();
                }

                public static final Creator<MembershipEntity> CREATOR = new Creator<MembershipEntity>() {
                    @Override
                    public MembershipEntity createFromParcel(Parcel in) {
                        return new MembershipEntity(in);
                    }

                    @Override
                    public MembershipEntity[] newArray(int size) {
                        return new MembershipEntity[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(name);
                    dest.writeInt(id);
                    dest.writeString(url);
                }
            }
        }
    }
}
