/*
 * City filter option: a CityID and a Name, set directly or through the constructor that takes the
 * name first, then the id.
 */
package com.ctrip.pioneer.common.model.entity;

import java.io.Serializable;

/**
 * 城市筛选对象
 */
public class FilterCityEntity implements Serializable {

  private static final long serialVersionUID = -3474109276274397232L;
  public int CityID;
  public String Name;

  public FilterCityEntity() {
  }

  /**
   * 构造函数
   */
  public FilterCityEntity(String name, int id) {
    this.Name = name;
    this.CityID = id;
  }
}
