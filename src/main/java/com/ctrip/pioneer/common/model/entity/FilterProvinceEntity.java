/*
 * Province in the geo filter response: a name and its cities.
 */
package com.ctrip.pioneer.common.model.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 省份
 */
public class FilterProvinceEntity implements Serializable {

  private static final long serialVersionUID = 4381376905355689555L;
  public String Name;
  public List<FilterCityEntity> FilterCityList;

  /**
   * Replaces a null FilterCityList with a stored empty list, so the geo tree builder can iterate
   * it directly.
   */
  public List<FilterCityEntity> getFilterCityList() {
    if (FilterCityList == null) {
      FilterCityList = new ArrayList<>();
    }
    return FilterCityList;
  }

}
