package com.android.common.utils;

/**
 * Builds a hash code from several values in order, like Objects.hash: each value is mixed in as
 * 31 * hash + valueHash. getInstance() starts a new builder each time.
 */
public class HashCodeHelper {
    private static final int MULTIPLIER = 31;
    private int hashCode = 17;

    public static HashCodeHelper getInstance() {
        return new HashCodeHelper();
    }

    /**
     * Null counts as 0.
     */
    public HashCodeHelper appendObj(Object value) {
        hashCode = MULTIPLIER * hashCode + (value == null ? 0 : value.hashCode());
        return this;
    }

    public HashCodeHelper appendLong(long value) {
        hashCode = MULTIPLIER * hashCode + (int) (value ^ (value >>> 32));
        return this;
    }

    public int getHashCode() {
        return hashCode;
    }

    /**
     * The built value, so callers may end the chain with hashCode() or getHashCode().
     */
    @Override
    public int hashCode() {
        return hashCode;
    }
}
