/*
 * Type whose instances expose a list of child items.
 */
package com.ctrip.pioneer.common.app;

import java.util.List;

public interface ExGroup<Child> {
    List<Child> getChildren();
}
