/*
 * Answers role questions about the signed-in user and holds small helpers for saving city data and
 * formatting numbers. The role level comes from AppUserPreference and the part role type from
 * UserPreference. Level checks compare the stored level numerically against the ROLE_TYPE_LEVEL
 * constants. Part-role checks hold only when the level equals ROLE_TYPE_LEVEL_SALE. toFixed
 * formats with String.format and, unless forced, passes the text to subZeroAndDot to drop trailing
 * zeros.
 */
package com.ctrip.pioneer.utils

import com.android.common.utils.LogUtils
import com.android.common.utils.NumberUtils
import com.ctrip.alliance.model.CountryInfo
import com.ctrip.alliance.widget.CAAreaView
import com.ctrip.pioneer.common.PART_ROLE_TYPE
import com.ctrip.pioneer.common.PART_ROLE_TYPE_MANAGER
import com.ctrip.pioneer.common.PART_ROLE_TYPE_SALE
import com.ctrip.pioneer.common.ROLE_TYPE_LEVEL_AREA
import com.ctrip.pioneer.common.ROLE_TYPE_LEVEL_AREA_DIRECTOR
import com.ctrip.pioneer.common.ROLE_TYPE_LEVEL_CITY
import com.ctrip.pioneer.common.ROLE_TYPE_LEVEL_NATIONAL_DIRECTOR
import com.ctrip.pioneer.common.ROLE_TYPE_LEVEL_PROVINCE
import com.ctrip.pioneer.common.ROLE_TYPE_LEVEL_SALE
import com.ctrip.pioneer.common.ROLE_TYPE_LEVEL_SUPERVISOR
import com.ctrip.pioneer.common.app.AppApplication
import com.ctrip.pioneer.common.app.cache.AppUserPreference
import com.ctrip.pioneer.common.cache.UserPreference
import com.ctrip.pioneer.common.model.response.CityProvinceListResponse
import java.math.BigDecimal

fun isSaleUser() : Boolean{
    val partRoleType =  UserPreference.getPartRoleType()
    val roleType = AppUserPreference.getRoleType(AppApplication.mContext)
    // The part role type only counts at the sale level; any other level yields false whatever part
    // role is stored.
    return if (roleType == ROLE_TYPE_LEVEL_SALE){
        partRoleType == PART_ROLE_TYPE_SALE
    }else{
        false
    }
}

fun isManagement() : Boolean{

    // Relies on role levels being ordered numerically, so every level above sale counts as
    // management.
    return  AppUserPreference.getRoleType(AppApplication.mContext) > ROLE_TYPE_LEVEL_SALE

}

fun isSupervisor() : Boolean{

    return  ROLE_TYPE_LEVEL_SUPERVISOR == AppUserPreference.getRoleType(AppApplication.mContext)

}

fun isCityManager() : Boolean{

    return  ROLE_TYPE_LEVEL_CITY == AppUserPreference.getRoleType(AppApplication.mContext)

}

fun isProvinceManager() : Boolean{

    return  ROLE_TYPE_LEVEL_PROVINCE == AppUserPreference.getRoleType(AppApplication.mContext)

}

fun isAreaManager() : Boolean{

    return  ROLE_TYPE_LEVEL_AREA == AppUserPreference.getRoleType(AppApplication.mContext)

}

fun isAreaDirector() : Boolean{

    return  ROLE_TYPE_LEVEL_AREA_DIRECTOR == AppUserPreference.getRoleType(AppApplication.mContext)

}

fun isNationalDirector() : Boolean{

    return  ROLE_TYPE_LEVEL_NATIONAL_DIRECTOR == AppUserPreference.getRoleType(AppApplication.mContext)

}

fun isSupervisorUnder() : Boolean{

    // Strictly below supervisor, so a supervisor gets false here but true from
    // isSupervisorAndUnder.
    return  AppUserPreference.getRoleType(AppApplication.mContext) < ROLE_TYPE_LEVEL_SUPERVISOR

}

fun isSupervisorAndUnder() : Boolean {

    return  AppUserPreference.getRoleType(AppApplication.mContext) <= ROLE_TYPE_LEVEL_SUPERVISOR

}


