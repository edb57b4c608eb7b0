/*
 * View state for the user's own customer list: a list request preset with sort type 1 and the
 * my-customer search type, plus the current page index, a last-page flag and checked item
 * positions.
 */
package com.ctrip.alliance.model.view;

import com.ctrip.alliance.CAConstantValues;
import com.ctrip.alliance.model.request.SearchCustomerListRequest;
import com.ctrip.pioneer.common.app.model.view.ViewModel;

import java.util.List;

/** 我的客户列表 */
public class CustomerModel extends ViewModel {

  public final SearchCustomerListRequest request = new SearchCustomerListRequest();

  public List<Integer> chooseCheckedPositions;

  /**
   * 当前请求的页码
   */
  public int currPageIndex;

  public boolean isLastPage;

  public CustomerModel(){
    request.sortType = 1;
    request.searchType = CAConstantValues.SEARCH_TYPE_MY_CUSTOMER;
  }
}
