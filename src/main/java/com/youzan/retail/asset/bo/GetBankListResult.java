/*
 * Gson model of a bank card list whose entries can also be passed in a Parcel. Each BankBean holds
 * ten string fields that default to empty strings when the JSON lacks them. Its Parcel constructor
 * and writeToParcel move those ten fields in one fixed order.
 */
package com.youzan.retail.asset.bo;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class GetBankListResult {
    @SerializedName("bank")
    public List<BankBean> bank;

    public static class BankBean implements Parcelable {
        @SerializedName("id")
        public String id = "";
        @SerializedName("account_name")
        public String accountName = "";
        @SerializedName("account_no")
        public String accountNo = "";
        @SerializedName("account_type")
        public String accountType = "";
        @SerializedName("register_bank")
        public String registerBank = "";
        @SerializedName("branch_name")
        public String branchName = "";
        @SerializedName("is_default")
        public String isDefault = "";
        @SerializedName("region_id")
        public String regionId = "";
        @SerializedName("acct_no")
        public String acctNo = "";
        @SerializedName("bank_name")
        public String bankName = "";

        public BankBean() {
        }

        /**
         * Reads fields in the exact order writeToParcel writes them, id first and bankName last. A
         * new field must go at the same position in both methods, or every later value lands in
         * the wrong field.
         */
        protected BankBean(Parcel in) {
            id = in.readString();
            accountName = in.readString();
            accountNo = in.readString();
            accountType = in.readString();
            registerBank = in.readString();
            branchName = in.readString();
            // isDefault is a string, not a boolean, in both the JSON and the parcel.
            isDefault = in.readString();
            regionId = in.readString();
            acctNo = in.readString();
            bankName = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeString accepts null and readString then returns null, so a field set to null
            // after deserialization comes back as null rather than as the empty default.
            dest.writeString(id);
            dest.writeString(accountName);
            dest.writeString(accountNo);
            dest.writeString(accountType);
            dest.writeString(registerBank);
            dest.writeString(branchName);
            dest.writeString(isDefault);
            dest.writeString(regionId);
            dest.writeString(acctNo);
            dest.writeString(bankName);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<BankBean> CREATOR = new Creator<BankBean>() {
            @Override
            public BankBean createFromParcel(Parcel in) {
                return new BankBean(in);
            }

            @Override
            public BankBean[] newArray(int size) {
                return new BankBean[size];
            }
        };
    }
}
