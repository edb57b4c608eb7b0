/*
 * Mutable envelope that pairs a payload with the code that subscribers filter on.
 */
package com.android.common.bus.pojo;

public class PioneerRxBusMsg<Message> {
    public int code;
    public Message object;

    public PioneerRxBusMsg(int code, Message object) {
        this.code = code;
        this.object = object;
    }
}
