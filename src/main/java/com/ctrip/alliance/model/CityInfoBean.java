/*
 * Plain id and name pair. Reading the name also writes the result of StringUtils.changeNull back
 * into the field.
 */
package com.ctrip.alliance.model;

import com.android.common.utils.StringUtils;

public class CityInfoBean {
    public int id;
    public String name;

    public String getName() {
        name = StringUtils.changeNull(name);
        return name;
    }
}
