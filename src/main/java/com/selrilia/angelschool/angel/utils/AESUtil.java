package com.selrilia.angelschool.angel.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES scheme shared by every task and by the replacement server: the key is the UTF-8 bytes of the
 * caller's key string, zero-padded or cut to 16 bytes (AES-128); the cipher is AES/ECB/PKCS5Padding;
 * the plain text is UTF-8; the cipher text travels as android.util.Base64 NO_WRAP text.
 * String in, String out. On any failure (null input, bad Base64, wrong key) both methods return "",
 * so a caller's JSON parser throws JSONException and HttpTask reports WRONG_DATA.
 */
public class AESUtil {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String encrypt(String content, String key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
            byte[] result = cipher.doFinal(content.getBytes(UTF_8));
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String decrypt(String content, String key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
            byte[] result = cipher.doFinal(Base64.decode(content, Base64.NO_WRAP));
            return new String(result, UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static SecretKeySpec keySpec(String key) {
        // 不足16字节补0，超过16字节截断
        return new SecretKeySpec(Arrays.copyOf(key.getBytes(UTF_8), 16), "AES");
    }
}
