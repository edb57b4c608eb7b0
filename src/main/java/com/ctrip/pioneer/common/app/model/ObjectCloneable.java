/*
 * Gives subclasses a shallow, field-by-field clone through Object.clone and copies lists element
 * by element.
 */
package com.ctrip.pioneer.common.app.model;

import java.util.ArrayList;
import java.util.List;

public class ObjectCloneable implements Cloneable {
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public static <T extends ObjectCloneable> ArrayList<T> cloneList(List<T> list) {
        if (list == null) return new ArrayList<T>();
        ArrayList<T> cloneList = new ArrayList<>();
        for (T t : list) {
            // An element whose clone throws, including a null element, is dropped without notice,
            // so the result can be shorter than the input; a null list gives an empty list.
            try {
                cloneList.add((T) t.clone());
            } catch (Exception e) {

            }
        }
        return cloneList;
    }

}
