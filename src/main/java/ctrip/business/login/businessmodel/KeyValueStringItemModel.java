/*
 * Carries one required pair of a string key and a string value, both annotated for serialization,
 * tags each instance with its own fixed service code, and offers a shallow clone.
 */
package ctrip.business.login.businessmodel;

import ctrip.business.CtripBusinessBean;
import ctrip.business.handle.annotation.SerializeField;
import ctrip.business.handle.annotation.SerializeType;

/**
 * Key/Value 字符串项
 */
public class KeyValueStringItemModel extends CtripBusinessBean implements
        Cloneable {

    /**
     * Key
     */
    @SerializeField(format = "", index = 0, length = 0, require = true, serverType = "String", type = SerializeType.Dynamic)
    public String key = "";
    /**
     * Value
     */
    @SerializeField(format = "", index = 1, length = 0, require = true, serverType = "String", type = SerializeType.Dynamic)
    public String value = "";

    public KeyValueStringItemModel() {
        realServiceCode = "95009701";
    }

    @Override
    public KeyValueStringItemModel clone() {
        // A failure in super.clone is printed and turns into a null return, so callers must check
        // the result before using it.
        KeyValueStringItemModel cloneObject = null;
        try {
            cloneObject = (KeyValueStringItemModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cloneObject;
    }

}
