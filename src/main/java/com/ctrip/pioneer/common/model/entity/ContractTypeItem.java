/*
 * First-level contract type with a value, a name and its second-level types.
 */
package com.ctrip.pioneer.common.model.entity;

import java.io.Serializable;
import java.util.List;

public class ContractTypeItem implements Serializable {

  public int value;
  public String name;
  public List<ContractType2Item> type2List;

}
