/*
 * Response carrying a list of ModuleEntity items in the public ModuleList field, which may be
 * null.
 */
package com.ctrip.pioneer.common.model.response;

import com.ctrip.pioneer.common.model.ApiResponse;
import com.ctrip.pioneer.common.model.entity.ModuleEntity;

import java.util.List;

public class GetModuleListResponse extends ApiResponse {

	public List<ModuleEntity> ModuleList;

}
