/*
 * Second-level contract type: an int value with a display name.
 */
package com.ctrip.pioneer.common.model.entity;

import java.io.Serializable;

/**
 * 二级合同类型
 */
public class ContractType2Item implements Serializable {

  public int value;
  public String name;
}
