/*
 * Converts text to Base64 and back through UTF-8 bytes, using NO_WRAP so the encoded text has no
 * line breaks. Decode logs malformed input through Logger and returns null instead of throwing.
 */
package fenlatro.android.commonutilities.utilities;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 文本的Base64编码与解码(UTF-8, 不换行)
 */
public class Base64Encryptor {

    public static String Encrypt(String cleartext) {
        return Base64.encodeToString(cleartext.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * 无法解码时返回null
     */
    public static String Decode(String encrypted) {
        try {
            return new String(Base64.decode(encrypted, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            Logger.getInstance().e(e);
            return null;
        }
    }
}
