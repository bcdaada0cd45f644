package io.dcloud.H52F0AEB7.block.rsa;

import android.util.Base64;

/**
 * Base64 for the RSA helpers: encode gives one line without breaks; decode accepts line breaks.
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
