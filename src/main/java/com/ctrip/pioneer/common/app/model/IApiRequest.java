/*
 * Marker type for request models that ApiSender serialises into JSON bodies.
 */
package com.ctrip.pioneer.common.app.model;

import java.io.Serializable;

public interface IApiRequest extends Serializable {
}
