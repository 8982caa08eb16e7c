package com.selrilia.angelschool.study.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 试卷(模拟考场)。paper_price 为字符串形式的价格, payed "0" 未开通, "1" 已开通
 */
public class ExamPaper implements Parcelable {
    private String paper_id;
    private String paper_title;
    private String paper_price;
    private String payed;
    private String notice;
    private String school_id;

    public ExamPaper() {
    }

    protected ExamPaper(Parcel in) {
        paper_id = in.readString();
        paper_title = in.readString();
        paper_price = in.readString();
        payed = in.readString();
        notice = in.readString();
        school_id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(paper_id);
        dest.writeString(paper_title);
        dest.writeString(paper_price);
        dest.writeString(payed);
        dest.writeString(notice);
        dest.writeString(school_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExamPaper> CREATOR = new Creator<ExamPaper>() {
        @Override
        public ExamPaper createFromParcel(Parcel in) {
            return new ExamPaper(in);
        }

        @Override
        public ExamPaper[] newArray(int size) {
            return new ExamPaper[size];
        }
    };

    public String getPaper_id() {
        return paper_id;
    }

    public void setPaper_id(String paper_id) {
        this.paper_id = paper_id;
    }

    public String getPaper_title() {
        return paper_title;
    }

    public String getPaper_price() {
        return paper_price;
    }

    public String getPayed() {
        return payed;
    }

    public String getNotice() {
        return notice;
    }

    public String getSchool_id() {
        return school_id;
    }
}
