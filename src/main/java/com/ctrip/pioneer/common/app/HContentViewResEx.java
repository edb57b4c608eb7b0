/*
 * Class-level pair of layout ids, one for groups and one for children, kept at runtime; each
 * defaults to -1.
 */
package com.ctrip.pioneer.common.app;

import android.support.annotation.LayoutRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface HContentViewResEx {
    @LayoutRes
    int groupResId() default -1;

    @LayoutRes
    int childResId() default -1;
}
