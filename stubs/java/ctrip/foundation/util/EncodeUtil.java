/*
 * Stand-in for the mobile framework's local encoding of cached data (user model, saved
 * password): AES with a key derived from the app's package name, switched on by setInfo.
 * Until then, or when switched off, bytes pass through unchanged.
 */
package ctrip.foundation.util;

import android.content.Context;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncodeUtil {
    private static volatile SecretKeySpec key;

    public static void setInfo(boolean encode, Context context) {
        if (!encode || context == null) {
            key = null;
            return;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(context.getPackageName().getBytes(Charset.forName("UTF-8")));
            key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] Encode(byte[] data) {
        return run(Cipher.ENCRYPT_MODE, data);
    }

    /**
     * Returns null when the bytes were not encoded with this key.
     */
    public static byte[] Decode(byte[] data) {
        return run(Cipher.DECRYPT_MODE, data);
    }

    private static byte[] run(int mode, byte[] data) {
        SecretKeySpec k = key;
        if (k == null || data == null) {
            return data;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, k);
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
