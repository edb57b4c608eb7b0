/*
 * Class-level layout id read by BaseFragment.onCreateView at runtime; the default -1 means no
 * layout is inflated.
 */
package com.ctrip.pioneer.common.app;

import android.support.annotation.LayoutRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface HContentViewRes {
    @LayoutRes
    int value() default -1;
}
