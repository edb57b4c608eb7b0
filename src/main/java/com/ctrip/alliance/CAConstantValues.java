/*
 * Shared constants: the intent-extra key for result mode, short string codes for date filters, and
 * integer or short codes for rank, work, search, sign status, login and channel values. The nested
 * IntDef annotations restrict annotated parameters and fields to the listed codes. Because their
 * retention is SOURCE, the check happens only in lint and the IDE; nothing remains at runtime.
 */
package com.ctrip.alliance;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CAConstantValues {

    /**
     * Written by the CAActivityFactory launchers and read by CABaseActivity.needSetResultCodeToOk,
     * so both sides must use this same key.
     */
    public static final String EXTRA_IS_RESULT = "Is_Result";
    public static final String FILT_LAST_MONTH = "LM";
    public static final String FILT_THIS_MONTH = "TM";
    public static final String FILT_TYPE_YEAR = "Y";
    public static final String FILT_TYPE_MONTH = "M";
    public static final String FILT_TYPE_DAY = "D";
    public static final String FILT_TYPE_BEFORE_YESTERDAY = "BY";
    /**
     * RankType values; their order and numbering must match whatever the rank screens and requests
     * expect.
     */
    public static final int RANK_TYPE_TODAY = 0;
    public static final int RANK_TYPE_MONTH = 1;
    public static final int RANK_TYPE_MONTH_GMV = 2;
    public static final int SEARCHTYPE_SEARCHFOLLOWLIST_MYFOLLOW = 0;
    public static final int SEARCHTYPE_SEARCHFOLLOWLIST_CUSTOMERHISTORY = 1;


    public static final int SEARCH_TYPE_PUBLIC = 0;
    public static final int SEARCH_TYPE_MY_CUSTOMER = 1;

    /**
     * Declared as short yet listed in an IntDef, which accepts them because the values widen to
     * int.
     */
    public static final short WORK_TYPE_ALL = 0;
    public static final short WORK_TYPE_FULL_TIME = 1;
    public static final short WORK_TYPE_PART_TIME = 2;

    /**
     * Sign status codes: 1 means signed in and 2 means signed out.
     */
    public static final int STATUS_SIGN_IN = 1;
    public static final int STATUS_SIGN_OUT = 2;

    public static final int LOGIN_STATUS_LOGOUT = -1;

    /**
     * ChannelType values, also declared as short.
     */
    public static final short CHANNEL_ALL = 0;
    public static final short CHANNEL_APP = 1;
    public static final short CHANNEL_XIAO_APP = 2;

    /**
     * SOURCE retention means these annotations leave no trace in the compiled classes; they only
     * drive static checks.
     */
    @IntDef({CHANNEL_ALL, CHANNEL_APP, CHANNEL_XIAO_APP})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChannelType {
    }

    @IntDef({RANK_TYPE_TODAY, RANK_TYPE_MONTH, RANK_TYPE_MONTH_GMV})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RankType {
    }

    @IntDef({WORK_TYPE_ALL, WORK_TYPE_FULL_TIME, WORK_TYPE_PART_TIME})
    @Retention(RetentionPolicy.SOURCE)
    public @interface WorkType {
    }

    @IntDef({SEARCHTYPE_SEARCHFOLLOWLIST_MYFOLLOW, SEARCHTYPE_SEARCHFOLLOWLIST_CUSTOMERHISTORY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SearchFollowlistType {
    }

    @IntDef({SEARCH_TYPE_PUBLIC, SEARCH_TYPE_MY_CUSTOMER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SearchCustomerListType {
    }
}
