/*
 * Serializable event that carries one string tag, fixed at construction.
 */
package com.android.common.bus.event;

import java.io.Serializable;

public class PioneerMessageEvent implements Serializable {
    private static final long serialVersionUID = 8603121143566008447L;
    public final String tag;

    public PioneerMessageEvent(String tag) {
        this.tag = tag;
    }
}
