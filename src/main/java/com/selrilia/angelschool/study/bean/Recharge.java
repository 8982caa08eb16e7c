package com.selrilia.angelschool.study.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 充值套餐。recharge 为 true 时是学习币充值(count 币, price 元, 送 give 元代金券, saveRate 为优惠比例);
 * 否则是体力值套餐(count 体力值, price 学习币)。count 为 0 表示自定义金额。
 */
public class Recharge implements Parcelable {
    private String id;
    private int count;
    private int price;
    private int give;
    private int saveRate;
    private boolean recharge;

    public Recharge() {
    }

    public Recharge(String id, int count, int price) {
        this.id = id;
        this.count = count;
        this.price = price;
    }

    protected Recharge(Parcel in) {
        id = in.readString();
        count = in.readInt();
        price = in.readInt();
        give = in.readInt();
        saveRate = in.readInt();
        recharge = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(count);
        dest.writeInt(price);
        dest.writeInt(give);
        dest.writeInt(saveRate);
        dest.writeByte((byte) (recharge ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Recharge> CREATOR = new Creator<Recharge>() {
        @Override
        public Recharge createFromParcel(Parcel in) {
            return new Recharge(in);
        }

        @Override
        public Recharge[] newArray(int size) {
            return new Recharge[size];
        }
    };

    public String getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getGive() {
        return give;
    }

    public void setGive(int give) {
        this.give = give;
    }

    public int getSaveRate() {
        return saveRate;
    }

    public void setSaveRate(int saveRate) {
        this.saveRate = saveRate;
    }

    public boolean isRecharge() {
        return recharge;
    }

    public void setRecharge(boolean recharge) {
        this.recharge = recharge;
    }
}
