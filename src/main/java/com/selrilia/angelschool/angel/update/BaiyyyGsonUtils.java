package com.selrilia.angelschool.angel.update;

import com.selrilia.angelschool.angel.utils.GsonUtils;

public class BaiyyyGsonUtils {

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GsonUtils.fromJson(json, clazz);
    }
}
