package com.selrilia.angelschool.study.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 题目内容(json_content): 题干、选项、正确答案和媒体地址。
 * titleTextPad 为组合题中小题的题干。
 */
public class ExerciseContent implements Parcelable {
    private String titleText;
    private String titleTextPad;
    private List<ExerciseOptions> options;
    private List<ExerciseAnswer> answer;
    private MediaUrlsBean mediaUrls;

    public ExerciseContent() {
    }

    protected ExerciseContent(Parcel in) {
        titleText = in.readString();
        titleTextPad = in.readString();
        options = in.createTypedArrayList(ExerciseOptions.CREATOR);
        answer = in.createTypedArrayList(ExerciseAnswer.CREATOR);
        mediaUrls = in.readParcelable(MediaUrlsBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(titleText);
        dest.writeString(titleTextPad);
        dest.writeTypedList(options);
        dest.writeTypedList(answer);
        dest.writeParcelable(mediaUrls, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExerciseContent> CREATOR = new Creator<ExerciseContent>() {
        @Override
        public ExerciseContent createFromParcel(Parcel in) {
            return new ExerciseContent(in);
        }

        @Override
        public ExerciseContent[] newArray(int size) {
            return new ExerciseContent[size];
        }
    };

    public String getTitleText() {
        return titleText;
    }

    public String getTitleTextPad() {
        return titleTextPad;
    }

    public List<ExerciseOptions> getOptions() {
        return options;
    }

    public List<ExerciseAnswer> getAnswer() {
        return answer;
    }

    public MediaUrlsBean getMediaUrls() {
        return mediaUrls;
    }

    /**
     * 选项 id 是否为正确答案之一
     */
    public boolean containsAnswer(String optionId) {
        if (answer == null || optionId == null) {
            return false;
        }
        for (ExerciseAnswer a : answer) {
            if (optionId.equals(a.getAnswerText())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 所选选项是否与正确答案完全一致(不多选, 不漏选, 与顺序无关)
     */
    public boolean containsAnswer(List<String> selected) {
        if (answer == null || selected == null || selected.isEmpty()) {
            return false;
        }
        List<String> correct = new ArrayList<>();
        for (ExerciseAnswer a : answer) {
            if (!correct.contains(a.getAnswerText())) {
                correct.add(a.getAnswerText());
            }
        }
        List<String> chosen = new ArrayList<>();
        for (String s : selected) {
            if (!chosen.contains(s)) {
                chosen.add(s);
            }
        }
        return correct.size() == chosen.size() && correct.containsAll(chosen);
    }
}
