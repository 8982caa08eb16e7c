package com.selrilia.angelschool.country.bean;

/**
 * 热点考试
 */
public class HotExam {

}
