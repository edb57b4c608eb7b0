/*
 * Root of a country, province, city and location tree, with lookups that walk it by name. Each
 * level is searched with a throwaway probe object that holds only the wanted Name, passed to
 * List.indexOf. This works because ProvinceInfo, CityInfo and LocationInfo compare by Name alone.
 * getLocationInfo builds on getCityInfo, which builds on getProvinceInfo, so a miss at any level
 * gives null. The list getters create empty lists on demand, so a lookup on an unfilled tree also
 * allocates those lists.
 */
package com.ctrip.alliance.model;

import android.support.v4.util.Pair;

import com.android.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CountryInfo {

    public Integer CountryId;
    public String CountryName;
    public List<ProvinceInfo> ProvinceInfos;

    @Override
    public String toString() {
        return StringUtils.changeNull(CountryName);
    }

    public List<ProvinceInfo> getProvinceInfos() {
        if (null==ProvinceInfos) {ProvinceInfos=new ArrayList<ProvinceInfo>();}
        return ProvinceInfos;
    }

    /**
     * 根据参数获取ProvinceInfo
     * @param province 省名称
     * @return ProvinceInfo, 未找到时返回null
     */
    public ProvinceInfo getProvinceInfo(String province){

        // indexOf returns the first equal element. With duplicate province names the earliest one
        // wins, and ids play no part.
        List<ProvinceInfo> provinceInfos = getProvinceInfos();
        ProvinceInfo provinceInfoInput = new ProvinceInfo();
        provinceInfoInput.Name=province;
        int indexWanted = provinceInfos.indexOf(provinceInfoInput);

        return indexWanted<0 ? null : provinceInfos.get(indexWanted);
    }

    /**
     * 根据参数获取CityInfo
     * @param province 省名称
     * @param city 市名称
     * @return CityInfo, 未找到时返回null
     */
    public CityInfo getCityInfo(String province, String city){

        CityInfo cityInfoTemp = null;
        // A province miss skips the city search, and the method returns the initial null.
        ProvinceInfo provinceInfo = getProvinceInfo(province);

        if (provinceInfo!=null) {
            List<CityInfo> cityInfos = provinceInfo.getCityInfos();
            CityInfo cityInfoInput = new CityInfo();
            cityInfoInput.Name=city;
            int indexWanted = cityInfos.indexOf(cityInfoInput);
            cityInfoTemp = indexWanted>=0 ? cityInfos.get(indexWanted) : null;
        }

        return cityInfoTemp;
    }

    /**
     * 根据输入获取到ProvinceInfo和CityInfo
     * @param province 省名称
     * @param city 市名称
     * @return 省和市都找到时返回二者组成的Pair，否则返回null
     */
    public Pair<ProvinceInfo,CityInfo> getCityInfos(String province, String city){

        // Stays null unless both levels match. A province hit with a city miss still returns null
        // here, whereas getCityInfo would only drop the city.
        Pair<ProvinceInfo,CityInfo> cityInfoPair = null;
        ProvinceInfo provinceInfo = getProvinceInfo(province);
        if (provinceInfo!=null) {
            List<CityInfo> cityInfos = provinceInfo.getCityInfos();
            CityInfo cityInfoInput = new CityInfo();
            cityInfoInput.Name=city;
            int indexWanted = cityInfos.indexOf(cityInfoInput);
            if (indexWanted>=0) {
                cityInfoPair=new Pair<ProvinceInfo, CityInfo>(provinceInfo,cityInfos.get(indexWanted));
            }
        }

        return cityInfoPair;
    }

    /**
     * 根据参数获取LocationInfo
     * @param province 省名称
     * @param city 市名称
     * @param location 地区名称
     * @return LocationInfo, 未找到时返回null
     */
    public LocationInfo getLocationInfo(String province, String city, String location){

        LocationInfo locationInfoTemp = null;
        // Reusing getCityInfo means the province and city searches follow the same
        // first-match-by-name rule as that method.
        CityInfo cityInfo = getCityInfo(province, city);

        if (cityInfo!=null) {
            List<LocationInfo> locationInfos = cityInfo.getLocationInfos();
            LocationInfo locationInfoInput = new LocationInfo();
            locationInfoInput.Name=location;
            int indexWanted = locationInfos.indexOf(locationInfoInput);
            locationInfoTemp = indexWanted>=0 ? locationInfos.get(indexWanted) : null;
        }

        return locationInfoTemp;
    }


}
