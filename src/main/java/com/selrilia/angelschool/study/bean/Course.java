package com.selrilia.angelschool.study.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 课程。payed "1" 已购买; expired 0 未过期, 1 已过期; fee_flag 0 免费课程; exist_free 1 存在免费课节。
 * section_id / section_name 只在激活卡选择科目时使用。
 */
public class Course implements Parcelable {
    private String id;
    private String title;
    private String school_id;
    private int price;
    private float price_float;
    private String img_src;
    private String image;
    private String intro;
    private int lesson_count;
    private String payed;
    private int expired;
    private int fee_flag;
    private int exist_free;
    private int section_id;
    private String section_name;

    public Course() {
    }

    protected Course(Parcel in) {
        id = in.readString();
        title = in.readString();
        school_id = in.readString();
        price = in.readInt();
        price_float = in.readFloat();
        img_src = in.readString();
        image = in.readString();
        intro = in.readString();
        lesson_count = in.readInt();
        payed = in.readString();
        expired = in.readInt();
        fee_flag = in.readInt();
        exist_free = in.readInt();
        section_id = in.readInt();
        section_name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(school_id);
        dest.writeInt(price);
        dest.writeFloat(price_float);
        dest.writeString(img_src);
        dest.writeString(image);
        dest.writeString(intro);
        dest.writeInt(lesson_count);
        dest.writeString(payed);
        dest.writeInt(expired);
        dest.writeInt(fee_flag);
        dest.writeInt(exist_free);
        dest.writeInt(section_id);
        dest.writeString(section_name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Course> CREATOR = new Creator<Course>() {
        @Override
        public Course createFromParcel(Parcel in) {
            return new Course(in);
        }

        @Override
        public Course[] newArray(int size) {
            return new Course[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public int getPrice() {
        return price;
    }

    public float getPrice_float() {
        return price_float;
    }

    public void setPrice_float(float price_float) {
        this.price_float = price_float;
    }

    public String getImg_src() {
        return img_src;
    }

    public String getImage() {
        return image;
    }

    public String getIntro() {
        return intro;
    }

    public int getLesson_count() {
        return lesson_count;
    }

    public String getPayed() {
        return payed;
    }

    public int getExpired() {
        return expired;
    }

    public int getFee_flag() {
        return fee_flag;
    }

    public int getExist_free() {
        return exist_free;
    }

    public int getSection_id() {
        return section_id;
    }

    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }

    public String getSection_name() {
        return section_name;
    }

    public void setSection_name(String section_name) {
        this.section_name = section_name;
    }
}
