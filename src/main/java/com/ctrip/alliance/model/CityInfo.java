/*
 * Holds a city's numeric id, its name and its list of locations, as one node in the country,
 * province, city and location tree. Both equals and hashCode depend only on Name, so List.indexOf
 * finds any CityInfo with the same name whatever its Cid or locations.
 */
package com.ctrip.alliance.model;

import com.android.common.utils.HashCodeHelper;
import com.android.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CityInfo {

    public Integer Cid;
    public String Name;
    public List<LocationInfo> LocationInfos;

    @Override
    public String toString() {
        return StringUtils.changeNull(Name);
    }

    /**
     * Creates an empty list on first access so callers can add or search without a null check.
     * Assigning the public field later replaces this list.
     */
    public List<LocationInfo> getLocationInfos() {
        if (null==LocationInfos) {
            LocationInfos=new ArrayList<LocationInfo>();
        }
        return LocationInfos;
    }

    @Override
    public boolean equals(Object o) {

        if (null==o) {return false;}

        if (getClass()!=o.getClass()) {
            return super.equals(o);
        }

        CityInfo city = (CityInfo)o;

        return StringUtils.isEquals(Name, city.Name);

    }

    @Override
    public int hashCode() {
        return HashCodeHelper.getInstance().appendObj(Name).hashCode();
    }

}
