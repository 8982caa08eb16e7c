package com.selrilia.angelschool.study.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 优惠券(代金券), amount 为抵扣金额
 */
public class Voucher implements Parcelable {
    private String coupon_id;
    private double amount;
    private String cash_coupon_name;
    private String get_time;
    private String expire_time;
    private String school_name;

    public Voucher() {
    }

    protected Voucher(Parcel in) {
        coupon_id = in.readString();
        amount = in.readDouble();
        cash_coupon_name = in.readString();
        get_time = in.readString();
        expire_time = in.readString();
        school_name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(coupon_id);
        dest.writeDouble(amount);
        dest.writeString(cash_coupon_name);
        dest.writeString(get_time);
        dest.writeString(expire_time);
        dest.writeString(school_name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Voucher> CREATOR = new Creator<Voucher>() {
        @Override
        public Voucher createFromParcel(Parcel in) {
            return new Voucher(in);
        }

        @Override
        public Voucher[] newArray(int size) {
            return new Voucher[size];
        }
    };

    public String getCoupon_id() {
        return coupon_id;
    }

    public double getAmount() {
        return amount;
    }

    public String getCash_coupon_name() {
        return cash_coupon_name;
    }

    public String getGet_time() {
        return get_time;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public String getSchool_name() {
        return school_name;
    }
}
