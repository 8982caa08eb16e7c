package com.selrilia.angelschool.angel.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class AESUtilTest {

    /** The key strings the code passes: 12, 16 and 19 characters long. */
    private static final String[] KEYS = {"YOUR_AES_KEY", "AES_KEY_16_BYTES", "AES_KEY_PLACEHOLDER"};

    @Test
    public void roundTripWithEachKeyLength() {
        String text = "{\"mobile\":\"13800000000\",\"nick_name\":\"护士\"}";
        for (String key : KEYS) {
            String secret = AESUtil.encrypt(text, key);
            assertNotEquals(text, secret);
            assertEquals(key, text, AESUtil.decrypt(secret, key));
        }
    }

    @Test
    public void anotherKeyDoesNotReadIt() {
        String secret = AESUtil.encrypt("123456", "YOUR_AES_KEY_16B");
        assertNotEquals("123456", AESUtil.decrypt(secret, "AES_KEY_16_BYTES"));
    }
}
