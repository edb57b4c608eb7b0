/*
 * Keyword resource search request with the caller's coordinates.
 */
package com.ctrip.pioneer.common.model;

/**
 * 搜索资源
 * */
public class SearchResourceRequest extends ApiRequest {
    public String KeyWord;
    public String GDLAT;
    public String GDLON;
}
