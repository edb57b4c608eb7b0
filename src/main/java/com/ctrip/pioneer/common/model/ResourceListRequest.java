/*
 * Paged resource search request with coordinates.
 */
package com.ctrip.pioneer.common.model;

/**
 * 资源列表检索模型
 * */
public class ResourceListRequest extends ApiRequest {

    /**
     * Values for SearchType.
     */
    public static final String SEARCH_TYPE_H = "H";
    public static final String SEARCH_TYPE_S = "S";
    public static final String SEARCH_TYPE_M = "M";

    public String SearchType;       // 搜索类型

    public String GDLAT;            //高德纬度
    public String GDLON;            //高德经度

    /**
     * Page index and size are sent as strings.
     */
    public String PageIndex;        // 分页
    public String PageSize;         // 每页大小
}
