package com.ctrip.pioneer.common.app;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * When true, BaseFragment inflates its layout against the container passed to onCreateView, taking
 * its layout params; the fragment manager then adds the view to it.
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface HContentViewAttachToRoot {
    boolean value() default false;
}
