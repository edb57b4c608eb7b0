/*
 * Marks a handler method: code selects messages, tagClass adds the subscriber class's offset to
 * it, and thread picks the delivery scheduler, main by default.
 */
package com.android.common.bus.annotation;

import android.support.annotation.NonNull;

import com.android.common.bus.event.PioneerEventThread;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PioneerSubscribe {
    @NonNull
    int code();

    boolean tagClass() default false;

    PioneerEventThread thread() default PioneerEventThread.MAIN_THREAD;
}
