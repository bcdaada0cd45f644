package com.ansen.http.net;

/**
 * Stand-in for ansen OkHttpEncapsulation's Header (not served by any registry): one request
 * header, a name and a value.
 */
public class Header {

    private String name;
    private String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
