/*
 * Each call returns a new random UUID in its standard text form.
 */
package ctrip.business.base.utils;

import java.util.UUID;

/**
 * 业务字符串工具。
 */
public class BusinessStringUtil {

    /**
     * 请求唯一标识：每次调用生成新的UUID。
     */
    public static String getRequestUUID() {
        return UUID.randomUUID().toString();
    }
}
