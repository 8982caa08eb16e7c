package com.selrilia.angelschool.study.bean;

/**
 * 体力值赠送/购买规则接口的结果(客户端未读取其中字段)
 */
public class GivePhysical {
}
