/*
 * Holds one user switch setting as an integer type code and a string value, both annotated for
 * serialization, and stamps each new instance with a fixed service code in the constructor.
 */
package ctrip.business.login.businessmodel;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;

/**
 * 用户开关设置实体
 */
public class BasicItemSettingModel extends CtripBusinessBean implements
        Cloneable {

    /**
     * 开关类型
     */
    @SerializeField(format = "", index = 0, length = 0, require = false, serverType = "", type = SerializeType.Int4)
    public int itemType = 0;
    /**
     * 开关值
     */
    @SerializeField(format = "", index = 1, length = 0, require = false, serverType = "", type = SerializeType.Dynamic)
    public String itemValue = "";

    public BasicItemSettingModel() {
        realServiceCode = "10200501";
    }

    @Override
    public BasicItemSettingModel clone() {
        BasicItemSettingModel cloneObject = null;
        try {
            cloneObject = (BasicItemSettingModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cloneObject;
    }

}
