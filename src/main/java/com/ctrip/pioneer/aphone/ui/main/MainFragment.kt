/*
 * Shows the user's modules as a grid of three columns. Each cell opens a screen or web page chosen
 * by its module code. The grid is first drawn from cached data in onViewCreated. On every resume
 * the module list is fetched again, and the grid is rebuilt when that request completes.
 * Management accounts also fetch a count of registering users. That count reaches the member
 * manage cell in one of two ways: through MainData on the next rebuild, or through memberBGABadge
 * if the cell already exists.
 */
package com.ctrip.pioneer.aphone.ui.main

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutCompat
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.android.common.lang.CollectionUtils
import com.android.common.utils.ScreenUtils
import com.android.common.utils.getColorEx
import com.android.common.utils.getDrawableEx
import com.android.common.widget.bingoogolapple.badgeview.BGABadgeImageView
import com.ctrip.alliance.CAActivityFactory
import com.ctrip.pioneer.aphone.MyApplication
import com.ctrip.pioneer.aphone.R
import com.ctrip.pioneer.aphone.ui.member.MemberManageActivity
import com.ctrip.pioneer.aphone.ui.personal.info.PersonalInfoActivity
import com.ctrip.pioneer.aphone.ui.rank.RankListActivity
import com.ctrip.pioneer.aphone.ui.user.record.MyRecordActivity
import com.ctrip.pioneer.aphone.ui.user.review.ReviewMemberActivity
import com.ctrip.pioneer.common.ACCOUNT_TYPE_ALLIANCE
import com.ctrip.pioneer.common.ACCOUNT_TYPE_CHANNEL
import com.ctrip.pioneer.common.ACCOUNT_TYPE_HOTEL
import com.ctrip.pioneer.common.ACCOUNT_TYPE_TICKET
import com.ctrip.pioneer.common.MODULE_CODE_COMMISSION_POLICY
import com.ctrip.pioneer.common.MODULE_CODE_FOLLOW
import com.ctrip.pioneer.common.MODULE_CODE_GUEST
import com.ctrip.pioneer.common.MODULE_CODE_GUEST_VISIT
import com.ctrip.pioneer.common.MODULE_CODE_LEARN
import com.ctrip.pioneer.common.MODULE_CODE_MEMBER_MANAGE
import com.ctrip.pioneer.common.MODULE_CODE_PERSONAL_INFO
import com.ctrip.pioneer.common.MODULE_CODE_PUBLIC_CUSTOMER
import com.ctrip.pioneer.common.MODULE_CODE_RANK
import com.ctrip.pioneer.common.MODULE_CODE_RECORD
import com.ctrip.pioneer.common.app.BaseFragmentKt
import com.ctrip.pioneer.common.app.HContentViewRes
import com.ctrip.pioneer.common.app.WebActivity
import com.ctrip.pioneer.common.app.sender.ApiCallbackSimple
import com.ctrip.pioneer.common.app.sender.ApiException
import com.ctrip.pioneer.common.app.sender.sendGetModuleListService
import com.ctrip.pioneer.common.app.sender.sendGetNumOfRegisteringAppSaleUserService
import com.ctrip.pioneer.common.cache.UserPreference
import com.ctrip.pioneer.common.model.entity.ModuleEntity
import com.ctrip.pioneer.common.model.response.GetModuleListResponse
import com.ctrip.pioneer.common.model.response.GetNumOfRegisteringAppSaleUserResponse
import com.ctrip.pioneer.utils.isManagement

@HContentViewRes(R.layout.fragment_main)
class MainFragment : BaseFragmentKt<MainData>() {

    /**
     * Set whenever a grid build reaches the member manage cell, and null before that. It lets a
     * late count response update the badge without rebuilding the grid.
     */
    private var memberBGABadge: BGABadgeImageView? = null

