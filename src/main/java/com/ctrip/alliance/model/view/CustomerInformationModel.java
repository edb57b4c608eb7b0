package com.ctrip.alliance.model.view;

/*客户信息*/
public class CustomerInformationModel extends CustomerDetailModel {
}
