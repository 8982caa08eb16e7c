package com.selrilia.angelschool.study.bean;

import java.util.List;

/**
 * 体力值记录接口的结果
 */
public class PhysicalInfo {
    private List<PhysicalRecords> physical_records;

    public List<PhysicalRecords> getPhysical_records() {
        return physical_records;
    }
}
