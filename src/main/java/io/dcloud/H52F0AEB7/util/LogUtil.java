/*
 * Splits long messages into several logcat entries, since logcat caps each entry's length; info()
 * chunks at 3999 characters and passes short messages to e(), which chunks at 3072. The debug flag
 * gates only info().
 */
package io.dcloud.H52F0AEB7.util;

import android.util.Log;

public class LogUtil {
    private static boolean debug = true;

    private static int showLength = 3999;

    public static void info(String tag, String info) {
        if (!debug) {
            return;
        }

        // A 9000-character message logs 3999 characters, then recurses on the remaining 5001,
        // which logs 3999 more and then the last 1002.
        if (info.length() > showLength) {
            String show = info.substring(0, showLength);
            Log.i(tag, show);
            if ((info.length() - showLength) > showLength) {
                String partialInfo = info.substring(showLength, info.length());
                info(tag, partialInfo);
            } else {
                String surplusInfo = info.substring(showLength, info.length());
                Log.i(tag, surplusInfo);
            }
        } else {
            // Short messages are logged at error level through e(), not through Log.i.
            e(tag, info);
        }
    }

    /**
     * 使用 Log.e 方式打印
     *
     * @param stringToLog
     */
    public static void e(String tag, String stringToLog) {
        // Null or empty tags and messages are silently dropped.
        if (tag == null || tag.length() == 0
                || stringToLog == null || stringToLog.length() == 0) return;

        long MAX_LOG_LENGTH = 3072;
        if (stringToLog.length() <= MAX_LOG_LENGTH) {
            Log.e(tag, stringToLog);
            return;
        }

        // A 7000-character message logs 3072 and 3072 characters in the loop, then 856 after it.
        while (stringToLog.length() > MAX_LOG_LENGTH) {
            String logContent = stringToLog.substring(0, (int) MAX_LOG_LENGTH);
            stringToLog = stringToLog.substring((int) MAX_LOG_LENGTH);
            Log.e(tag, logContent);
        }

        Log.e(tag, stringToLog);
    }

    static StackTraceElement[] stackTraceElements;
    static String stackClassName = "";

    /**
     * Walks the current stack for the first frame whose class name contains "com." but not this
     * class's name, and returns "(File.java:line)"; otherwise it falls back to the simple class
     * name. The static fields are overwritten on each call.
     */
    private static String getDefaultTag() {
        try {
            stackTraceElements = Thread.currentThread().getStackTrace();
            for (StackTraceElement stackTraceElement : stackTraceElements) {
                stackClassName = stackTraceElement.getClassName() + "";

                if (!stackClassName.contains(LogUtil.class.getSimpleName()) && (stackClassName.contains("com."))) {
                    String tag = "(" + stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber() + ")";

                    return tag;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return LogUtil.class.getSimpleName();
    }
}
