/*
 * Shows a list of bonus items fetched with sendBonusListService in an XRecyclerView backed by
 * BonusPanelAdapter. onCreate sets up the list and requests data once. Each pull to refresh
 * requests the data again. Every successful response replaces the adapter's whole list, and then
 * the list is told that its load has finished.
 */
package com.ctrip.pioneer.aphone.ui.bonus

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.ctrip.alliance.CABaseActivity
import com.ctrip.pioneer.aphone.R
import com.ctrip.pioneer.common.app.sender.ApiCallback
import com.ctrip.pioneer.common.app.sender.ApiException
import com.ctrip.pioneer.common.app.sender.sendBonusListService
import com.ctrip.pioneer.common.model.response.BonusListResponse

import common.xrecyclerview.XRecyclerView

class BonusPanelActivity : CABaseActivity<BonusPanelViewModel>() {

    var mRecyclerView: XRecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bonus_panel)

        mRecyclerView = findViewById(R.id.list_rv)

        mRecyclerView?.setShowEmptyHint(true)
        mRecyclerView?.setPullRefreshEnabled(true)
        mRecyclerView?.setLoadingMoreEnabled(false)
        mRecyclerView?.setHeaderShowProgressBar(true)
        mRecyclerView?.setHeaderAnimationArrowImage(true)
        // Pull to refresh runs the same request as the first load. Loading more is off, so each
        // response carries the full list.
        mRecyclerView?.setPullRefreshListener(object : XRecyclerView.LoadingListener {
            override fun onLoading() {
                getBonusAndFlush()
            }
        })

        mRecyclerView?.layoutManager = LinearLayoutManager(this)
        mRecyclerView?.adapter = BonusPanelAdapter(this)

        getBonusAndFlush()
    }

    /**
     * Gives the base activity its view model through setData.
     */
    override fun initViewModel() {
        setData(BonusPanelViewModel())
    }

    private fun getBonusAndFlush() {
        sendBonusListService(this, object : ApiCallback<BonusListResponse> {
            override fun success(tag: String?, rsp: BonusListResponse?) {
                // A null response leaves the shown rows as they are.
                rsp?.let {
                    val adapter = mRecyclerView?.adapter

                    if (adapter is BonusPanelAdapter) {
                        // Clearing before addAll replaces the rows instead of appending them, so
                        // repeated refreshes do not pile up entries.
                        adapter.data.clear()
                        adapter.data.addAll(rsp.bonusItemList)
                        adapter.notifyDataSetChanged()
                    }
                }
            }

            override fun failure(tag: String?, e: ApiException?): Boolean {
                return true
            }

            override fun onCompleted(tag: String?) {
                // Ends the loading state begun by a pull refresh or by the first request in
                // onCreate.
                mRecyclerView?.completedLoad()
            }
        })
    }
}