/**
 * 国家总监 以上返回true，其他返回false,省经理除外
 */
fun isNationalDirectorAndOnTop() : Boolean{

    // A province manager gets false even when its level is at or above the national director
    // level.
    return  !isProvinceManager() && AppUserPreference.getRoleType(AppApplication.mContext) >= ROLE_TYPE_LEVEL_NATIONAL_DIRECTOR
}
fun isPartUser()  : Boolean{
    val partRoleType =  UserPreference.getPartRoleType()
    val roleType = AppUserPreference.getRoleType(AppApplication.mContext)
    // Either the plain part role or the part manager role qualifies, so this is true whenever
    // isPartSaleUser or isPartManager is.
    return if (roleType == ROLE_TYPE_LEVEL_SALE){
        partRoleType == PART_ROLE_TYPE || partRoleType == PART_ROLE_TYPE_MANAGER
    }else{
        false
    }
}
fun isPartManager() : Boolean{

    return UserPreference.getPartRoleType() == PART_ROLE_TYPE_MANAGER && AppUserPreference.getRoleType(AppApplication.mContext) == ROLE_TYPE_LEVEL_SALE
}

fun isPartSaleUser() : Boolean{

    return UserPreference.getPartRoleType() == PART_ROLE_TYPE && AppUserPreference.getRoleType(AppApplication.mContext) == ROLE_TYPE_LEVEL_SALE
}
/**
 * 是否有下级
 */
fun hasSubordinate() : Boolean {
    return  true
}
/**
 * 保存城市数据文件
 */
fun  saveCityDataFile(rsp : CityProvinceListResponse?) {
    // A null response, or a null or empty province list, writes nothing.
    if (rsp != null && !rsp.ProvinceInfos.isNullOrEmpty()) {
        var cityProvince = CountryInfo()
        cityProvince.ProvinceInfos = rsp.ProvinceInfos
        CAAreaView.saveCityDataToFile(AppApplication.mContext, cityProvince)

    }
}

fun formatAmount(amount : BigDecimal?) : String {
    try {
        // A null amount is formatted as zero; if formatting throws, the error is logged and an
        // empty string is returned.
        var amount = amount?:BigDecimal("0")
        return  NumberUtils.formatMoney(amount.toDouble())
    }catch (e : Exception) {
        LogUtils.e(e.message, e)
    }
    return ""
}

/**
 * 数字保留固定位小数
 * @param precision 精度，保留小数位数
 * @param force 是否强制保留固定位小数
 * @return 返回string类型的数值，如 0.00/0.0001
 */
fun Number.toFixed(precision : Int = 2 , force : Boolean = false) : String{
    return if (!force) {//非强制 小数可变，(保留4位，0.1230->0.123)，整数略过
        // Ints are returned as plain digits without formatting, so 5.toFixed(4) gives "5".
        if (this is Int){
             this.toString()
        }else{
            // Every non-Int goes through toDouble, so Double and Long values keep their digits.
            // With precision 4, 0.123 gives "0.1230" and then "0.123".
            subZeroAndDot(String.format("%.${if (precision < 0) 0 else precision}f",this.toDouble()))
        }
    }else{// 强制保留precision位小数
        // Negative precision is clamped to zero, and Ints are formatted here too, so 5.toFixed(2,
        // true) gives "5.00".
        String.format("%.${if (precision < 0) 0 else precision}f",this.toDouble())
    }
}

/**
 * 去掉多余的0
 * 如：0.1000-->0.1,0.1030->0.103
 */
fun subZeroAndDot(s : String) : String {
    var s =s

    // Only text with a dot after its first character is trimmed, so integer text such as "100"
    // keeps its zeros.
    if(s.indexOf(".") > 0) {
        // The lazy quantifier is anchored at the end, so the whole trailing run goes: "2.500"
        // becomes "2.5", and "2.000" becomes "2." before the next step turns it into "2".
        s = s.replace("0+?$".toRegex(), "");//去掉多余的0
        s = s.replace("[.]$".toRegex(), "");//如最后一位是.则去掉
    }
    return s
}
