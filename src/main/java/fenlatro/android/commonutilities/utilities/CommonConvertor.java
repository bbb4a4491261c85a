/*
 * Parses and formats dates with SimpleDateFormat in the device's default locale and time zone.
 * DATE_TIME_FORMAT is the one pattern that the JSON date adapters also use.
 */
package fenlatro.android.commonutilities.utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与文本的转换
 */
public class CommonConvertor {
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 按 yyyy-MM-dd HH:mm:ss 或 yyyy年MM月dd日 HH:mm 解析, 无法解析时返回null
     */
    public static Date StringToDateTime(String dateStr) {
        if (dateStr == null || dateStr.isEmpty()) {
            return null;
        }
        // Patterns are tried in order on the trimmed text. Text in the second pattern fails the
        // first one at '年' and falls through to the second. Whitespace-only input passes the
        // emptiness check, trims to nothing, fails both patterns and returns null. A new formatter
        // is built for each attempt, so calls share no formatter instance.
        for (String format : new String[]{DATE_TIME_FORMAT, "yyyy年MM月dd日 HH:mm"}) {
            try {
                return new SimpleDateFormat(format, Locale.getDefault()).parse(dateStr.trim());
            } catch (ParseException e) {
                // next format
            }
        }
        return null;
    }

    /**
     * formatStr为空时使用 yyyy-MM-dd HH:mm:ss
     */
    public static String DateTimeToString(Date date, String formatStr) {
        if (date == null) {
            return null;
        }
        // A null or empty pattern falls back to DATE_TIME_FORMAT.
        String format = formatStr == null || formatStr.isEmpty() ? DATE_TIME_FORMAT : formatStr;
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }
}
