/*
 * Serializable company type pairing an int type code with a company name.
 */
package com.ctrip.pioneer.common.model.entity;

import java.io.Serializable;

public class CompanyTypeEntity implements Serializable {

    private static final long serialVersionUID = 7989079550015221575L;
    public int CompanyType;
    public String CompanyName;
}
