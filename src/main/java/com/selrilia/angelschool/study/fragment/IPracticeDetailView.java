/*
 * Contract for a practice question view: it reports type, ids, score and chosen answers and
 * whether the question was answered or correct. It also shows the answer and reads or sets
 * collection state.
 */
package com.selrilia.angelschool.study.fragment;

import com.selrilia.angelschool.study.bean.CollectionInfo;

import java.util.List;

public interface IPracticeDetailView {

    int TYPE_SINGLE = 1;

    int TYPE_MULTIPLE = 2;

    boolean correct();

    void showAnswer();

    boolean alreadyAnswered();

    String getExamCategoryId();

    String getQuestionId();

    String getExamQuestionId();

    int getScore();

    List<String> getAnswerList();

    boolean collect();

    CollectionInfo getCollectionInfo();
    void setCollect(boolean collect);

    int getType();
}
