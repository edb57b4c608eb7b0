/*
 * Search conditions for a customer list search: the request starts with a null status filter and
 * the public search type, and a scope flag, an extra key and a last-page flag sit beside it.
 */
package com.ctrip.alliance.model.view;

import com.ctrip.alliance.CAConstantValues;
import com.ctrip.alliance.model.request.SearchCustomerListRequest;
import com.ctrip.pioneer.common.app.model.view.ViewModel;

/** 客户列表--搜索条件 */
public class CustomerSearchModel extends ViewModel {

  public final SearchCustomerListRequest request = new SearchCustomerListRequest();

  public static final String EXTRA_MY_CUSTOMER = "SearchType_My_Customer";
  public boolean isMyCustomerType;

  public boolean isLastPage;

  public CustomerSearchModel(){
    request.customerStatus = null;
    request.searchType = CAConstantValues.SEARCH_TYPE_PUBLIC;
  }
}
