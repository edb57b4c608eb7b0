/*
 * A group of filter options (FilterLevelEntity) together with the ids selected among them, where
 * an option named "全部" acts as a select-all entry. setSelectId keeps that entry in step with the
 * rest: it adds the select-all id once every other option is selected and removes it as soon as
 * one is not. findFilterForAllName locates the select-all entry for this bookkeeping. clone puts
 * the selected ids in a new list and rebuilds filterList through ObjectCloneable.cloneList, so
 * selections made on the copy stay out of this object's selectedIdList.
 */
package com.ctrip.pioneer.common.model.entity;

import com.android.common.utils.StringUtils;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.ctrip.pioneer.common.app.model.ObjectCloneable;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 筛选层级2列表
 */
public class FilterLevel2Entity extends ObjectCloneable
    implements Serializable, Cloneable {

  private static final long serialVersionUID = -5344118576829239605L;
  public String name;
  public List<FilterLevelEntity> filterList;
  /**
   * Ids of selected options, matched against FilterLevelEntity.id; starts non-null, and clone
   * restores it to an empty list if it is null.
   */
  public List<Integer> selectedIdList = new ArrayList<>();

  /**
   * 判断是否为全部名称
   *
   * @return
   */
  public boolean isAllName() {
    return StringUtils.isEquals(name, "全部");
  }

  /**
   * 查询为全部名称的 FilterLevelEntity
   *
   * @return
   */
  public FilterLevelEntity findFilterForAllName() {
    // Reads the filterList field directly rather than through getFilterList(), so a null list is
    // not replaced here; if two options are named 全部, only the first is used.
    Optional<FilterLevelEntity> optional = Stream.of(filterList)
        .filter(v -> v != null && v.isAllName())
        .findFirst();
    // Null means the group has no select-all option, and setSelectId then skips all select-all
    // bookkeeping.
    return optional != null && optional.isPresent() ? optional.get() : null;
  }

  /**
   * 设置选中id：
   *
   * <p>
   *   1. 选中全部，将当前筛选过滤集合中的所有元素（包括全部的）id加入选中列表。
   *   2. 选中非全部id，将其加入选中列表。
   *      若存在全部名称的元素：当前筛选过滤中仍有未选中的非全部id时，移除全部id，
   *      否则将全部id加入选中列表。
   *   3. 取消选中全部，则清空选中列表。
   *   4. 取消选中非全部，则去除选中列表中的该id，如果选中列表中存在全部，则移除之。
   * </p>
   *
   * @param id label的id
   * @param isAllId 是否全部（该入参对应label的name是否为全部名称）
   * @param selected 是否选中
   */
  public void setSelectId(int id, boolean isAllId, boolean selected) {
    if (selected) { // 选中
      if (isAllId) {
        // 选中全部，将当前筛选过滤集合中的所有元素id加入选中列表。
        selectedIdList.clear();
        // Adds the id of every non-null option, the select-all option's own id included, e.g.
        // options 全部=0, A=1, B=2 give [0, 1, 2].
        selectedIdList.addAll(
            Stream.of(filterList).filter(v -> v != null).map(v -> v.id).toList());
      } else { // 选中非全部id，将其加入选中列表
        // Guards against duplicate ids, so a later remove(Integer) leaves no copy behind.
        if (!selectedIdList.contains(id)) {
          selectedIdList.add(id);
        }

        FilterLevelEntity fle = findFilterForAllName();
        if (fle != null) {
          // 将选中列表集合与当前筛选过滤中的非全部id集合进行对比
          long count = Stream.of(filterList)
              .filter(v -> v != null && !v.isAllName() && !selectedIdList.contains(v.id))
              .count();

          // count is the number of non-select-all options still unselected. Example: options 全部=0,
          // A=1, B=2 with [1]; selecting 2 gives [1, 2] and count 0, so 0 is added, giving [1, 2,
          // 0].
          if (count > 0) {
            // Integer.valueOf makes this List.remove(Object), which removes by value; a plain int
            // would call remove(index) instead.
            selectedIdList.remove(Integer.valueOf(fle.id));
          } else { // 如果选中列表包括非全部id集合，则将全部id加入选中列表
            if (!selectedIdList.contains(fle.id)) {
              selectedIdList.add(fle.id);
            }
          }
        }

      }
    } else { // 不选中
      if (isAllId) { // 取消选中全部，则清空选中列表
        // Deselecting the select-all option drops every selection, not only its own id.
        selectedIdList.clear();
      } else { // 取消选中非全部id，将其移出选中列表，如果选中列表中存在全部，则移除之。
        if (selectedIdList.contains(id)) {
          // Removes by value through the boxed Integer; e.g. [1, 2, 0] after deselecting 2 becomes
          // [1, 0], and the select-all id is dropped below, giving [1].
          selectedIdList.remove(Integer.valueOf(id));
        }

        // Any single deselection means not all options are selected, so the select-all id is
        // removed without counting.
        FilterLevelEntity fle = findFilterForAllName();
        if (fle != null) {
          if (selectedIdList.contains(fle.id)) {
            selectedIdList.remove(Integer.valueOf(fle.id));
          }
        }

      }
    }
  }


  /**
   * Replaces a null filterList with a stored empty list; clone and the level-3 code rely on this
   * to skip null checks.
   */
  public List<FilterLevelEntity> getFilterList() {
    if (filterList == null) {
      filterList = new ArrayList<>();
    }
    return filterList;
  }

  @Override
  protected FilterLevel2Entity clone() {
    FilterLevel2Entity fleObj = null;
    try {
      // Both list fields are replaced after super.clone, so adding ids to the copy leaves this
      // object's selectedIdList unchanged.
      fleObj = (FilterLevel2Entity) super.clone();
      // deep clone
      fleObj.selectedIdList = new ArrayList<>();
      fleObj.selectedIdList.addAll(selectedIdList);
      // getFilterList() turns a null filterList into an empty one before it is cloned.
      fleObj.filterList = ObjectCloneable.cloneList(getFilterList());
    } catch (Exception e) {
      Logger.e(e, "");
      // Fallback on any exception: a new object that shares this object's lists, so selection
      // changes on it also reach the source.
      fleObj = new FilterLevel2Entity();
      fleObj.name = this.name;
      fleObj.filterList = this.filterList;
      fleObj.selectedIdList = this.selectedIdList;
    }

    // Ensures the returned copy has a non-null selectedIdList even when the source's was null.
    if (fleObj.selectedIdList == null) {
      fleObj.selectedIdList = new ArrayList<>();
    }

    return fleObj;
  }


}
