/*
 * Named group of level-2 filter groups, with one of them marked by selectedPos.
 * getSelectedLevel2Entity returns that group, or a fresh empty FilterLevel2Entity when the index
 * is out of range, so callers never get null. findLevel2EntityForAllName finds the level-2 group
 * named "全部", which FilterLevel3ListEntity uses to mirror selections across groups. clone rebuilds
 * level2List through ObjectCloneable.cloneList.
 */
package com.ctrip.pioneer.common.model.entity;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.ctrip.pioneer.common.app.model.ObjectCloneable;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 筛选层级3对象
 */
public class FilterLevel3Entity extends ObjectCloneable
    implements Serializable, Cloneable {

  private static final long serialVersionUID = 3515577885175405072L;

  public List<FilterLevel2Entity> level2List;
  public String name;
  /**
   * Index into level2List; defaults to the first group.
   */
  public int selectedPos = 0;


  /**
   * 获取选中位置的层级2对象
   *
   * @return
   */
  public FilterLevel2Entity getSelectedLevel2Entity() {
    FilterLevel2Entity fle = null;
    if (selectedPos >= 0 && selectedPos < getLevel2List().size()) {
      fle = getLevel2List().get(selectedPos);
    }
    // The fallback object is not added to level2List, so selections set on it are lost.
    return fle == null ? new FilterLevel2Entity() : fle;
  }

  /**
   * 查询为全部名称的 FilterLevel2Entity
   *
   * @return
   */
  public FilterLevel2Entity findLevel2EntityForAllName() {
    Optional<FilterLevel2Entity> optional = Stream.of(getLevel2List())
        .filter(v -> v != null && v.isAllName())
        .findFirst();
    return optional != null && optional.isPresent() ? optional.get() : null;
  }


  public List<FilterLevel2Entity> getLevel2List() {
    if (level2List == null) {
      level2List = new ArrayList<>();
    }
    return level2List;
  }

  @Override
  protected FilterLevel3Entity clone() {
    FilterLevel3Entity tleObj = null;
    try {
      tleObj = (FilterLevel3Entity) super.clone();
      // deep clone
      tleObj.level2List = ObjectCloneable.cloneList(getLevel2List());
    } catch (Exception e) {
      Logger.e(e, "");
      // Fallback copy shares level2List with this object.
      tleObj = new FilterLevel3Entity();
      tleObj.name = this.name;
      tleObj.level2List = this.level2List;
      tleObj.selectedPos = this.selectedPos;
    }
    return tleObj;
  }
}
