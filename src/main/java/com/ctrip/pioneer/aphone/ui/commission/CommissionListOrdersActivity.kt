/*
 * Lists the commission orders for one sid in a recycler view with a fixed header row. onCreate
 * sets up the list with a divider, a linear layout, an empty hint, and pull-refresh and load-more
 * turned off. It then adds the header, attaches the adapter and sends a single request, using the
 * sid taken from the launching intent's extras. The response list replaces the adapter's data
 * unless the activity is already finishing.
 */
package com.ctrip.pioneer.aphone.ui.commission

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.ViewGroup

import com.ctrip.pioneer.aphone.R
import com.ctrip.pioneer.common.EXTRA_DATA_SID
import com.ctrip.pioneer.common.app.BaseActivityKtFinal
import com.ctrip.pioneer.common.app.sender.ApiCallbackSimple
import com.ctrip.pioneer.common.app.sender.ApiException
import com.ctrip.pioneer.common.app.sender.sendGetMyListCommissionOrdersService
import com.ctrip.pioneer.common.model.entity.MyListCommissionOrdersDetailEntity
import com.ctrip.pioneer.common.model.response.ApiCountListResponse

import kotlinx.android.synthetic.main.activity_commission_orders.*

class CommissionListOrdersActivity : BaseActivityKtFinal() {

  private var adapter: CommissionListOrdersRecyclerAdapter? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_commission_orders)

    // The decoration is an inner class of the list instance, built from the divider_line drawable.
    val decoration = commissionOrders_RecyclerView.DividerItemDecoration(ContextCompat.getDrawable(applicationContext, R.drawable.divider_line))

    commissionOrders_RecyclerView?.layoutManager = LinearLayoutManager(activity)
    commissionOrders_RecyclerView?.addItemDecoration(decoration)

    commissionOrders_RecyclerView?.setShowEmptyHint(true)
    // With refresh and paging off, the list is filled only by the request sent at the end of
    // onCreate.
    commissionOrders_RecyclerView?.setPullRefreshEnabled(false)
    commissionOrders_RecyclerView?.setLoadingMoreEnabled(false)

    // Inflating with a null parent drops the root's layout params, so full width and wrap-content
    // height are set on the header explicitly.
    val header = activity.let {
      LayoutInflater.from(it).inflate(R.layout.my_list_commission_item_order_header, null)?.apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
      }
    }
    commissionOrders_RecyclerView?.addHeaderView(header)

    adapter = CommissionListOrdersRecyclerAdapter(this)
    commissionOrders_RecyclerView?.adapter = adapter

    sendGetCommissionOrdersService()
  }

  private fun sendGetCommissionOrdersService() {
    // If there are no extras or no sid extra, null is sent as the sid. The default from
    // openCommissionListOrdersActivity sends an empty string instead.
    sendGetMyListCommissionOrdersService(activity, extras?.getString(EXTRA_DATA_SID), object : ApiCallbackSimple<ApiCountListResponse<MyListCommissionOrdersDetailEntity>>() {
      override fun success(tag: String?, rsp: ApiCountListResponse<MyListCommissionOrdersDetailEntity>?) {
        // The response can arrive after the user has left the screen, so the adapter is updated
        // only while the activity is not finishing.
        if (!this@CommissionListOrdersActivity.isFinishing) {
          adapter?.setData(rsp?.countList)
          adapter?.notifyDataSetChanged()
        }
      }

      // Returns false and does nothing else with the error.
      override fun failure(tag: String?, e: ApiException?): Boolean {
        return false
      }
    })
  }

}
