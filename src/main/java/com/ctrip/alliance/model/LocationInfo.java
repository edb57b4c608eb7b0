/*
 * Leaf of the location tree: an id and a Name. equals and hashCode depend on Name only, so
 * CountryInfo.getLocationInfo can find an entry with a probe that carries just the name.
 */
package com.ctrip.alliance.model;

import com.android.common.utils.HashCodeHelper;
import com.android.common.utils.StringUtils;

public class LocationInfo {

    public Integer Lid;
    public String Name;

    @Override
    public boolean equals(Object o) {

        if (null==o) {return false;}

        if (getClass()!=o.getClass()) {
            return super.equals(o);
        }

        LocationInfo location = (LocationInfo)o;

        return StringUtils.isEquals(Name, location.Name);

    }

    @Override
    public int hashCode() {
        return HashCodeHelper.getInstance().appendObj(Name).hashCode();
    }

    @Override
    public String toString() {
        return StringUtils.changeNull(Name);
    }
}
