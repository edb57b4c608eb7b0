package com.ctrip.pioneer.common.app.model.view;

import com.ctrip.pioneer.common.app.model.ObjectCloneable;

import java.util.UUID;

/**
 * Base of every screen's view model. Each instance gets its own key, under which AppController
 * caches it while a PageExchangeModel carries only the key across a Bundle.
 */
public class ViewModel extends ObjectCloneable {

    private final String key = getClass().getName() + "#" + UUID.randomUUID();

    public String getKey() {
        return key;
    }
}
