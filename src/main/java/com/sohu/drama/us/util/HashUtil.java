/*
 * A stateless helper; each call takes a new MessageDigest, so concurrent calls share no digest
 * state.
 */
package com.sohu.drama.us.util;

import java.security.MessageDigest;

/**
 * 计算字符串的MD5摘要，用于生成设备uid
 */
public final class HashUtil {

    /**
     * Returns the MD5 digest of the UTF-8 bytes as 32 lowercase hex digits.
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff maps the signed byte to 0..255, so -1 prints as ff, and the 16 digest
                // bytes give 32 hex digits.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            // MD5 and UTF-8 are always present.
            throw new IllegalStateException(e);
        }
    }
}
