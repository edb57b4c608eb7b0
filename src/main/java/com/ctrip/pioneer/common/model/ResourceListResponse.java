/*
 * Resource list response; success requires only a non-null ResourceList. Resource defines equality
 * by type and ID alone, so collections of resources match entries by identity rather than by every
 * field.
 */
package com.ctrip.pioneer.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 资源列表响应
 * */
public class ResourceListResponse extends ApiResponse {
    public ArrayList<Resource> ResourceList;

    @Override
    public boolean isSuccess() {
        return super.isSuccess() && ResourceList != null;
    }

    /**
     * 列表
     * */
    public static class Resource implements Serializable  {

        /**
         * Values for ResourceType.
         */
        public static final String RESOURCE_TYPE_H = "0";
        public static final String RESOURCE_TYPE_S = "1";

        public String ResouceName;

        public String Address;

        public String ResouceId;

        public String ResourceType;


        /** 距离 */
        public double Distances;

        /** 是否关注 */
        public boolean IsFollowed;
        /**
         * 关注id
         * */
        public String MyFollowupID;

        /**
         *   套票信息
         * */
        public List<TicketGift> TicketGifts;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Resource resource = (Resource) o;

            // Only type and ID take part; e.g. two items with ResourceType '0' and ResouceId '12'
            // are equal even with different names or distances. Both fields must be non-null.
            if (!ResourceType.equals(resource.ResourceType)) return false;
            return ResouceId.equals(resource.ResouceId);

        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, so equal resources share a hash
            // code.
            int result = ResourceType.hashCode();
            result = 31 * result + ResouceId.hashCode();
            return result;
        }
    }

    public static class TicketGift implements Serializable {
        public String PlatformPromotionID;
        public String TicketGiftsName;
    }
}
