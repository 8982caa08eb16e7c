package com.selrilia.angelschool.study.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 相册中的一张图片: 显示名和完整路径
 */
public class Picture implements Parcelable {
    private String name;
    private String fullPath;

    public Picture(String name, String fullPath) {
        this.name = name;
        this.fullPath = fullPath;
    }

    protected Picture(Parcel in) {
        name = in.readString();
        fullPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(fullPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Picture> CREATOR = new Creator<Picture>() {
        @Override
        public Picture createFromParcel(Parcel in) {
            return new Picture(in);
        }

        @Override
        public Picture[] newArray(int size) {
            return new Picture[size];
        }
    };

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }
}
