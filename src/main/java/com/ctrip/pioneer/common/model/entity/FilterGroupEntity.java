/*
 * Team filter option holding a GroupID and a Name.
 */
package com.ctrip.pioneer.common.model.entity;

import java.io.Serializable;

/**
 * 团队
 */
public class FilterGroupEntity implements Serializable {

  private static final long serialVersionUID = -7112907082289999472L;
  public int GroupID;
  public String Name;

  @Override
  public String toString() {
    // Debug text ending in the identity hashCode from Object, since this class does not override
    // hashCode.
    return "name: " + this.Name + "GroupID: " + this.GroupID + " @" + hashCode();
  }
}
