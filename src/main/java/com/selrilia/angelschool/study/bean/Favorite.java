package com.selrilia.angelschool.study.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收藏/错题按考纲(outline)分组的列表项, total_count 为题目数量
 */
public class Favorite implements Parcelable {
    private String outline_id;
    private String outline_name;
    private int total_count;

    public Favorite() {
    }

    protected Favorite(Parcel in) {
        outline_id = in.readString();
        outline_name = in.readString();
        total_count = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(outline_id);
        dest.writeString(outline_name);
        dest.writeInt(total_count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Favorite> CREATOR = new Creator<Favorite>() {
        @Override
        public Favorite createFromParcel(Parcel in) {
            return new Favorite(in);
        }

        @Override
        public Favorite[] newArray(int size) {
            return new Favorite[size];
        }
    };

    public String getOutline_id() {
        return outline_id;
    }

    public String getOutline_name() {
        return outline_name;
    }

    public int getTotal_count() {
        return total_count;
    }
}
