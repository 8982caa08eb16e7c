package com.selrilia.angelschool.study.bean;

/**
 * 收藏或取消收藏一道题时需要的信息。id 为习题 id; fromId / fromTable 为题目来源
 * (fromTable: collection_question 收藏的题目, wrong_question 错题集)
 */
public class CollectionInfo {
    private String id;
    private String schoolId;
    private String schoolName;
    private String questionId;
    private String fromId;
    private String fromTable;
    private String examCategoryId;

    public CollectionInfo(String id, String schoolId, String schoolName, String questionId,
                          String fromId, String fromTable, String examCategoryId) {
        this.id = id;
        this.schoolId = schoolId;
        this.schoolName = schoolName;
        this.questionId = questionId;
        this.fromId = fromId;
        this.fromTable = fromTable;
        this.examCategoryId = examCategoryId;
    }

    public String getId() {
        return id;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getFromId() {
        return fromId;
    }

    public String getFromTable() {
        return fromTable;
    }

    public String getExamCategoryId() {
        return examCategoryId;
    }
}
