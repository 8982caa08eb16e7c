package com.selrilia.angelschool.study.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选项: id 为选项标识(与答案的 answerText 比较), optionText 为选项内容(html)
 */
public class ExerciseOptions implements Parcelable {
    private String id;
    private String optionText;

    public ExerciseOptions() {
    }

    protected ExerciseOptions(Parcel in) {
        id = in.readString();
        optionText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(optionText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExerciseOptions> CREATOR = new Creator<ExerciseOptions>() {
        @Override
        public ExerciseOptions createFromParcel(Parcel in) {
            return new ExerciseOptions(in);
        }

        @Override
        public ExerciseOptions[] newArray(int size) {
            return new ExerciseOptions[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getOptionText() {
        return optionText;
    }
}
