package com.selrilia.angelschool.study.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 题目附带的音视频地址(.mp3 音频, .mp4 视频)
 */
public class MediaUrlsBean implements Parcelable {
    private String url;

    public MediaUrlsBean() {
    }

    protected MediaUrlsBean(Parcel in) {
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaUrlsBean> CREATOR = new Creator<MediaUrlsBean>() {
        @Override
        public MediaUrlsBean createFromParcel(Parcel in) {
            return new MediaUrlsBean(in);
        }

        @Override
        public MediaUrlsBean[] newArray(int size) {
            return new MediaUrlsBean[size];
        }
    };

    public String getUrl() {
        return url;
    }
}