    /**
     * MainData loads the cached modules in its init, so the first grid can be drawn before any
     * network reply.
     */
    override fun initViewModel() {
        data = MainData()
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // updateGridTabViews enables this layout only when there are no modules to show. A tap
        // then acts as a retry of the fetch.
        getView()?.findViewById<LinearLayout>(R.id.contentLayout)?.setOnClickListener {
            loadGetModuleListService()
        }
        updateGridTabViews()
    }

    override fun onResume() {
        // The fetch runs on every resume, not just the first. Its loading view appears only until
        // one fetch has succeeded.
        loadGetModuleListService()
        super.onResume()

        if (isManagement()) {//管理员才有
            // This request runs alongside the module fetch, and either reply may arrive first.
            // Storing the count and also updating the live badge covers both orders.
            sendGetNumOfRegisteringAppSaleUserService(MyApplication.mContext, object : ApiCallbackSimple<GetNumOfRegisteringAppSaleUserResponse>() {

                override fun success(tag: String, rsp: GetNumOfRegisteringAppSaleUserResponse) {
                    // The count is kept so that a later grid rebuild shows it on the member
                    // manage cell. The live badge is updated only if that cell was already built.
                    data?.numOfRegisteringAppSaleUser = rsp
                    memberBGABadge?.showTextBadge(data?.numOfRegisteringAppSaleUser?.Num ?: 0)
                }

                override fun failure(tag: String, e: ApiException): Boolean {
                    return true
                }
            })
        }
    }

