/*
 * Binds SaleUserInfo entries into expandable member rows and lets each row enable or disable its
 * member through a remote call. Each row has an index part that is always shown and a detail part
 * whose visibility follows the item's isShowDetails flag. Tapping the index flips that flag on the
 * data item itself and rebinds the whole list. Enable and disable send the same request type,
 * differing only in the boolean. After a successful call the item is updated locally, the list is
 * redrawn, and the optional owning fragment reloads with its current search string.
 */
package com.ctrip.pioneer.aphone.ui.member

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.android.common.utils.ActivityStackManagerUtils
import com.android.common.utils.ViewUtils
import com.ctrip.pioneer.aphone.R
import com.ctrip.pioneer.common.app.AppRecyclerAdapter
import com.ctrip.pioneer.common.app.sender.ApiCallbackSimple
import com.ctrip.pioneer.common.app.sender.ApiException
import com.ctrip.pioneer.common.app.sender.sendDisableOrEnableParttimeAppSaleUserService
import com.ctrip.pioneer.common.model.ApiResponseRet
import com.ctrip.pioneer.common.model.entity.SaleUserInfo
import com.ctrip.pioneer.common.model.request.DisableOrEnableParttimeAppSaleUserRequest

class MemberManageRecyclerAdapter(context: Context, private val fragment: MemberManageFragment? = null) : AppRecyclerAdapter<SaleUserInfo, MemberManageViewHolder>(context) {

    override fun getItem(position: Int): SaleUserInfo {
        // A null from the base adapter is replaced by a fresh SaleUserInfo, so binding never
        // handles a null item, but that object is not in the list and flag changes on it are not
        // kept.
        return super.getItem(position) ?: SaleUserInfo()
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): MemberManageViewHolder {
        return MemberManageViewHolder(LayoutInflater.from(context).inflate(R.layout.member_manage_item, parent, false)).apply {
            // Details start hidden, and onBindViewHolder then sets the real visibility from
            // isShowDetails.
            memberDetailLayout?.visibility = View.GONE
        }
    }
    override fun onBindViewHolder(holder: MemberManageViewHolder?, position: Int) {
        super.onBindViewHolder(holder, position)

        val item: SaleUserInfo = getItem(position)

        // Exactly one action button shows: an item with isValid false gets the enable button, and
        // a valid one gets the disable button.
        ViewUtils.setVisibility(holder?.memberIndexEnableTv, !item.isValid)
        ViewUtils.setVisibility(holder?.memberIndexDisableTv, item.isValid)
        ViewUtils.setVisibility(holder?.memberDetailLayout, item.isShowDetails)

        holder?.memberIndexNameTv?.setText(item.displayName)
        holder?.memberIndexMobileNumTv?.setText(item.MobilePhone)
        holder?.memberDetailAIDTv?.setText(item.AID)
        holder?.memberDetailSIDTv?.setText(item.SID)
        holder?.memberDetailNameTv?.setText(item.SaleName)
        holder?.memberDetailMobileNumTv?.setText(item.MobilePhone)
        holder?.memberDetailSaleNoTv?.setText(item.SaleNo)
        holder?.memberDetailHotelNameTv?.setText(item.HotelName)
        holder?.memberDetailHotelIDTv?.setText(item.HotelID.toString())
        holder?.memberDetailRoleTv?.setText(item.RoleName)
        holder?.memberDetailAssignTv?.let {
            // The assignment line appears only when ContractTypeName is non-empty, and a null
            // ContractType2Name becomes empty, so names "A" and null give "A " with a trailing
            // space.
            if (item.ContractTypeName != null && item.ContractTypeName != "") {
                it.text = "" + item.ContractTypeName + " " + (item.ContractType2Name ?: "")
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }

        if (item.isShowDetails) {
            holder?.memberIndexArrowImg?.setImageResource(R.mipmap.arrow_gray_up)
        } else {
            holder?.memberIndexArrowImg?.setImageResource(R.mipmap.arrow_gray_down)
        }

        // Listeners are replaced on every bind and capture this position's item, and because the
        // flag lives on the item, the expanded state survives view recycling.
        holder?.memberIndexLayout?.setOnClickListener {
            item.isShowDetails = !item.isShowDetails
            notifyDataSetChanged()
        }
        holder?.memberIndexEnableTv?.setOnClickListener {
            // The current activity from the stack manager hosts the request, and the id is widened
            // to Long for it.
            sendDisableOrEnableParttimeAppSaleUserService(ActivityStackManagerUtils.getInstance().currentActivity, DisableOrEnableParttimeAppSaleUserRequest(item.SaleUserInfoID.toLong(), true), object : ApiCallbackSimple<ApiResponseRet>(){
                override fun success(tag: String?, rsp: ApiResponseRet?) {
                    item.setEnable(true)
                    notifyDataSetChanged()
                    // The local update shows the new state at once, and the reload is skipped when
                    // the adapter was built without a fragment.
                    fragment?.loadGetPartTimeAppSaleUserService(context, fragment.searchString)
                }

                override fun failure(tag: String?, e: ApiException?): Boolean {
                    return false
                }

            })
        }
        holder?.memberIndexDisableTv?.setOnClickListener {
            sendDisableOrEnableParttimeAppSaleUserService(ActivityStackManagerUtils.getInstance().currentActivity, DisableOrEnableParttimeAppSaleUserRequest(item.SaleUserInfoID.toLong(), false), object : ApiCallbackSimple<ApiResponseRet>(){
                override fun success(tag: String?, rsp: ApiResponseRet?) {
                    item.setEnable(false)
                    notifyDataSetChanged()
                    fragment?.loadGetPartTimeAppSaleUserService(context, fragment.searchString)
                }

                override fun failure(tag: String?, e: ApiException?): Boolean {
                    return false
                }

            })
        }
    }

}
