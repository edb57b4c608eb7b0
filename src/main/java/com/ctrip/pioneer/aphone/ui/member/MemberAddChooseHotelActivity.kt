/*
 * Lets the user search hotels by text and pick one to return to the calling screen. Each edit of
 * the search box either clears the list when the text is blank, or starts a search. The search's
 * success callback checks that the text still matches and then passes the results and keyword to
 * updateListViews, which loads them into the adapter. Tapping a row puts that hotel in the result
 * intent and finishes the screen. The adapter field is shared by setup, the search callback and
 * the tap handler.
 */
package com.ctrip.pioneer.aphone.ui.member

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.view.View
import android.widget.RelativeLayout
import com.ctrip.pioneer.aphone.R
import com.ctrip.pioneer.common.EXTRA_DATA
import com.ctrip.pioneer.common.app.AppRecyclerAdapter
import com.ctrip.pioneer.common.app.BaseActivityKtFinal
import com.ctrip.pioneer.common.app.CustomActionBarActivity
import com.ctrip.pioneer.common.app.sender.ApiCallbackSimple
import com.ctrip.pioneer.common.app.sender.ApiException
import com.ctrip.pioneer.common.app.sender.sendSearchHotelService
import com.ctrip.pioneer.common.app.widget.CPClearAppCompatEditText
import com.ctrip.pioneer.common.app.widget.listener.TextWatcherAfterTextChanged
import com.ctrip.pioneer.common.model.entity.HotelNameEntity
import com.ctrip.pioneer.common.model.response.SearchHotelNameResponse
import common.xrecyclerview.XRecyclerView
import java.io.Serializable

@CustomActionBarActivity.HAddTitleBar(false)
class MemberAddChooseHotelActivity : BaseActivityKtFinal() {

    /**
     * Null until onCreate creates it, so the safe calls on it make any earlier update do nothing.
     */
    private var adapter: MemberAddChooseHotelRecyclerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_add_choose_hotel)

        findViewById<RelativeLayout>(R.id.memberAddHotelBackLayout)?.setOnClickListener { onLeftButtonClick() }
        findViewById<CPClearAppCompatEditText>(R.id.memberAddHotelSearch_edit)?.addTextChangedListener(object :
                TextWatcherAfterTextChanged() {
            override fun afterTextChanged(s: Editable?) {
                // Whitespace-only text counts as blank and clears both the list and the keyword
                // without a request. A search still in flight for "abc" is then dropped when it
                // arrives, since "abc" no longer equals the box's text "".
                if (s == null || s.isBlank()) {
                    updateListViews(null)
                } else {
                    // Every edit that leaves non-blank text starts its own request, so several may
                    // be pending at once.
                    loadSearchHotelService(s.toString())
                }
            }
        })

        // The divider is an inner class of XRecyclerView, so it needs the view instance and must
        // run after setContentView.
        val divider = findViewById<XRecyclerView>(R.id.memberAddHotelXRecyclerView)
                .DividerItemDecoration(ContextCompat.getDrawable(applicationContext, R.drawable.divider_line))
        findViewById<XRecyclerView>(R.id.memberAddHotelXRecyclerView).apply {
            this?.layoutManager = LinearLayoutManager(activity)
            this?.addItemDecoration(divider)
            // Empty hint, refresh, paging and header animations are turned off so the view acts as
            // a plain list.
            this?.setShowEmptyHint(false)
            this?.setPullRefreshEnabled(false)
            this?.setLoadingMoreEnabled(false)
            this?.setHeaderShowProgressBar(false)
            this?.setHeaderAnimationArrowImage(false)
            // Paging and pull-to-refresh are disabled, so these listeners do nothing
            this?.setLoadingMoreListener {
            }
            this?.setPullRefreshListener {
            }
        }

        adapter = MemberAddChooseHotelRecyclerAdapter(activity)
        findViewById<XRecyclerView>(R.id.memberAddHotelXRecyclerView)?.adapter = adapter
        adapter?.setOnRecyclerViewItemClickListener(object : AppRecyclerAdapter.OnRecyclerViewItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Callers must read the hotel under EXTRA_DATA. getItem never returns null, so
                // a missing item comes back as an empty HotelNameEntity.
                val intent = Intent().putExtra(EXTRA_DATA, adapter?.getItem(position) as Serializable?)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
    }

    /**
     * Data and keyword are set together so the highlighting fits the rows shown, and a call with
     * no arguments empties the list. The isFinishing check keeps a late callback from touching a
     * closing screen's views.
     */
    private fun updateListViews(keyword: String? = null, hotelList: List<HotelNameEntity>? = null) {
        if (isFinishing) return
        adapter?.data = hotelList
        adapter?.keyword = keyword
        adapter?.notifyDataSetChanged()
        findViewById<XRecyclerView>(R.id.memberAddHotelXRecyclerView)?.completedLoad()
        findViewById<XRecyclerView>(R.id.memberAddHotelXRecyclerView)?.completedLoadMore()
        findViewById<XRecyclerView>(R.id.memberAddHotelXRecyclerView)?.setNoMore(true)
    }

    private fun loadSearchHotelService(keyword: String? = null) {
        sendSearchHotelService(applicationContext, keyword, object : ApiCallbackSimple<SearchHotelNameResponse>() {
            override fun success(tag: String?, rsp: SearchHotelNameResponse?) {
                // An answer to an earlier keyword than the one now typed is dropped.
                if (isFinishing || keyword != findViewById<CPClearAppCompatEditText>(R.id.memberAddHotelSearch_edit)?.text?.toString()) return
                updateListViews(keyword, rsp?.list)
            }

            // A failed search leaves the current list as it was.
            override fun failure(tag: String?, e: ApiException?): Boolean {
                return true
            }
        })
    }

}
