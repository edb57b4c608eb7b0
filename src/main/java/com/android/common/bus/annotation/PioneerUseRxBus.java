/*
 * Marker that register requires on the subscriber's class; without it the object is ignored.
 */
package com.android.common.bus.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface PioneerUseRxBus {
}
