/*
 * Holds ClaimCount, LXUserCount and OrderCount totals plus per-DateTime Item rows that carry the
 * same counts and a ShowDetail flag.
 */
package com.ctrip.pioneer.common.model.response;

import com.ctrip.pioneer.common.model.ApiResponse;

import java.util.List;

public class MyListResponse extends ApiResponse {

    public int ClaimCount;
    public int LXUserCount;
    public int OrderCount;

    public List<Item> CountList;

    public static class Item {
        public String DateTime;
        public int ClaimCount;
        public int LXUserCount;
        public int OrderCount;
        public boolean ShowDetail;
    }

    @Override
    public boolean isSuccess() {
        // A null CountList makes the response count as failed even when the superclass reports
        // success.
        return super.isSuccess() && CountList != null;
    }

}
