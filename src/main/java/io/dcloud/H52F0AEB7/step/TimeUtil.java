package io.dcloud.H52F0AEB7.step;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the step records.
 */
public class TimeUtil {

    /**
     * Today as "yyyy-MM-dd", the key of the day's step record.
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
