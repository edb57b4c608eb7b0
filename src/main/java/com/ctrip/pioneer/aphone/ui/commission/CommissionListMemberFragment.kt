/*
 * Shows commission figures grouped by member in an expandable list with a fixed header row.
 * onViewCreated adds the header, attaches the adapter and sends one request. A successful response
 * replaces the adapter's data, unless the fragment was destroyed while the request was pending.
 * The loading views are turned on before the request and turned off in onCompleted.
 */
package com.ctrip.pioneer.aphone.ui.commission

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ExpandableListView

import com.ctrip.pioneer.aphone.R
import com.ctrip.pioneer.common.app.BaseFragmentKtFinal
import com.ctrip.pioneer.common.app.HContentViewRes
import com.ctrip.pioneer.common.app.sender.ApiCallbackSimple
import com.ctrip.pioneer.common.app.sender.ApiException
import com.ctrip.pioneer.common.app.sender.sendGetMyListCommissionByMemberService
import com.ctrip.pioneer.common.model.entity.MyListByMemberCommissionDetailEntity
import com.ctrip.pioneer.common.model.response.ApiCountListResponse

@HContentViewRes(R.layout.fragment_my_list_commission_member)
class CommissionListMemberFragment : BaseFragmentKtFinal() {

  private var adapter: TradeAmountListMemberAdapter? = null

  override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The header is added before setAdapter is called, which older ListView versions require for
    // header views.
    val header = LayoutInflater.from(activity).inflate(R.layout.my_list_commission_item_member_header, null)
    this.view.findViewById<ExpandableListView>(R.id.myListCommissionMember_ExpandableList)?.addHeaderView(header)

    adapter = TradeAmountListMemberAdapter(activity)
    this.view.findViewById<ExpandableListView>(R.id.myListCommissionMember_ExpandableList)?.setAdapter(adapter)

    loadData()
  }

  /**
   * Returns true when there is no adapter yet or the adapter has no items, and false only for an
   * adapter that holds data.
   */
  fun isEmpty(): Boolean {
    adapter?.let { if (!it.isEmpty) return false }
    return true
  }

  fun loadData() {
    // No request is sent and no loading view is shown once the fragment is destroyed.
    if (!isDestroy) {
      showLoadingViews(true)
      sendGetMyListCommissionByMemberService(context, object : ApiCallbackSimple<ApiCountListResponse<MyListByMemberCommissionDetailEntity>>() {
        override fun success(tag: String?, rsp: ApiCountListResponse<MyListByMemberCommissionDetailEntity>?) {
          // The response can arrive after the fragment is gone, so the destroyed state is checked
          // again before the adapter is touched.
          if (!isDestroy) {
            adapter?.setData(rsp?.countList)
            adapter?.notifyDataSetChanged()
          }
        }

        override fun onCompleted(tag: String?) {
          super.onCompleted(tag)
          // Hides the loading views that loadData turned on before sending the request.
          showLoadingViews(false)
        }

        // Returns false and does nothing else with the error.
        override fun failure(tag: String?, e: ApiException?): Boolean {
          return false
        }
      })
    }
  }

}
