package com.selrilia.angelschool.study.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 正确答案, answerText 为正确选项的 id
 */
public class ExerciseAnswer implements Parcelable {
    private String answerText;

    public ExerciseAnswer() {
    }

    protected ExerciseAnswer(Parcel in) {
        answerText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(answerText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExerciseAnswer> CREATOR = new Creator<ExerciseAnswer>() {
        @Override
        public ExerciseAnswer createFromParcel(Parcel in) {
            return new ExerciseAnswer(in);
        }

        @Override
        public ExerciseAnswer[] newArray(int size) {
            return new ExerciseAnswer[size];
        }
    };

    public String getAnswerText() {
        return answerText;
    }
}
