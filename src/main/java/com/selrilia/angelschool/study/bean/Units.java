package com.selrilia.angelschool.study.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 课程单元。type: 0 视频, 1 音频, 2 练习, 3 测试, 4 图文, 5 文档; unit_fee 0 为免费单元;
 * cid 为练习或试卷的 id。
 */
public class Units implements Parcelable {
    private String unit_id;
    private String unit_title;
    private int unit_fee;
    private String type;
    private String url;
    private String cid;
    private String content;

    public Units() {
    }

    protected Units(Parcel in) {
        unit_id = in.readString();
        unit_title = in.readString();
        unit_fee = in.readInt();
        type = in.readString();
        url = in.readString();
        cid = in.readString();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(unit_id);
        dest.writeString(unit_title);
        dest.writeInt(unit_fee);
        dest.writeString(type);
        dest.writeString(url);
        dest.writeString(cid);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Units> CREATOR = new Creator<Units>() {
        @Override
        public Units createFromParcel(Parcel in) {
            return new Units(in);
        }

        @Override
        public Units[] newArray(int size) {
            return new Units[size];
        }
    };

    public String getUnit_id() {
        return unit_id;
    }

    public String getUnit_title() {
        return unit_title;
    }

    public int getUnit_fee() {
        return unit_fee;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getCid() {
        return cid;
    }

    public String getContent() {
        return content;
    }
}
