/*
 * Second-level department from the channel filter response: a name and its team list.
 */
package com.ctrip.pioneer.common.model.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *2级部门
 */
public class FilterChannel2Entity implements Serializable {

  private static final long serialVersionUID = 3391667987838619108L;
  public String Name;
  public List<FilterGroupEntity> GroupList;


  /**
   * Replaces a null GroupList with a stored empty list, so callers can iterate or add without a
   * null check.
   */
  public List<FilterGroupEntity> getGroupList() {
    if (GroupList == null) {
      GroupList = new ArrayList<>();
    }
    return GroupList;
  }

}
