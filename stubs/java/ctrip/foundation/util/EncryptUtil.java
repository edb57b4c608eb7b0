/*
 * Stand-in for the mobile framework's encryption of credentials sent to the sign-in service:
 * AES under a key made for this process, Base64 text. The in-process sign-in stand-in
 * (ctrip.business.base.logical.SignInService) reads them back with decrypt.
 */
package ctrip.foundation.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final SecretKeySpec KEY;

    static {
        byte[] raw = new byte[16];
        new SecureRandom().nextBytes(raw);
        KEY = new SecretKeySpec(raw, "AES");
    }

    public static String encrypt(String plain) throws GeneralSecurityException {
        if (plain == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KEY);
        return Base64.encodeToString(cipher.doFinal(plain.getBytes(UTF8)), Base64.NO_WRAP);
    }

    public static String decrypt(String encrypted) throws GeneralSecurityException {
        if (encrypted == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, KEY);
        return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), UTF8);
    }
}
