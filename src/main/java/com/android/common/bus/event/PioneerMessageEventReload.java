/*
 * Reload event whose tag is a fixed prefix followed by the canonical name of the given class, or
 * of the object's class; a null argument gives the bare prefix.
 */
package com.android.common.bus.event;

import java.io.Serializable;

public class PioneerMessageEventReload extends PioneerMessageEvent implements Serializable {
    private static final long serialVersionUID = 7745666855823380247L;

    private PioneerMessageEventReload(String tag) {
        super(tag);
    }

    public PioneerMessageEventReload(Class<?> cls) {
        this(cls == null? "EbkEventMessageReloadService": "EbkEventMessageReloadService" + cls.getCanonicalName());
    }

    public PioneerMessageEventReload(Object obj) {
        this(obj == null? "EbkEventMessageReloadService": "EbkEventMessageReloadService" + obj.getClass().getCanonicalName());

    }
}
