/*
 * Integer codes for RxBus events.
 */
package com.ctrip.pioneer.aphone.manager;

public class PioneerRxBusConstantValue {
    public final static int RX_CODE = 20;

    public final static int RX_CODE_RANK_LIST = 21;
}
