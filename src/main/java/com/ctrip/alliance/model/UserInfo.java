/*
 * Holds only a followName, marked @Expose for Gson. Its getter passes the value through
 * StringUtils.changeNull.
 */
package com.ctrip.alliance.model;

import com.android.common.utils.StringUtils;
import com.google.gson.annotations.Expose;

public class UserInfo {

    @Expose
    private String followName;

    public String getFollowName() {
        return StringUtils.changeNull(followName);
    }

    public void setFollowName(String followName) {
        this.followName = followName;
    }
}
