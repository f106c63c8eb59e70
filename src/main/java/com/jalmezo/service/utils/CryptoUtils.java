/*
 * Returns the MD5 digest of a string's UTF-8 bytes as lowercase hex.
 */
package com.jalmezo.service.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具
 */
public class CryptoUtils {

    /**
     * MD5，返回32位小写十六进制字符串
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask stops sign extension, so byte -1 prints as "ff" rather than "ffffffff",
                // and %02x pads 10 to "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected; a null text
            // throws NullPointerException before reaching it.
            throw new IllegalStateException(e);
        }
    }
}
