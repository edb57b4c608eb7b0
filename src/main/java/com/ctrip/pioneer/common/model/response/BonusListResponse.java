/*
 * Response holding a list of BonusItem entries.
 */
package com.ctrip.pioneer.common.model.response;

import com.ctrip.pioneer.common.model.ApiResponse;
import com.ctrip.pioneer.common.model.entity.BonusItem;

import java.util.ArrayList;
import java.util.List;

public class BonusListResponse extends ApiResponse {
    private static final long serialVersionUID = 4988705066619769915L;
    public List<BonusItem> BonusItemList;

    public List<BonusItem> getBonusItemList() {
        // On null this returns a fresh empty list on each call without storing it, so adding to
        // that result leaves BonusItemList unchanged.
        return BonusItemList == null ? new ArrayList<BonusItem>() : BonusItemList;
    }
}
