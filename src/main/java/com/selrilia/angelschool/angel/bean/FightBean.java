/*
 * Groups a list of ExerciseBean with two strings, a daily practice time and a category id. It is
 * not Serializable, unlike the exam beans.
 */
package com.selrilia.angelschool.angel.bean;

import java.util.List;

public class FightBean {
    private List<ExerciseBean> exerciseBeanList;
    /**
     * Stored as text with no parsing, so any numeric use needs a conversion by the caller.
     */
    private String dayEachPracticeTime;
    private String exeCatId;

    public List<ExerciseBean> getExerciseBeanList() {
        return exerciseBeanList;
    }

    public void setExerciseBeanList(List<ExerciseBean> exerciseBeanList) {
        this.exerciseBeanList = exerciseBeanList;
    }

    public String getDayEachPracticeTime() {
        return dayEachPracticeTime;
    }

    public void setDayEachPracticeTime(String dayEachPracticeTime) {
        this.dayEachPracticeTime = dayEachPracticeTime;
    }

    public String getExeCatId() {
        return exeCatId;
    }

    public void setExeCatId(String exeCatId) {
        this.exeCatId = exeCatId;
    }
}
