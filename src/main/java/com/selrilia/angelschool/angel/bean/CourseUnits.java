package com.selrilia.angelschool.angel.bean;

import java.io.Serializable;

/**
 * 课程小节内容
 */
public class CourseUnits implements Serializable {
    private String units_title;  // 小节名
    private String type;  // -1 无权限 0 视频 1 音频 2 练习 3 试卷 4 文章 5 文档
    private String cid;  // 练习或试卷id
    private String unit_id;  // 小节id
    private String tip;  // 无权限时的提示
    private String url;  // 视频/音频/文档地址
    private String unitCatelog;  // 下载文件名（章@节@名称）
    private String content;  // 文章 html

    public String getUnits_title() {
        return units_title;
    }

    public String getType() {
        return type;
    }

    public String getCid() {
        return cid;
    }

    public String getUnit_id() {
        return unit_id;
    }

    public String getTip() {
        return tip;
    }

    public String getUrl() {
        return url;
    }

    public String getUnitCatelog() {
        return unitCatelog;
    }

    public String getContent() {
        return content;
    }
}
