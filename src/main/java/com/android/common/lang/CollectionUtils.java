package com.android.common.lang;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CollectionUtils {

    /**
     * Removes the null elements from the list itself and returns it, so callers may ignore the
     * result. A null list gives a new empty list; a list that cannot be changed (e.g.
     * Arrays.asList) gives a new list without the nulls.
     */
    public static <T> List<T> cleanNull4List(List<T> list) {
        if (list == null) {
            return new ArrayList<>();
        }
        try {
            list.removeAll(Collections.singleton(null));
            return list;
        } catch (UnsupportedOperationException e) {
            List<T> result = new ArrayList<>(list.size());
            for (T t : list) {
                if (t != null) {
                    result.add(t);
                }
            }
            return result;
        }
    }
}
