package com.selrilia.angelschool.study.bean;

import java.util.List;

/**
 * 练习接口的结果: 习题列表和 data_extra 中的 next_exercise_id(上次做到的习题)
 */
public class ExerciseObj {
    private List<ExerciseBean> exerciseBeanList;
    private int next_exercise_id;

    public List<ExerciseBean> getExerciseBeanList() {
        return exerciseBeanList;
    }

    public void setExerciseBeanList(List<ExerciseBean> exerciseBeanList) {
        this.exerciseBeanList = exerciseBeanList;
    }

    public int getNext_exercise_id() {
        return next_exercise_id;
    }

    public void setNext_exercise_id(int next_exercise_id) {
        this.next_exercise_id = next_exercise_id;
    }
}
