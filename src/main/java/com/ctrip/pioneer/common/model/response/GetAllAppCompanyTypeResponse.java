/*
 * Response bundling three lookup lists in one reply: company types, recruit sources and work
 * types. Each is a public field that may be null, because no getter substitutes an empty list.
 */
package com.ctrip.pioneer.common.model.response;

import com.ctrip.pioneer.common.model.ApiResponse;
import com.ctrip.pioneer.common.model.entity.CompanyTypeEntity;
import com.ctrip.pioneer.common.model.entity.RecruitFromEntity;
import com.ctrip.pioneer.common.model.entity.WorkTypeEntity;

import java.util.List;

public class GetAllAppCompanyTypeResponse extends ApiResponse {
    public List<CompanyTypeEntity> CompanyTypeLst;
    public List<RecruitFromEntity> RecruitFromLst;
    public List<WorkTypeEntity> WorkTypeLst;
}
