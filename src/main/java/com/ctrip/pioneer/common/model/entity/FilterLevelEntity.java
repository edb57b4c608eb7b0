/*
 * Single filter option with a display name and an int id; the name "全部" marks it as the select-all
 * option that FilterLevel2Entity and FilterLevel3ListEntity treat specially. clone copies it,
 * falling back to a field-by-field copy of name and id if super.clone throws.
 */
package com.ctrip.pioneer.common.model.entity;

import com.android.common.utils.StringUtils;
import com.ctrip.pioneer.common.app.model.ObjectCloneable;
import com.orhanobut.logger.Logger;

import java.io.Serializable;

/**
 * 筛选项单个对象
 */
public class FilterLevelEntity extends ObjectCloneable
        implements Serializable, Cloneable {

  private static final long serialVersionUID = 8029219906151477094L;

  public String name;

  /**
   * 无参 构造函数
   */
  public FilterLevelEntity() {
  }

  /**
   * 构造函数
   *
   * @param name
   *          名称
   * @param id
   *          标识
   */
  public FilterLevelEntity(String name, int id) {
    this.name = name;
    this.id = id;
  }

  /**
   * 唯一标识
   */
  public int id;

  public int getId() {
    return id;
  }

  /**
   * Used by the level-2 and level-3 classes to find the select-all option and to leave it out of
   * results.
   */
  public boolean isAllName() {
    return StringUtils.isEquals(name, "全部");
  }

  @Override
  protected FilterLevelEntity clone() {
    FilterLevelEntity fleObj = null;
    try {
      fleObj = (FilterLevelEntity) super.clone();
    } catch (Exception e) {
      Logger.e(e, "");
      fleObj = new FilterLevelEntity();
      fleObj.name = this.name;
      fleObj.id = this.id;
    }
    return fleObj;
  }
}
