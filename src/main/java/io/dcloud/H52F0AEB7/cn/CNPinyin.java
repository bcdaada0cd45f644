package io.dcloud.H52F0AEB7.cn;

import java.text.Collator;
import java.util.Locale;

/**
 * A CN item with the letter it is filed under in an A-Z contact list: the first Latin letter of
 * its name in upper case, the pinyin initial for a Chinese first character, else '#'.
 */
public class CNPinyin<T extends CN> {
    /**
     * The first character, in pinyin order, of each initial's block (A B C D E F G H J K L M N O P Q R
     * S T W X Y Z); there are no pinyin initials I, U and V.
     */
    private static final String BOUNDARIES = "阿芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    private static final String INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    public final T data;
    private final char firstChar;

    public CNPinyin(T data) {
        this.data = data;
        this.firstChar = initialOf(data == null ? null : data.chinese());
    }

    public char getFirstChar() {
        return firstChar;
    }

    private static char initialOf(String name) {
        if (name == null || name.trim().length() == 0) {
            return '#';
        }
        char c = name.trim().charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return Character.toUpperCase(c);
        }
        if (c < '\u4E00' || c > '\u9FA5') {
            return '#';
        }
        // Chinese collation sorts characters by pinyin, so the initial is that of the last block
        // start that does not sort after c.
        Collator collator = Collator.getInstance(Locale.CHINA);
        String s = String.valueOf(c);
        for (int i = BOUNDARIES.length() - 1; i >= 0; i--) {
            if (collator.compare(s, String.valueOf(BOUNDARIES.charAt(i))) >= 0) {
                return INITIALS.charAt(i);
            }
        }
        return '#';
    }
}
