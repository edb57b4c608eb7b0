/*
 * Holds the add-member form state: the request, the chosen hotel, the part role choice and the
 * contract type choices. Part role labels and values are read from resources through
 * MyApplication.mContext when the model is built, and one index, partRoleTypeIdx, picks from both.
 * The getters turn these choices into values and give null when no valid choice is made.
 */
package com.ctrip.pioneer.aphone.ui.member

import android.util.SparseArray
import com.ctrip.pioneer.aphone.MyApplication
import com.ctrip.pioneer.aphone.R
import com.ctrip.pioneer.common.app.model.view.ViewModelKt
import com.ctrip.pioneer.common.model.entity.ContractType2Item
import com.ctrip.pioneer.common.model.entity.ContractTypeItem
import com.ctrip.pioneer.common.model.entity.HotelNameEntity
import com.ctrip.pioneer.common.model.request.AddParttimeAppSaleUserRequest

class MemberAddViewModel : ViewModelKt() {

    var req: AddParttimeAppSaleUserRequest? = null
    /**
     * Creates req on first read and reuses it after that; setting req to null makes the next read
     * build a new one.
     */
    val request: AddParttimeAppSaleUserRequest? get() {
        if (req == null) {
            req = AddParttimeAppSaleUserRequest()
        }
        return req
    }

    var hotel: HotelNameEntity? = null
    /**
     * -1 means no role is chosen, and any index outside an array makes the getter for that array
     * return null.
     */
    var partRoleTypeIdx: Int = -1
    val partRoleTypeList: Array<String>? = MyApplication.mContext.resources.getStringArray(R.array.partRoleType_Arr)
    private val partRoleTypeValues: IntArray? = MyApplication.mContext.resources.getIntArray(R.array.partRoleType_Value)
    val contractType1List = ArrayList<ContractTypeItem>()
    var contractTypeValue: Int? = null
    var contractType2Idx: Int = 0
    var contractType2List: ArrayList<ContractType2Item>? = null
        private set
    var contractType2Value: Int? = null
    var verifyCode: String? = null

    var contractMap: SparseArray<List<ContractType2Item>> = SparseArray()

    val contract1TypeValue: Int? get() {
        if (contractTypeValue == null) return null
        // Maps -1 to 1 and passes other values through: -1 gives 1, 3 gives 3, and null stays
        // null.
        return if (contractTypeValue == -1) 1 else contractTypeValue
    }

    val contract2TypeValue: Int? get() {
        if (contractType2Value == null) return null
        return contractType2Value
    }

    val partRoleType: String? get() {
        if (partRoleTypeList == null || (partRoleTypeIdx < 0 || partRoleTypeIdx >= partRoleTypeList.size)) return null
        return partRoleTypeList[partRoleTypeIdx]
    }

    val partRoleTypeValue: Int? get() {
        if (partRoleTypeValues == null || (partRoleTypeIdx < 0 || partRoleTypeIdx >= partRoleTypeValues.size)) return null
        return partRoleTypeValues[partRoleTypeIdx]
    }

}
