package io.dcloud.H52F0AEB7.pay;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 hashes the app sends to the server: password hashes and the request signatures of the sms,
 * order and pay calls. All results are 32 lower-case hex digits.
 */
public class MD5 {
    /** Salt of the user-side signatures; the same text the screens append for DecodeSignMd5. */
    private static final String SIGN_SALT = "YOUR_SIGN_SALT";
    /** Salt of the doctor-side signatures, as the doctor wallet screen appends it. */
    private static final String DOC_SALT = "医师";

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Hash of a password (or any text) as the server stores and compares it.
     */
    public static String DecodeMd5(String text) {
        return md5(text);
    }

    /**
     * Hash of a signature string the caller has already put together, salt included.
     */
    public static String DecodeSignMd5(String text) {
        return md5(text);
    }

    /**
     * Signature of a user-side sms code request: phone + salt.
     */
    public static String LogCode(String phone) {
        return md5(phone + SIGN_SALT);
    }

    /**
     * Signature of a doctor-side sms code request: phone + doctor salt.
     */
    public static String DocCode(String phone) {
        return md5(phone + DOC_SALT);
    }

    /**
     * Signature of a check-up order: user id + token + salt.
     */
    public static String PayCon(String userId, String token) {
        return md5(userId + token + SIGN_SALT);
    }

    /**
     * Signature of a gene-detection order: user id + token + salt.
     */
    public static String JyCon(String userId, String token) {
        return md5(userId + token + SIGN_SALT);
    }

    /**
     * Signature of a mall order; the caller passes user id + token.
     */
    public static String QxvzPay(String userIdToken) {
        return md5(userIdToken + SIGN_SALT);
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(String.valueOf(text).getBytes(Charset.forName("UTF-8")));
            char[] out = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // Every Java and Android runtime provides MD5.
            throw new IllegalStateException(e);
        }
    }
}
