package com.android.common.lang;

/**
 * Linear look-ups in arrays. Every method returns -1 when the value is absent or the array is
 * null.
 */
public class ArrayUtils {

    public static int indexOf(int[] array, int value) {
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                if (array[i] == value) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Compares with equals; a null value matches the first null element.
     */
    public static int indexOf(String[] array, String value) {
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                if (value == null ? array[i] == null : value.equals(array[i])) {
                    return i;
                }
            }
        }
        return -1;
    }
}
