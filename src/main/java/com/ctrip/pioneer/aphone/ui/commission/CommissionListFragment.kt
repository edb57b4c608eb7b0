/*
 * Shows the commission list by date in an XRecyclerView with a divider, a header row and a
 * CommissionListRecyclerAdapter. Pull refresh and load more are off, so data arrives only through
 * loadData. loadData runs once when the view is created and again when CommissionListActivity
 * reselects or reuses the fragment. Each successful response replaces the adapter data on the UI
 * thread. The loading view shown before the request is hidden when the request completes.
 */
package com.ctrip.pioneer.aphone.ui.commission

import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ctrip.pioneer.aphone.R
import com.ctrip.pioneer.common.app.BaseFragmentKtFinal
import com.ctrip.pioneer.common.app.HContentViewRes
import com.ctrip.pioneer.common.app.sender.ApiCallbackSimple
import com.ctrip.pioneer.common.app.sender.ApiException
import com.ctrip.pioneer.common.app.sender.sendGetMyListCommissionService
import com.ctrip.pioneer.common.model.entity.MyListCommissionDetailEntity
import com.ctrip.pioneer.common.model.response.ApiCountListResponse

import common.xrecyclerview.XRecyclerView

/**
 * 佣金主界面里面按日期显示的Fragment
 *
 */
@HContentViewRes(R.layout.fragment_my_list_commission)
class CommissionListFragment : BaseFragmentKtFinal() {
    /**
     * Null until onViewCreated runs.
     */
    private var adapter: CommissionListRecyclerAdapter? = null

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //增加分隔线
        val dividerItemDecoration = getView()!!.findViewById<XRecyclerView>(R.id.myListCommission_RecyclerView).DividerItemDecoration(ContextCompat.getDrawable(context, R.drawable.divider_line))

        //设置上拉加载和下拉刷新不可用
        getView()!!.findViewById<XRecyclerView>(R.id.myListCommission_RecyclerView)?.layoutManager = LinearLayoutManager(activity)
        getView()!!.findViewById<XRecyclerView>(R.id.myListCommission_RecyclerView)?.addItemDecoration(dividerItemDecoration)
        getView()!!.findViewById<XRecyclerView>(R.id.myListCommission_RecyclerView)?.setShowEmptyHint(true)
        getView()!!.findViewById<XRecyclerView>(R.id.myListCommission_RecyclerView)?.setPullRefreshEnabled(false)
        getView()!!.findViewById<XRecyclerView>(R.id.myListCommission_RecyclerView)?.setLoadingMoreEnabled(false)
        getView()!!.findViewById<XRecyclerView>(R.id.myListCommission_RecyclerView)?.setHeaderShowProgressBar(true)
        getView()!!.findViewById<XRecyclerView>(R.id.myListCommission_RecyclerView)?.setHeaderAnimationArrowImage(true)
        getView()!!.findViewById<XRecyclerView>(R.id.myListCommission_RecyclerView)?.setPullRefreshListener(object : XRecyclerView.LoadingListener {
            override fun onLoading() {

            }
        })

        //设置Header
        val headerView = LayoutInflater.from(activity).inflate(R.layout.my_list_commission_item_header, null)
        headerView?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        getView()!!.findViewById<XRecyclerView>(R.id.myListCommission_RecyclerView)?.addHeaderView(headerView)

        val context: Context = activity
        adapter = CommissionListRecyclerAdapter(context)
        getView()!!.findViewById<XRecyclerView>(R.id.myListCommission_RecyclerView)?.adapter = adapter

        // The first load happens here, which is why the activity does not load a freshly added
        // fragment itself.
        loadData()
    }

    fun isEmpty(): Boolean {
        // A missing adapter counts as empty, the same as an adapter that reports no rows.
        return if (adapter != null) adapter?.isEmpty() ?: true else true
    }

    fun loadData() {
        // Skips the request when isDestroy() reports true.
        if (isDestroy()) return
        showLoadingViews(true)
        sendGetMyListCommissionService(context, object : ApiCallbackSimple<ApiCountListResponse<MyListCommissionDetailEntity>>() {
            override fun success(tag: String?, rsp: ApiCountListResponse<MyListCommissionDetailEntity>?) {
                // Checked again because the fragment may be destroyed while the request is
                // pending.
                if (isDestroy()) return
                // The adapter changes and the redraw are posted to the UI thread.
                activity?.runOnUiThread {
                    adapter?.setData(rsp?.countList)
                    adapter?.notifyDataSetChanged()
                }

            }

            override fun failure(tag: String?, e: ApiException?): Boolean {
                return false
            }

            override fun onCompleted(tag: String?) {
                super.onCompleted(tag)
                // Hides the loading view shown at the start of loadData.
                showLoadingViews(false)
            }
        })
    }
}
