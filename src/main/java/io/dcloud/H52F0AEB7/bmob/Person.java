package io.dcloud.H52F0AEB7.bmob;

import cn.bmob.v3.BmobObject;

/**
 * A row of the Bmob "Person" table that the app reads for its update switches: name and address.
 */
public class Person extends BmobObject {
    private String name;
    private String address;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
