/*
 * Holds the state the profile-editing screen needs. That state is the update request being filled
 * in, a one-time snapshot of the cached profile, verification-code inputs and the chosen province
 * and city.
 */
package com.ctrip.pioneer.aphone.ui.personal.info

import android.support.v4.util.Pair
import com.ctrip.alliance.model.CityInfo
import com.ctrip.alliance.model.ProvinceInfo
import com.ctrip.pioneer.common.app.model.view.ViewModelKt
import com.ctrip.pioneer.common.cache.UserPreference
import com.ctrip.pioneer.common.model.entity.MyInfoEntity
import com.ctrip.pioneer.common.model.request.UpdateParttimeAppSaleUserRequest

class PersonalInfoModifyViewModel : ViewModelKt() {
    /**
     * Public, so a caller can replace or clear it; the getter below then builds a new one.
     */
    var req: UpdateParttimeAppSaleUserRequest? = null

    // Creates the request on first access
    val request: UpdateParttimeAppSaleUserRequest?
        get() {
            if (req == null) {
                req = UpdateParttimeAppSaleUserRequest()
            }
            return req
        }

    /**
     * Read once when the view model is constructed, so later cache writes from
     * PersonalInfoActivity do not reach an existing instance.
     */
    val myInfoEntity: MyInfoEntity? = UserPreference.getMyInfo()
    var verifyCode: String? = null
    var verifyCodeAccount: String? = null

    /**
     * The province comes first and the city second; it stays null until one is chosen.
     */
    var cityInfo: Pair<ProvinceInfo, CityInfo>? = null
}
