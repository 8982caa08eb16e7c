package com.selrilia.angelschool.angel.update;

import com.selrilia.angelschool.angel.utils.AESUtil;

/**
 * 升级接口的加解密，与 AESUtil 同一方案
 */
public class BaiyyyAESUtil {

    public static String encrypt(String content, String key) {
        return AESUtil.encrypt(content, key);
    }

    public static String decrypt(String content, String key) {
        return AESUtil.decrypt(content, key);
    }
}
