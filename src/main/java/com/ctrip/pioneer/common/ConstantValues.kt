/*
 * Holds shared integer and string constants for user status, role levels, part roles, module
 * codes, account types, verification code settings and extra keys.
 */
package com.ctrip.pioneer.common

const val PART_TIME_SALE_USER_STATUS_INVALID = 0
const val PART_TIME_SALE_USER_STATUS_VALID = 1

const val ROLE_TYPE_LEVEL_SALE = 0
const val ROLE_TYPE_LEVEL_SUPERVISOR = 1
const val ROLE_TYPE_LEVEL_CITY = 2
const val ROLE_TYPE_LEVEL_AREA = 3
const val ROLE_TYPE_LEVEL_AREA_DIRECTOR = 4
const val ROLE_TYPE_LEVEL_NATIONAL_DIRECTOR = 5
/**
 * Province level is 25, outside the 0 to 5 run above, so role levels cannot be treated as a
 * contiguous range.
 */
const val ROLE_TYPE_LEVEL_PROVINCE = 25

const val PART_ROLE_TYPE = 0
const val PART_ROLE_TYPE_MANAGER = 10
const val PART_ROLE_TYPE_SALE = 20

// 模块编码
const val MODULE_CODE_RANK = "001"
/**
 * Module codes are strings, so leading zeros are part of the value; MyRecordActivity matches
 * entities against them with string equality.
 */
const val MODULE_CODE_RECORD = "002"
const val MODULE_CODE_FOLLOW = "003"
const val MODULE_CODE_PERSONAL_INFO = "004"
const val MODULE_CODE_LEARN = "005"
const val MODULE_CODE_COMMISSION_SETTLEMENT = "006"
const val MODULE_CODE_COMMISSION_POLICY = "007"
const val MODULE_CODE_MEMBER_MANAGE = "008"
const val MODULE_CODE_GUEST = "009"
const val MODULE_CODE_GUEST_VISIT = "010"
const val MODULE_CODE_PUBLIC_CUSTOMER = "011"
const val MODULE_CODE_TRADE_AMOUNT = "012"
const val MODULE_CODE_BONUS_PANEL = "014"



const val ACCOUNT_TYPE_HOTEL = 0
const val ACCOUNT_TYPE_TICKET = 1
const val ACCOUNT_TYPE_HOMESTAY = 2
const val ACCOUNT_TYPE_ALLIANCE = 3
const val ACCOUNT_TYPE_CHANNEL = 4



const val VERIFY_CODE_APP_ID = 102
const val VERIFY_CODE_DELAY = 60_000L

const val EXTRA_DATA = "ExtraKt_Data"
const val EXTRA_KEY = "ExtraKt_Key"
const val EXTRA_DATA_SID = "ExtraKt_Data_Sid"
