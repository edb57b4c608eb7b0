/*
 * Response holding a list of RankEntity items.
 */
package com.ctrip.pioneer.common.model.response;

import com.ctrip.pioneer.common.model.ApiResponse;
import com.ctrip.pioneer.common.model.entity.RankEntity;

import java.util.List;

public class RankListResponse extends ApiResponse{

    public List<RankEntity> RankItemList;

    @Override
    public boolean isSuccess() {
        // Success also requires RankItemList to be non-null, though an empty list still passes.
        return super.isSuccess() && RankItemList != null;
    }
}
