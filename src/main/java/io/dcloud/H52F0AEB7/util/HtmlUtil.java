package io.dcloud.H52F0AEB7.util;

import android.os.Build;
import android.text.Html;

/**
 * HTML 文本处理
 */
public class HtmlUtil {

    /** Article text for a list row: entities decoded (&amp;lt; -> <, &amp;nbsp; -> space ...) and tags dropped. */
    public static String htmlDecode(String html) {
        if (html == null) {
            return "";
        }
        CharSequence text;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            text = Html.fromHtml(html);
        }
        return text.toString().replace('\u00a0', ' ').trim();
    }
}
