/*
 * View state for managing public customers: a list request preset with sort type 1 and the public
 * search type, plus a last-page flag and checked item positions.
 */
package com.ctrip.alliance.model.view;

import com.ctrip.alliance.CAConstantValues;
import com.ctrip.alliance.model.request.SearchCustomerListRequest;
import com.ctrip.pioneer.common.app.model.view.ViewModel;

import java.util.List;

/** 公共客户管理 */
public class PublicCustomerManagementModel extends ViewModel {

  public final SearchCustomerListRequest request = new SearchCustomerListRequest();

  public List<Integer> chooseCheckedPositions;

  public boolean isLastPage;

  public PublicCustomerManagementModel(){
    request.sortType = 1;
    request.searchType = CAConstantValues.SEARCH_TYPE_PUBLIC;
  }
}
