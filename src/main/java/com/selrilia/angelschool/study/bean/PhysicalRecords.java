package com.selrilia.angelschool.study.bean;

/**
 * 一条体力值变动记录, change_count 为带符号的变动数量(负数为消耗)
 */
public class PhysicalRecords {
    private String change_count;
    private String create_time;
    private String remark;

    public String getChange_count() {
        return change_count;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getRemark() {
        return remark;
    }
}
