/*
 * Serializable holder for a single bank name.
 */
package com.ctrip.pioneer.common.model;

import java.io.Serializable;

/**
 * BankInfo
 */
public class BankInfo implements Serializable {

    private static final long serialVersionUID = -8037024039794320327L;

    public String name;

}
