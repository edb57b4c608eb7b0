/*
 * Third-level department from the channel filter response: a name and its site list.
 */
package com.ctrip.pioneer.common.model.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 三级部门
 */
public class FilterChannel3Entity implements Serializable {

  private static final long serialVersionUID = -5712372605928984103L;
  public String Name;

  public List<FilterSiteEntity> SiteList;

  /**
   * Replaces a null SiteList with a stored empty list, so iteration needs no null check.
   */
  public List<FilterSiteEntity> getSiteList() {
    if (SiteList == null) {
      SiteList = new ArrayList<>();
    }
    return SiteList;
  }

}
