package com.selrilia.angelschool.study.bean;

import java.util.List;

/**
 * 试卷内容接口的结果: 各部分内容和 data_extra(含 pass_point 的 json 字符串)
 */
public class ExamContentObj {
    private List<ExamContent> examContentList;
    private String extra;

    public List<ExamContent> getExamContentList() {
        return examContentList;
    }

    public void setExamContentList(List<ExamContent> examContentList) {
        this.examContentList = examContentList;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
