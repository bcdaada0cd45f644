package io.dcloud.H52F0AEB7.search;

import io.dcloud.H52F0AEB7.cn.CN;

/**
 * A contact of the sample contact list: a name and the drawable shown beside it.
 */
public class Contact implements CN {
    public final String name;
    /** A drawable resource id (the adapters pass it to setImageResource). */
    public final int imgUrl;

    public Contact(String name, int imgUrl) {
        this.name = name;
        this.imgUrl = imgUrl;
    }

    @Override
    public String chinese() {
        return name;
    }
}
