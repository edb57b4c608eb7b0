/*
 * Shows each hotel from the search results as a row with its name and id, colouring the first
 * case-insensitive match of keyword in either one. The activity sets data and keyword and then
 * calls notifyDataSetChanged. Because keyword is read only at bind time, rows already bound keep
 * their old highlight until the next refresh. getItem swaps a null entry for an empty
 * HotelNameEntity, so binding never sees null.
 */
package com.ctrip.pioneer.aphone.ui.member

import android.content.Context
import android.support.v4.util.Pair
import android.view.LayoutInflater
import android.view.ViewGroup
import com.android.common.utils.TextViewSpanUtils
import com.ctrip.pioneer.aphone.R
import com.ctrip.pioneer.common.app.AppRecyclerAdapter
import com.ctrip.pioneer.common.model.entity.HotelNameEntity

class MemberAddChooseHotelRecyclerAdapter(context: Context) : AppRecyclerAdapter<HotelNameEntity, MemberAddChooseHotelViewHolder>(context) {

    /**
     * Null or blank turns highlighting off.
     */
    var keyword: String? = null

    override fun getItem(position: Int): HotelNameEntity {
        return super.getItem(position) ?: HotelNameEntity()
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): MemberAddChooseHotelViewHolder {
        val rootView = LayoutInflater.from(context).inflate(
                R.layout.member_add_choose_hotel_item, parent, false)
        return MemberAddChooseHotelViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: MemberAddChooseHotelViewHolder?, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        val hotelName = item.hotelNameSpanned
        val hotelId = item.HotelID.toString()
        var spanned: Pair<Int, Int>
        // Copied to a local val so the null and blank checks can smart-cast it, which a var
        // property does not allow.
        val key = keyword
        // Highlight the matched keyword in the hotel name, otherwise show it plain
        if (key != null && !key.isBlank() && hotelName != null && !hotelName.isBlank() && hotelName.contains(key, ignoreCase = true)) {
            // Only the first match is coloured: the name "Grand Hotel" with key "hot" gives start
            // 6 and end 9, covering "Hot".
            val startIdx = hotelName.indexOf(key, 0, ignoreCase = true)
            val endIndex = if (startIdx < 0) -1 else startIdx + key.length
            spanned = Pair(startIdx, endIndex)
            TextViewSpanUtils.foregroundColorForColorResources(holder?.hotelNameTv, hotelName, spanned, R.color.colorPrimary)
        } else {
            holder?.hotelNameTv?.text = hotelName
        }
        // Same for the hotel id
        if (key != null && !key.isBlank() && !hotelId.isBlank() && hotelId.contains(key, ignoreCase = true)) {
            // Example: the id "10234" with key "23" gives start 2 and end 4.
            val startIdx = hotelId.indexOf(key, 0, ignoreCase = true)
            val endIndex = if (startIdx < 0) -1 else startIdx + key.length
            spanned = Pair(startIdx, endIndex)
            TextViewSpanUtils.foregroundColorForColorResources(holder?.hotelIdTv, hotelId, spanned, R.color.colorPrimary)
        } else {
            holder?.hotelIdTv?.text = hotelId
        }

    }

}
