/*
 * Declares no fields or methods; it carries no data of its own.
 */
package com.ctrip.pioneer.common.model.entity;

public class FilterLevel2ListEntity {
}
