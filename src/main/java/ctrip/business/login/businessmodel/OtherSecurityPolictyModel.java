/*
 * Describes a temporary password policy: whether the password is temporary, how many more
 * temporary-password requests remain and the remaining unlock time. Each field is optional, with
 * false and zero as defaults, and the class offers a shallow clone.
 */
package ctrip.business.login.businessmodel;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;

/**
 * 申请临时密码策略实体
 */
public class OtherSecurityPolictyModel extends CtripBusinessBean implements
        Cloneable {
    /**
     * 是否临时密码
     */
    @SerializeField(format = "", index = 0, length = 0, require = false, serverType = "", type = SerializeType.Boolean)
    public boolean isTemporary = false;
    /**
     * 剩余申请临时密码次数
     */
    @SerializeField(format = "", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Int4)
    public int remainingCount = 0;
    /**
     * 剩余解锁时间
     */
    @SerializeField(format = "", index = 2, length = 0, require = false, serverType = "", type = SerializeType.Int4)
    public int remainingTime = 0;

    public OtherSecurityPolictyModel() {
        realServiceCode = "95003001";
    }

    @Override
    public OtherSecurityPolictyModel clone() {
        // All three fields are primitives, so the copy from super.clone shares nothing mutable
        // with this object; on failure null is returned.
        OtherSecurityPolictyModel cloneObject = null;
        try {
            cloneObject = (OtherSecurityPolictyModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cloneObject;
    }

}
