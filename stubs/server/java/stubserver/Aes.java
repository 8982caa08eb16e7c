// AES scheme of the replacement server for the app's HTTP API (not the vendor's server); the same as the app's AESUtil.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Key = UTF-8 bytes of the key string, zero-padded or cut to 16 bytes; AES/ECB/PKCS5Padding;
 * UTF-8 plain text; standard Base64 without line breaks.
 */
public final class Aes {
    /** angel UserTask, study UserTask (study AppConfig.AES_KEY). */
    public static final String USER_KEY = "YOUR_AES_KEY";
    /** angel ClientTask, CourseTask, country UserTask. */
    public static final String CLIENT_KEY = "AES_KEY_16_BYTES";
    /** ExamTask, NewsTask, PayTask, country ClientTask, both BaiyyyUpdateConfig.AES_KEY. */
    public static final String UPDATE_KEY = "YOUR_AES_KEY_16B";

    private Aes() {
    }

    public static String encrypt(String plain, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Returns null when the text is no cipher text of this key. */
    public static String decrypt(String cipherText, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static SecretKeySpec keySpec(String key) {
        return new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES");
    }
}
