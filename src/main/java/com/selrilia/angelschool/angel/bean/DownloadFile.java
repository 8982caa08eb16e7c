package com.selrilia.angelschool.angel.bean;

/**
 * 已下载的本地文件，文件名格式为 章@节@名称
 */
public class DownloadFile {
    private String fileName;  // 本地文件名
    private String chapterTitle;  // 章
    private String sectionTitle;  // 节
    private String name;  // 名称

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
