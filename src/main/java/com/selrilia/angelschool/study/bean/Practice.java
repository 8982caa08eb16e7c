package com.selrilia.angelschool.study.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 练习(题库中的一组题), question_num 为题目数量
 */
public class Practice implements Parcelable {
    private String id;
    private String name;
    private int question_num;

    public Practice() {
    }

    protected Practice(Parcel in) {
        id = in.readString();
        name = in.readString();
        question_num = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(question_num);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Practice> CREATOR = new Creator<Practice>() {
        @Override
        public Practice createFromParcel(Parcel in) {
            return new Practice(in);
        }

        @Override
        public Practice[] newArray(int size) {
            return new Practice[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getQuestion_num() {
        return question_num;
    }
}
