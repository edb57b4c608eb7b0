/*
 * Shows part-time sale users in an XRecyclerView, optionally with a search bar that opens
 * MemberManageSearchActivity. The whole list comes from one request:
 * loadGetPartTimeAppSaleUserService refills saleUserList in its success callback, and onCompleted
 * pushes it to the adapter through updateListViews. updateListViews also ends the loading state
 * and marks that no more pages exist. With the search bar shown, the list reloads on every
 * onResume.
 */
package com.ctrip.pioneer.aphone.ui.member

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.ctrip.pioneer.aphone.R
import com.ctrip.pioneer.common.EXTRA_KEY
import com.ctrip.pioneer.common.app.BaseFragmentKtFinal
import com.ctrip.pioneer.common.app.HContentViewRes
import com.ctrip.pioneer.common.app.sender.ApiCallbackSimple
import com.ctrip.pioneer.common.app.sender.ApiException
import com.ctrip.pioneer.common.app.sender.sendGetParttimeAppSaleUserService
import com.ctrip.pioneer.common.model.entity.SaleUserInfo
import com.ctrip.pioneer.common.model.response.GetParttimeAppSaleUserResponse
import common.xrecyclerview.XRecyclerView
import kotlinx.android.synthetic.main.fragment_member_manage.view.*

@HContentViewRes(R.layout.fragment_member_manage)
class MemberManageFragment : BaseFragmentKtFinal() {


    companion object {
        /**
         * The flag is stored under EXTRA_KEY in the arguments, so it survives fragment
         * re-creation; the activity passes true.
         */
        fun newInstance(showSearchView: Boolean = false): MemberManageFragment {
            val fragment = MemberManageFragment()
            val args = Bundle()
            args.putBoolean(EXTRA_KEY, showSearchView)
            fragment.arguments = args
            return fragment
        }
    }


    private var showSearchView: Boolean = false
    private var adapter: MemberManageRecyclerAdapter? = null
    // Owned by this fragment and passed to the adapter's setData; each successful load clears and
    // refills it.
    private val saleUserList = mutableListOf<SaleUserInfo>()


    var searchString: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing arguments bundle falls back to false, which hides search and disables
        // load-more.
        showSearchView = arguments?.getBoolean(EXTRA_KEY) ?: false
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view.searchBgView?.visibility = if (showSearchView) (View.VISIBLE) else (View.GONE)
        this.view.searchBgView?.setOnClickListener {
            startActivity(Intent(activity, MemberManageSearchActivity::class.java))
        }

        val dividerItemDecoration = this.view.memberXRecyclerView.DividerItemDecoration(ContextCompat.getDrawable(context, R.drawable.divider_line))
        this.view.memberXRecyclerView?.layoutManager = LinearLayoutManager(activity)
        this.view.memberXRecyclerView?.addItemDecoration(dividerItemDecoration)
        // The same flag drives the empty hint, load-more, and the header's progress bar and arrow,
        // so the plain list shows none of them.
        this.view.memberXRecyclerView?.setShowEmptyHint(showSearchView)
        this.view.memberXRecyclerView?.setPullRefreshEnabled(false)
        this.view.memberXRecyclerView?.setLoadingMoreEnabled(showSearchView)
        this.view.memberXRecyclerView?.setHeaderShowProgressBar(showSearchView)
        this.view.memberXRecyclerView?.setHeaderAnimationArrowImage(showSearchView)
        // Loading more is a no-op: the whole list is fetched at once
        this.view.memberXRecyclerView?.setLoadingMoreListener(object : XRecyclerView.LoadingListener {
            override fun onLoading() {
            }
        })
        // Pulling to refresh refetches the whole list with no keyword.
        this.view.memberXRecyclerView?.setPullRefreshListener(object : XRecyclerView.LoadingListener {
            override fun onLoading() {
                loadGetPartTimeAppSaleUserService()
            }
        })

        adapter = MemberManageRecyclerAdapter(activity, this)
        this.view.memberXRecyclerView?.adapter = adapter
    }


    override fun onResume() {
        super.onResume()
        // Reloading on each resume refetches the list after returning from another screen such as
        // MemberAddActivity; without the search bar, nothing loads here.
        if (showSearchView) {
            loadGetPartTimeAppSaleUserService()
        }
    }


    // Skipped once isDestroy() is true, so a late callback does not touch the views;
    // setNoMore(true) is set every time because the list never has further pages.
    private fun updateListViews() {
        if (!isDestroy()) {
            adapter?.setData(saleUserList)
            adapter?.notifyDataSetChanged()

            view.memberXRecyclerView?.completedLoad()
            view.memberXRecyclerView?.completedLoadMore()
            view.memberXRecyclerView?.setNoMore(true)
        }
    }

    fun cleanAndUpdateListViews() {
        if (!isDestroy()) {
            saleUserList.clear()
            updateListViews()
        }
    }

    // context defaults to the hosting activity and keyword to null, and both go to the sender
    // unchanged.
    fun loadGetPartTimeAppSaleUserService(context: Context = activity, keyword: String? = null) {
        sendGetParttimeAppSaleUserService(context, keyword, object : ApiCallbackSimple<GetParttimeAppSaleUserResponse>() {
            override fun success(tag: String?, rsp: GetParttimeAppSaleUserResponse?) {
                if (!isDestroy()) {
                    // The list is cleared before adding, so a null response or an empty dataList
                    // leaves it empty rather than still showing the previous members.
                    saleUserList.clear()
                    rsp?.dataList?.apply {
                        if (this.isNotEmpty()) {
                            saleUserList.addAll(this)
                        }
                    }
                }
            }

            override fun onCompleted(tag: String?) {
                super.onCompleted(tag)
                // Views are refreshed here rather than in success; updateListViews repeats the
                // isDestroy check itself.
                updateListViews()
            }

            override fun failure(tag: String?, e: ApiException?): Boolean {
                return false
            }
        })
    }
}
