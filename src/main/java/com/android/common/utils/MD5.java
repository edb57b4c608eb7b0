/*
 * Computes an MD5 digest and writes it as hex text, turning null into "" through
 * StringUtils.changeNull before hashing.
 */
package com.android.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * MD5 of the UTF-8 bytes as 32 lower-case hex digits. Null is hashed as "".
     */
    public static String MD5_32(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(StringUtils.changeNull(value).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Each byte gives two digits, high nibble first; masking after the shift drops the
                // sign bits of a negative byte, so 0xAB gives "ab".
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
