/*
 * Request for one resource's details, keyed by resource type and ID.
 */
package com.ctrip.pioneer.common.model;

/**
 * 资源详情请求
 * */
public class ResourceDetailRequest extends ApiRequest {

    public String IsManual;     // 是否人为点击
    public String ResourceType; // 资源类型
    public String ResourceId;   // 资源id
}
