package com.selrilia.angelschool.angel.utils;

import java.util.List;

/**
 * 把对象列表转成 JSON 数组文本，字段名即 JSON 名。
 */
public class FormatListToJsonString {

    public static String jsonFromObject(List<?> list) {
        return GsonUtils.toJson(list);
    }
}
