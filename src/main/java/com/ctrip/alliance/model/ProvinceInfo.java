/*
 * Province node with an id, a Name and a city list created on demand. Like the other tree nodes,
 * it equals any ProvinceInfo with the same Name, which lets CountryInfo locate it with
 * List.indexOf.
 */
package com.ctrip.alliance.model;

import com.android.common.utils.HashCodeHelper;
import com.android.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ProvinceInfo {

    public Integer Pid;
    public String Name;
    public List<CityInfo> CityInfos;

    @Override
    public String toString() {
        return StringUtils.changeNull(Name);
    }

    public List<CityInfo> getCityInfos() {
        if (null==CityInfos) {
            CityInfos=new ArrayList<CityInfo>();
        }
        return CityInfos;
    }

    @Override
    public boolean equals(Object o) {

        if (null==o) {return false;}

        // Another class, including a subclass, falls to Object.equals and so compares by identity.
        if (getClass()!=o.getClass()) {
            return super.equals(o);
        }

        ProvinceInfo province = (ProvinceInfo)o;

        return StringUtils.isEquals(Name, province.Name);

    }

    @Override
    public int hashCode() {
        return HashCodeHelper.getInstance().appendObj(Name).hashCode();
    }

}