    private fun updateGridTabViews() {        //删除tab子控件
        // Rows are cleared and the retry tap is disabled before each rebuild. Old cells are never
        // reused.
        view?.findViewById<LinearLayoutCompat>(R.id.tabLayout)?.removeAllViews()
        view?.findViewById<LinearLayout>(R.id.contentLayout)?.isEnabled = false

        // Pruning again is needed because the fetch may have refilled moduleData after init.
        data?.formatModuleData()
        val moduleList = data?.moduleData
        // With nothing to draw, no rows are added, and re-enabling the layout lets the user tap to
        // retry.
        if (moduleList.isNullOrEmpty()) {
            view?.findViewById<LinearLayout>(R.id.contentLayout)?.isEnabled = true
            return
        }

        val GRID_COLUMN = 3
        // Rounds the row count up. For example, 7 modules give 7 / 3 = 2 with remainder 1, so 3
        // rows; 6 modules give exactly 2 rows.
        val gridRow = if (moduleList!!.size % GRID_COLUMN == 0) {
            moduleList.size / GRID_COLUMN
        } else {
            moduleList.size / GRID_COLUMN + 1
        }
        val inflater = LayoutInflater.from(requireContext())
        // Cell height is a third of the screen width less 2 px. For example, a width of 1080 gives
        // 1078 / 3 = 359 px.
        val itemViewHeight = (ScreenUtils.getScreenWidth(requireContext()) - 2) / GRID_COLUMN
        for (i in 0 until gridRow) {
            val rowView = LinearLayoutCompat(requireContext())
            rowView.orientation = LinearLayoutCompat.HORIZONTAL
            rowView.showDividers = LinearLayoutCompat.SHOW_DIVIDER_MIDDLE
            rowView.dividerDrawable = getDrawableEx(R.drawable.divider_line_px)
            //录入row的所有item
            val viewParamsItem = LinearLayoutCompat.LayoutParams(0, itemViewHeight)
            viewParamsItem.weight = 1F

            // Three cells are always inflated per row. With 7 modules, the last row asks for
            // indices 6, 7 and 8, so cells 7 and 8 get a null entity and render as blank, disabled
            // cells.
            for (j in 0 until GRID_COLUMN) {
                val rowItemView = inflater.inflate(R.layout.main_tab_row_item, rowView, false)
                rowView.addView(rowItemView, viewParamsItem)
                updateGridTabItemView(rowItemView, getModuleEntity(moduleList, j, i, GRID_COLUMN))
            }
            val rowViewParams = LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, itemViewHeight)
            view?.findViewById<LinearLayoutCompat>(R.id.tabLayout)?.addView(rowView, rowViewParams)
        }
    }

    /**
     * Maps a column and row to a row-major index. For example, column 2 of row 1 with 3 columns
     * gives 2 + 1 * 3 = 5. Any index past the end yields null.
     */
    private fun getModuleEntity(moduleList: List<ModuleEntity>?, idx: Int, rowIdx: Int, column: Int): ModuleEntity? {
        val total = moduleList?.size ?: 0
        val index = idx + rowIdx * column
        return if (index < total) {
            moduleList?.getOrNull(index)
        } else {
            null
        }
    }

    private fun updateGridTabItemView(itemView: View?, entity: ModuleEntity?) {
        val itemTitle = itemView?.findViewById<TextView>(R.id.itemTitle)
        val itemIcon = itemView?.findViewById<BGABadgeImageView>(R.id.itemIcon)
        itemTitle?.text = entity?.ModuleName
        when (entity?.ModuleCode) {
            // Only the member manage cell shows the count. Every other cell has its badge cleared
            // with an empty string.
            MODULE_CODE_MEMBER_MANAGE -> itemIcon?.showTextBadge(data?.numOfRegisteringAppSaleUser?.Num ?: 0)
            else -> itemIcon?.showTextBadge("")
        }

        // Empty cells cannot be clicked. A cell with an unknown code stays enabled but gets no
        // listener.
        itemView?.isEnabled = entity != null
        // This default background is set before the code switch, so the else branch can override
        // it with white.
        itemView?.setBackgroundDrawable(getDrawableEx(R.drawable.list_item_bg))
        when (entity?.ModuleCode) {
            MODULE_CODE_RANK -> {
                itemIcon?.setImageResource(R.mipmap.main_tab_rank)
                itemView?.setOnClickListener {
                    startActivity(Intent(activity, RankListActivity::class.java))
                }
            }
            MODULE_CODE_RECORD -> {
                itemIcon?.setImageResource(R.mipmap.main_tab_record)
                itemView?.setOnClickListener {
                    startActivity(Intent(activity, MyRecordActivity::class.java))
                }
            }
            MODULE_CODE_FOLLOW -> {
                itemIcon?.setImageResource(R.mipmap.main_tab_follow)
                itemView?.setOnClickListener {
                    startActivity(Intent(activity, MyFollowActivity::class.java))
                }
            }
            MODULE_CODE_PERSONAL_INFO -> {
                itemIcon?.setImageResource(R.mipmap.main_tab_personal_info)
                itemView?.setOnClickListener {
                    startActivity(Intent(activity, PersonalInfoActivity::class.java))
                }
            }
            MODULE_CODE_LEARN -> {
                itemIcon?.setImageResource(R.mipmap.main_tab_learn)
                itemView?.setOnClickListener {
                    WebActivity.open(activity, getString(R.string.learn_title), "http://learn.example/index.html", true)
                }
            }
            MODULE_CODE_COMMISSION_POLICY -> {
                itemIcon?.setImageResource(R.mipmap.main_tab_commission_policy)
                itemView?.setOnClickListener {
                    // Hotel, ticket, alliance and channel accounts each map to a page. Any other
                    // value falls back to the same page as a ticket account.
                    val policyUrl = when (UserPreference.getAccountType(context)) {
                        ACCOUNT_TYPE_HOTEL -> "http://mp.weixin.qq.com/s/PV64yBAaYK4Hu5r2w4hSVA"
                        ACCOUNT_TYPE_TICKET -> "http://mp.weixin.qq.com/s/0pugQ1ttQle_OhOLzdqHtw"
                        ACCOUNT_TYPE_ALLIANCE -> "http://mp.weixin.qq.com/s/CSTIBqzorI4ucQPdXdgYeQ"
                        ACCOUNT_TYPE_CHANNEL -> "http://mp.weixin.qq.com/s/s8uXm_5O2dKTdtxCcPYqqA"
                        else -> "http://mp.weixin.qq.com/s/0pugQ1ttQle_OhOLzdqHtw"
                    }
                    WebActivity.open(activity, getString(R.string.commissionPolicy_title), policyUrl, true)
                }
            }
            MODULE_CODE_MEMBER_MANAGE -> {
                // Kept so the count response in onResume can update this badge after the grid
                // exists.
                memberBGABadge = itemIcon
                itemIcon?.setImageResource(R.mipmap.main_tab_member_manage)
                itemView?.setOnClickListener {
                    // The management check is made at tap time, not at build time.
                    if (isManagement()) {
                        startActivity(Intent(activity, ReviewMemberActivity::class.java))
                    } else {
                        startActivity(Intent(activity, MemberManageActivity::class.java))
                    }
                }
            }
            MODULE_CODE_GUEST -> {
                itemIcon?.setImageResource(R.mipmap.main_tab_guest)
                itemView?.setOnClickListener {
                    CAActivityFactory.openCustomerActivity(activity)
                }
            }
            MODULE_CODE_GUEST_VISIT -> {
                itemIcon?.setImageResource(R.mipmap.main_tab_guest_visit)
                itemView?.setOnClickListener {
                    CAActivityFactory.openVisitCustomersActivity(activity)
                }
            }
            MODULE_CODE_PUBLIC_CUSTOMER -> {
                itemIcon?.setImageResource(R.mipmap.main_tab_public_customer)
                itemView?.setOnClickListener {
                    CAActivityFactory.openPublicCustomerManagementActivity(activity)
                }
            }
            else -> {
                //未知或空的格子用白色背景
                itemView?.setBackgroundColor(getColorEx(android.R.color.white))
            }
        }
    }

    /**
     * Keeps only entries whose code is in MODULE_POOL. If data is null, every entry is dropped.
     */
    private fun filterModule(list: List<ModuleEntity>): List<ModuleEntity> {
        return list.filter {
            data?.MODULE_POOL?.contains(it.ModuleCode) == true
        }
    }

    private fun loadGetModuleListService() {
        // Once any fetch has succeeded, later refreshes run without the loading view.
        showLoadingViews(data != null && !data!!.loadModuleSuccessful)
        sendGetModuleListService(applicationContext, object : ApiCallbackSimple<GetModuleListResponse>() {
            // Redraws whatever moduleData holds when this runs: the new list, the cached fallback,
            // or the list already held.
            override fun onCompleted(tag: String?) {
                super.onCompleted(tag)
                updateGridTabViews()
                showLoadingViews(false)
            }

            override fun success(tag: String, rsp: GetModuleListResponse) {
                // The fragment may be gone by the time the reply arrives. Returning here leaves
                // MainData unchanged.
                if (isDestroy()) {
                    return
                }
                // Null entries are removed before filtering, so filterModule never sees a null
                // entity.
                var moduleList: List<ModuleEntity> = CollectionUtils.cleanNull4List(rsp.ModuleList)
                moduleList = filterModule(moduleList)
                data?.moduleData?.clear()
                // An empty filtered result counts as unsuccessful, so the next fetch shows the
                // loading view again.
                data?.loadModuleSuccessful = moduleList.isNotEmpty()
                if (moduleList.isNotEmpty()) {
                    // Only a non-empty list overwrites the cache. The cached list still holds the
                    // codes that formatModuleData removes, so pruning happens again on every
                    // rebuild.
                    data?.moduleData?.addAll(moduleList)
                    UserPreference.putAppModuleData(moduleList)
                } else {
                    // An empty reply falls back to the cached list instead of blanking the grid.
                    data?.moduleData?.addAll(UserPreference.getAppModuleData())
                }
            }

            // A failure leaves moduleData as it was, so the completion step redraws the previous
            // list.
            override fun failure(tag: String, e: ApiException): Boolean = false
        })
    }
}
