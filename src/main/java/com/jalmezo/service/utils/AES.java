/*
 * Encrypts a string with AES in CBC mode to a Base64 string, and turns such a string back into
 * text. Both methods build the key through getKey, so decrypt only recovers the text when it gets
 * the same key text that encryptBase64 used. A new random IV is drawn for every encryption, so the
 * same text and key give different output each time.
 */
package com.jalmezo.service.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密（本地保存的密码）
 * The key is the MD5 of the given key text; the random IV is stored in front of the cipher text.
 */
public class AES {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    /**
     * 加密，返回Base64字符串
     */
    public static String encryptBase64(String key, String text) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, getKey(key), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));

        // Layout is IV then cipher text: for example a 5-byte text pads to 16 cipher bytes, giving
        // 32 bytes in all and 44 Base64 characters.
        byte[] result = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, result, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
        return Base64.encodeToString(result, Base64.NO_WRAP);
    }

    /**
     * 解密encryptBase64的结果
     */
    public static String decrypt(String key, String base64) throws Exception {
        byte[] data = Base64.decode(base64, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The IV is the first 16 decoded bytes; decoded input shorter than that makes
        // IvParameterSpec throw, and a wrong key normally fails in doFinal with a padding error.
        cipher.init(Cipher.DECRYPT_MODE, getKey(key), new IvParameterSpec(data, 0, IV_LENGTH));
        return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), "UTF-8");
    }

    private static SecretKeySpec getKey(String key) throws Exception {
        // An MD5 digest is always 16 bytes, so the key is AES-128 whatever the length of the key
        // text.
        return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8")), "AES");
    }
}
