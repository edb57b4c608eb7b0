/*
 * Builds a three-tier filter tree (FilterLevel3Entity groups holding FilterLevel2Entity groups
 * holding FilterLevelEntity options) from either a channel-range or a geo-range response,
 * recording in level how many tiers the data had. selectedPos picks the current level-3 group and
 * that group's own selectedPos picks the level-2 group; setSelectId and getSelectedList act on
 * that pair only. setSelectId also mirrors selections between the selected level-2 group and its
 * sibling named "全部". clearSelected resets both positions and every selection list, and clone
 * returns a copy whose level3List is rebuilt through ObjectCloneable.cloneList.
 */
package com.ctrip.pioneer.common.model.entity;

import com.android.common.lang.CollectionUtils;
import com.android.common.utils.StringUtils;
import com.annimon.stream.Stream;
import com.ctrip.pioneer.common.app.model.ObjectCloneable;
import com.ctrip.pioneer.common.model.response.GetFilterChannelRangeResponse;
import com.ctrip.pioneer.common.model.response.GetFilterGeoRangeResponse;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 筛选层级3列表数据集合
 */
public class FilterLevel3ListEntity extends ObjectCloneable
    implements Serializable, Cloneable {


  private static final long serialVersionUID = 5164333691429923222L;
  // 层级
  private int level;
  public List<FilterLevel3Entity> level3List = new ArrayList<>();
  /**
   * Index of the selected level-3 group; clearSelected resets it to 0, the create methods do not.
   */
  public int selectedPos = 0;


  public int getLevel() {
    return level;
  }

  public List<FilterLevel3Entity> getLevel3List() {
    if (level3List == null) {
      level3List = new ArrayList<>();
    }
    return level3List;
  }

  /**
   * 获取选中位置的层级3对象
   *
   * @return
   */
  public FilterLevel3Entity getSelectedFilterLevel3Entity() {
    FilterLevel3Entity fle = null;
    // Out-of-range positions, for example after a rebuild gives fewer groups, fall back to a new
    // empty entity that is not stored.
    if (selectedPos >= 0 && selectedPos < level3List.size()) {
      fle = level3List.get(selectedPos);
    }
    return fle == null ? new FilterLevel3Entity() : fle;
  }

  public FilterLevel3ListEntity createFromChannelRangeRsp(GetFilterChannelRangeResponse rsp) {
    // Resets level and empties the existing level-3 list first, so a repeat call replaces the
    // previous tree instead of appending to it; a null response leaves an empty tree at level 0.
    this.level = 0;
    getLevel3List().clear();
    if (rsp == null) {
      return this;
    }

    CollectionUtils.cleanNull4List(rsp.getFilterChannel2List());
    CollectionUtils.cleanNull4List(rsp.getFilterChannel3List());
    // Both lists empty keeps level 0 and builds no groups.
    if (rsp.getFilterChannel3List().isEmpty() && rsp.getFilterChannel2List().isEmpty()) {
      this.level = 0;
    } else {
      // When both kinds of list are present, level 2 is set first and then overwritten with 3
      // below.
      if (!rsp.getFilterChannel2List().isEmpty()) {
        this.level = 2;
      }

      if (!rsp.getFilterChannel3List().isEmpty()) {
        this.level = 3;
      }

      // Each third-level department becomes a level-3 group, each of its sites a level-2 group,
      // and each team an option keyed by GroupID; at level 2 this list is empty and the loop adds
      // nothing.
      for (FilterChannel3Entity c3e : rsp.getFilterChannel3List()) {
        FilterLevel3Entity level3Entity = new FilterLevel3Entity();
        level3Entity.name = c3e.Name;
        level3Entity.level2List = new ArrayList<>();
        getLevel3List().add(level3Entity);

        for (FilterSiteEntity se : CollectionUtils.cleanNull4List(c3e.getSiteList())) {
          FilterLevel2Entity fle = new FilterLevel2Entity();
          fle.name = se.Name;
          fle.filterList = new ArrayList<>();
          level3Entity.getLevel2List().add(fle);

          for (FilterGroupEntity ge : CollectionUtils.cleanNull4List(se.getGroupList())) {
            FilterLevelEntity fe = new FilterLevelEntity(ge.Name, ge.GroupID);
            fle.getFilterList().add(fe);
          }
        }
      }

      // When third-level departments exist, each second-level department is appended after them as
      // its own level-3 group holding one level-2 group of its teams. Example: 2 third-level and 1
      // second-level departments give 3 level-3 groups.
      if (level == 3) {
        for (FilterChannel2Entity c2e : rsp.getFilterChannel2List()) {
          FilterLevel3Entity level3Entity = new FilterLevel3Entity();
          level3Entity.name = c2e.Name;
          getLevel3List().add(level3Entity);

          FilterLevel2Entity fle = new FilterLevel2Entity();
          // With an empty name this single group never counts as the 全部 group.
          fle.name = "";
          fle.filterList = new ArrayList<>();
          level3Entity.getLevel2List().add(fle);

          for (FilterGroupEntity ge : CollectionUtils.cleanNull4List(c2e.getGroupList())) {
            FilterLevelEntity fe = new FilterLevelEntity(ge.Name, ge.GroupID);
            fle.getFilterList().add(fe);
          }
        }
      }

      // With only second-level departments, one unnamed level-3 group is created and each
      // department becomes a level-2 group inside it.
      if (level == 2) {
        FilterLevel3Entity level3Entity = new FilterLevel3Entity();
        level3Entity.level2List = new ArrayList<>();
        // Adds to the field directly; getLevel3List() at the start already made it non-null.
        level3List.add(level3Entity);

        for (FilterChannel2Entity c2e : rsp.getFilterChannel2List()) {
          FilterLevel2Entity fle = new FilterLevel2Entity();
          fle.name = c2e.Name;
          fle.filterList = new ArrayList<>();
          level3Entity.getLevel2List().add(fle);

          for (FilterGroupEntity ge : CollectionUtils.cleanNull4List(c2e.getGroupList())) {
            FilterLevelEntity fe = new FilterLevelEntity(ge.Name, ge.GroupID);
            fle.getFilterList().add(fe);
          }
        }
      }

    }

    return this;
  }

  public FilterLevel3ListEntity createFromGeoRangeRsp(GetFilterGeoRangeResponse rsp) {
    // Same reset as the channel builder: level 0 and an empty list before anything is read.
    this.level = 0;
    getLevel3List().clear();
    if (rsp == null) {
      return this;
    }

    // The first non-empty list in the order area1, area2, area3 decides the tiers and the rest are
    // ignored, e.g. a response with both area1 and area2 data builds only a one-tier city list.
    if (!CollectionUtils.cleanNull4List(rsp.getArea1List()).isEmpty()) {
      this.level = 1;

      // Level 1 wraps all cities in one unnamed level-3 group holding one unnamed level-2 group.
      FilterLevel3Entity level3Entity = new FilterLevel3Entity();
      level3Entity.level2List = new ArrayList<>();
      level3List.add(level3Entity);

      FilterLevel2Entity fle = new FilterLevel2Entity();
      fle.filterList = new ArrayList<>();
      level3Entity.level2List.add(fle);

      for (FilterCityEntity ce : CollectionUtils.cleanNull4List(rsp.getArea1List())) {
        FilterLevelEntity fe = new FilterLevelEntity(ce.Name, ce.CityID);
        fle.getFilterList().add(fe);
      }
    } else if (!CollectionUtils.cleanNull4List(rsp.getArea2List()).isEmpty()) {
      // Level 2 uses one unnamed level-3 group, one level-2 group per province, and cities as
      // options keyed by CityID.
      this.level = 2;

      FilterLevel3Entity level3Entity = new FilterLevel3Entity();
      level3Entity.level2List = new ArrayList<>();
      level3List.add(level3Entity);

      for (FilterProvinceEntity fpe : CollectionUtils.cleanNull4List(rsp.getArea2List())) {
        FilterLevel2Entity fle = new FilterLevel2Entity();
        fle.name = fpe.Name;
        fle.filterList = new ArrayList<>();
        level3Entity.getLevel2List().add(fle);

        for (FilterCityEntity ce : CollectionUtils.cleanNull4List(fpe.getFilterCityList())) {
          FilterLevelEntity fe = new FilterLevelEntity(ce.Name, ce.CityID);
          fle.getFilterList().add(fe);
        }
      }

    } else {
      // Reached also when all three lists are empty, which leaves level 3 with no groups, unlike
      // the channel builder's level 0.
      this.level = 3;

      // Each small area becomes a level-3 group, its provinces level-2 groups, and their cities
      // options.
      for (FilterSmallAreaEntity sae : CollectionUtils.cleanNull4List(rsp.getArea3List())) {
        FilterLevel3Entity level3Entity = new FilterLevel3Entity();
        level3Entity.name = sae.Name;
        level3Entity.level2List = new ArrayList<>();
        level3List.add(level3Entity);

        for (FilterProvinceEntity fpe : CollectionUtils.cleanNull4List(sae.getProList())) {
          FilterLevel2Entity fle = new FilterLevel2Entity();
          fle.name = fpe.Name;
          fle.filterList = new ArrayList<>();
          level3Entity.getLevel2List().add(fle);

          for (FilterCityEntity ce : CollectionUtils.cleanNull4List(fpe.getFilterCityList())) {
            FilterLevelEntity fe = new FilterLevelEntity(ce.Name, ce.CityID);
            fle.getFilterList().add(fe);
          }
        }
      }

    }

    return this;
  }


  /**
   * 在选中的层级3对象中，设置选中层级2对象的选中id。
   *
   * <p>
   * 1. 没有全部名称的层级2对象时，只设置选中的层级2对象。<br/>
   * 2. 选中的层级2对象为全部名称时，设置后将其选中状态同步到其他层级2对象：
   *    选中列表为空则清空其他层级2对象的选中列表，否则按id逐个同步。<br/>
   * 3. 选中的层级2对象非全部名称时，设置后将其各id的选中状态同步到全部名称的层级2对象。<br/>
   * </p>
   *
   * @param id label的id
   * @param isAllId 是否全部
   * @param selected 是否选中
   */
  public void setSelectId(int id, boolean isAllId, boolean selected) {
    // Both lookups fall back to new, unstored objects when positions are out of range, so
    // selections made then are discarded.
    FilterLevel3Entity level3Entity = getSelectedFilterLevel3Entity();

    FilterLevel2Entity level2Entity = level3Entity.getSelectedLevel2Entity();
    // Null when no level-2 group in the selected level-3 group is named 全部; then only the selected
    // group is updated.
    FilterLevel2Entity allLevel2EntityForAll = level3Entity.findLevel2EntityForAllName();

    if (allLevel2EntityForAll == null) {
      level2Entity.setSelectId(id, isAllId, selected);
    } else {
      // 存在全部名称的层级2对象时，同步各层级2对象的选中状态

      if (level2Entity.isAllName()) {
        level2Entity.setSelectId(id, isAllId, selected);

        // Read after the update: empty means the select-all group ended with nothing selected.
        boolean noneSelected = level2Entity.selectedIdList.isEmpty();

        // 将全部名称层级2对象的选中状态同步到其他层级2对象
        for (FilterLevel2Entity fle : level3Entity.getLevel2List()) {
          // Groups are matched by name, so the select-all group itself is skipped, along with any
          // other group that shares its name.
          if (fle == null || StringUtils.isEquals(fle.name, level2Entity.name)) {
            continue;
          }

          if (noneSelected) {
            // isAllId true with selected false clears the sibling's whole selection; the id passed
            // is not used on that path.
            fle.setSelectId(id, true, false);
          } else {
            List<FilterLevelEntity> filterList = fle.getFilterList();
            for (final FilterLevelEntity f : filterList) {
              // Copies state option by option: an id is selected in the sibling only if the
              // select-all group now holds it. Example: the select-all group holds [1, 3]; a
              // sibling with options 1, 2, 3 ends with 1 and 3 selected and 2 removed.
              fle.setSelectId(f.id, false, level2Entity.selectedIdList.contains(f.id));
            }
          }

        }
      } else {
        level2Entity.setSelectId(id, isAllId, selected);

        // Only ids present in the selected group's options are mirrored; the select-all group's
        // other ids stay as they were.
        List<FilterLevelEntity> filterList = level2Entity.getFilterList();
        for (final FilterLevelEntity f : filterList) {
          if (f == null) {
            continue;
          }

          // isAllId is false, so each call adds or removes one id in the select-all group and lets
          // that group re-derive its own 全部 entry.
          allLevel2EntityForAll.setSelectId(f.id, false, level2Entity.selectedIdList.contains(f.id));
        }

      }
    }
  }


  public void clearSelected() {
    // Resets the level-3 position; level-3 groups with no level-2 groups are skipped, so their
    // selectedPos is left unchanged.
    selectedPos = 0;

    // 清空选中层级3位置及层级2选中位置集合
    Stream.of(level3List)
        .filter(v -> v != null && !v.getLevel2List().isEmpty())
        .forEach(filterLevel3Entity -> {
          filterLevel3Entity.selectedPos = 0;
          Stream.of(filterLevel3Entity.getLevel2List())
              .filter(f -> f != null)
              .forEach(filterLevel2Entity -> filterLevel2Entity.selectedIdList.clear());
        });
  }

  public List<FilterLevelEntity> getSelectedList() {
    FilterLevel3Entity filterLevel3Entity = getSelectedFilterLevel3Entity();
    FilterLevel2Entity level2Entity = filterLevel3Entity.getSelectedLevel2Entity();

    // Nothing selected gives a new empty list without scanning the options.
    if (level2Entity.selectedIdList.isEmpty()) {
      return new ArrayList<>();
    }

    // Returns the selected option objects, leaving out the 全部 entry, e.g. options 全部=0, A=1, B=2
    // with [0, 1, 2] selected give [A, B].
    return Stream.of(level2Entity.getFilterList())
        .filter(v -> v != null && !v.isAllName() && level2Entity.selectedIdList.contains(v.id))
        .toList();
  }

  @Override
  public FilterLevel3ListEntity clone() {
    FilterLevel3ListEntity fleObj = null;
    try {
      fleObj = (FilterLevel3ListEntity) super.clone();
      // deep clone
      fleObj.level3List = ObjectCloneable.cloneList(this.level3List);
    } catch (Exception e) {
      Logger.e(e, "");
      // Fallback shares this object's level3List, so selection changes on the copy also reach the
      // source.
      fleObj = new FilterLevel3ListEntity();
      fleObj.level = this.level;
      fleObj.level3List = this.level3List;
      fleObj.selectedPos = this.selectedPos;
    }

    // Makes sure the copy's level3List is non-null on whichever path produced it.
    if (fleObj.level3List == null) {
      fleObj.level3List = new ArrayList<>();
    }

    return fleObj;
  }
}
