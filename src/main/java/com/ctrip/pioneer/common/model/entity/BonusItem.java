/*
 * Serializable bonus entry pairing a Mon string with a Bonus string.
 */
package com.ctrip.pioneer.common.model.entity;

import java.io.Serializable;

public class BonusItem implements Serializable {


    private static final long serialVersionUID = 6486016199162352111L;
    public String Mon;
    public String Bonus;
}
