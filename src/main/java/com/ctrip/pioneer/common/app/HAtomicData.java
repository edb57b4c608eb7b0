/*
 * Class-level annotation kept at runtime, carrying one boolean flag that defaults to true.
 */
package com.ctrip.pioneer.common.app;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface HAtomicData {
    boolean value() default true;
}
