/*
 * Upgrade notice with a title, a description and a latest version string, each marked @Expose for
 * Gson. Setters store values as given, and getters pass them through StringUtils.changeNull, so
 * reading is where normalization happens.
 */
package com.ctrip.alliance.model;

import com.android.common.utils.StringUtils;
import com.google.gson.annotations.Expose;

/**
 * 版本更新信息
 */
public class VersionInfoBean {
    @Expose
    private String upgradeTitle; //更新标题名称
    @Expose
    private String upgradeDesc; //描述
    @Expose
    private String latestVersion; //对应的版本

    public void setUpgradeTitle(String upgradeTitle) {
        this.upgradeTitle = upgradeTitle;
    }

    public void setUpgradeDesc(String upgradeDesc) {
        this.upgradeDesc = upgradeDesc;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getUpgradeTitle() {
        return StringUtils.changeNull(upgradeTitle);
    }

    public String getUpgradeDesc() {
        return StringUtils.changeNull(upgradeDesc);
    }

    /**
     * The version is plain text; nothing here parses it or compares it with the running version.
     */
    public String getLatestVersion() {
        return StringUtils.changeNull(latestVersion);
    }
}
