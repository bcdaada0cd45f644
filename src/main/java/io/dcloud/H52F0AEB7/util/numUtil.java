package io.dcloud.H52F0AEB7.util;

import java.security.SecureRandom;

/**
 * 随机数工具
 */
public class numUtil {

    private static final char[] CHARS = "0123456789abcdef".toCharArray();
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * length random letters and digits. The callers prefix "0x" to make a chain-style address,
     * so the letters are the hex ones (0-9, a-f).
     */
    public static String getRandomCharacterAndNumber(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS[RANDOM.nextInt(CHARS.length)]);
        }
        return sb.toString();
    }
}
