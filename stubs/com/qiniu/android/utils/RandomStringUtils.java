// Stands in for RandomStringUtils, absent from qiniu-android-sdk 7.0.9: a(count, letters, numbers) is a
// random string of count characters drawn from letters and/or digits (both when neither is asked).
package com.qiniu.android.utils;

import java.security.SecureRandom;

public class RandomStringUtils {

    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String NUMBERS = "0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String a(int count, boolean letters, boolean numbers) {
        String chars = (letters ? LETTERS : "") + (numbers ? NUMBERS : "");
        if (chars.isEmpty()) {
            chars = LETTERS + NUMBERS;
        }
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
