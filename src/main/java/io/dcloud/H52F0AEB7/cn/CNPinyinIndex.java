package io.dcloud.H52F0AEB7.cn;

/**
 * A search hit: the matching item and the range [start, end) of its name that matched.
 */
public class CNPinyinIndex<T extends CN> {
    public final CNPinyin<T> cnPinyin;
    public final int start;
    public final int end;

    public CNPinyinIndex(CNPinyin<T> cnPinyin, int start, int end) {
        this.cnPinyin = cnPinyin;
        this.start = start;
        this.end = end;
    }
}
