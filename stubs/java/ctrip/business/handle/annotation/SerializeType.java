/*
 * Stand-in for the mobile framework's wire types of bean fields (see SerializeField).
 */
package ctrip.business.handle.annotation;

public enum SerializeType {
    Boolean, Dynamic, Int4
}
