/*
 * Serializable channel group record: a long id, a group name, GroupSupName, and a group type held
 * as text.
 */
package com.ctrip.pioneer.common.model.entity;

import java.io.Serializable;

public class ChannelGroupEntity implements Serializable {

    private static final long serialVersionUID = 3907694008775823532L;
    public long ChannelGroupID;
    public String GroupSupName;
    public String ChannelGroupName;
    public String GroupType;
}
