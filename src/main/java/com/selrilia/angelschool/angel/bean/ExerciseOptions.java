package com.selrilia.angelschool.angel.bean;

import java.io.Serializable;

/**
 * 题目选项（setter 名即 JSON 名，HttpJsonHelper 按此填充）
 */
public class ExerciseOptions implements Serializable {
    private String id;  // 选项 id（与答案比较）
    private String optionText;  // 选项内容 html

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOptionText() {
        return optionText;
    }

    public void setOptionText(String optionText) {
        this.optionText = optionText;
    }
}
