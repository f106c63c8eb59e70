/*
 * Encrypts text with DES to Base64 and back, building the cipher for either direction through
 * getCipher. desEncrypt wraps any failure in IllegalStateException, while desDecrypt prints the
 * error and returns null, so callers of the second must check for null.
 */
package com.jalmezo.service.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES加解密（产品激活短信）
 * DES/CBC/PKCS5Padding; the key is the first 8 bytes of the key text, which also serve as IV.
 */
public class EncryptUtils {

    /**
     * 加密，返回Base64字符串（带换行）
     */
    public static String desEncrypt(String text, String key) {
        try {
            Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, key);
            // Base64.DEFAULT inserts line breaks in long output and ends with a newline;
            // desDecrypt decodes with the same flag, which skips those breaks.
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.DEFAULT);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 解密，失败时返回null
     */
    public static String desDecrypt(String base64, String key) {
        try {
            Cipher cipher = getCipher(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.decode(base64, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Cipher getCipher(int mode, String key) throws Exception {
        // DESKeySpec and IvParameterSpec both need at least 8 bytes and throw otherwise; only the
        // first 8 UTF-8 bytes are used, so keys that share them act the same, and a Chinese
        // character takes 3 of those bytes.
        byte[] keyBytes = key.getBytes("UTF-8");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)),
                new IvParameterSpec(keyBytes, 0, 8));
        return cipher;
    }
}
