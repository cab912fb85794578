/*
 * Holds one picture's url, id, width and height, all as strings, and passes them through a Parcel.
 * getFullPath turns a url without a scheme into an https address.
 */
package com.youzan.retail.goods.http.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.youzan.retail.common.base.utils.StringUtil;

import java.net.URI;

@Keep
public class PictureDTO implements Parcelable {

    private String url;
    private String id;
    private String width;
    private String height;

    public String getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getWidth() {
        return width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The reading constructor expects url, id, width, height in this order.
        dest.writeString(this.url);
        dest.writeString(this.id);
        dest.writeString(this.width);
        dest.writeString(this.height);
    }

    public PictureDTO() {
    }

    protected PictureDTO(Parcel in) {
        this.url = in.readString();
        this.id = in.readString();
        this.width = in.readString();
        this.height = in.readString();
    }

    /**
     * 获取商品图片的最终URL
     *
     * @return Final Url
     */
    public String getFullPath() {
        String result = url;
        if (!TextUtils.isEmpty(url)) {
            try {
                URI uri = URI.create(url);
                if (TextUtils.isEmpty(uri.getScheme())) {
                    result = "https:" + url;
                }
            } catch (Exception e) {
                // URI.create throws on text it cannot parse, such as one containing a space. In
                // that case StringUtil.isHttpUrl decides, and only a url it rejects gets the
                // https: prefix.
                if (!StringUtil.isHttpUrl(url)) {
                    result = "https:" + url;
                }
            }
        }
        return result;
    }

    public static final Parcelable.Creator<PictureDTO> CREATOR = new Parcelable.Creator<PictureDTO>() {
        @Override
        public PictureDTO createFromParcel(Parcel source) {
            return new PictureDTO(source);
        }

        @Override
        public PictureDTO[] newArray(int size) {
            return new PictureDTO[size];
        }
    };
}
