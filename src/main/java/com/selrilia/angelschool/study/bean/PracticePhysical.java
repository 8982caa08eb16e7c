package com.selrilia.angelschool.study.bean;

/**
 * 练习是否免体力值: result 为 true 表示免费(激活状态或免费时段), 答题不消耗体力值
 */
public class PracticePhysical {
    private boolean result;

    public boolean getResult() {
        return result;
    }
}
