package com.ctrip.pioneer.common.model.response;

import com.ctrip.pioneer.common.model.entity.MyListDetailOfDateOrMonthEntity;

/**
 * 我的-日/月详情
 */

public class MyListDetailOfDateOrMonthResponse extends ApiCountListResponse<MyListDetailOfDateOrMonthEntity> {

}
