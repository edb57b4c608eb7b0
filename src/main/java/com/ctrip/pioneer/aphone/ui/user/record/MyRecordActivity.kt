/*
 * Shows a grid of record-related tiles, each opening its own screen. onCreate loads the user's
 * modules from UserPreference, initModuleData cuts them down to four supported codes in a fixed
 * order, and updateGridTabViews lays them out three per row, passing each cell to
 * updateGridTabItemView. moduleData is the shared state, and it must be filtered before the grid
 * is built because a cell's position is its list index.
 */
package com.ctrip.pioneer.aphone.ui.user.record

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutCompat
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.android.common.utils.getColorEx
import com.android.common.utils.getDrawableEx
import com.android.common.utils.ScreenUtils
import com.android.common.widget.bingoogolapple.badgeview.BGABadgeImageView
import com.ctrip.pioneer.aphone.R
import com.ctrip.pioneer.aphone.ui.bonus.BonusPanelActivity
import com.ctrip.pioneer.aphone.ui.commission.CommissionListActivity
import com.ctrip.pioneer.aphone.ui.trade.TradeAmountActivity
import com.ctrip.pioneer.common.MODULE_CODE_BONUS_PANEL
import com.ctrip.pioneer.common.MODULE_CODE_COMMISSION_SETTLEMENT
import com.ctrip.pioneer.common.MODULE_CODE_RECORD
import com.ctrip.pioneer.common.MODULE_CODE_TRADE_AMOUNT
import com.ctrip.pioneer.common.app.BaseActivityKtFinal
import com.ctrip.pioneer.common.cache.UserPreference
import com.ctrip.pioneer.common.model.entity.ModuleEntity

class MyRecordActivity : BaseActivityKtFinal() {

    private val moduleData = mutableListOf<ModuleEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val module = UserPreference.getAppModuleData()
        // A null or empty list closes the screen before any layout is set.
        if (module?.isNotEmpty() == true) {
            moduleData.addAll(module)

            setContentView(R.layout.activity_record_my)

            initModuleData()
            updateGridTabViews()
        } else {
            finish()
        }
    }

    private fun initModuleData() {
        // indexOf matches the probe entity by ModuleEntity equality and returns -1 when it is
        // absent, which getOrNull turns into null; with duplicates only the first match is kept.
        val recordModule = moduleData.getOrNull(
            moduleData.indexOf(ModuleEntity().create(MODULE_CODE_RECORD))
        )
        val tradeAmountModule = moduleData.getOrNull(
            moduleData.indexOf(ModuleEntity().create(MODULE_CODE_TRADE_AMOUNT))
        )
        val commissionSettlementModule = moduleData.getOrNull(
            moduleData.indexOf(ModuleEntity().create(MODULE_CODE_COMMISSION_SETTLEMENT))
        )

        val bonusPanelModule = moduleData.getOrNull(
            moduleData.indexOf(ModuleEntity().create(MODULE_CODE_BONUS_PANEL))
        )


        // Rebuilding the list drops every other module and fixes the order as record, trade
        // amount, commission settlement, bonus panel, whatever the stored order was; only the
        // record entry is renamed.
        moduleData.clear()
        if (recordModule != null) {
            recordModule.ModuleName = getString(R.string.record_title)
            moduleData.add(recordModule)
        }
        if (tradeAmountModule != null) {
            moduleData.add(tradeAmountModule)
        }
        if (commissionSettlementModule != null) {
            moduleData.add(commissionSettlementModule)
        }

        if (bonusPanelModule != null) {
            moduleData.add(bonusPanelModule)
        }
    }

    private fun updateGridTabViews() {
        // Clearing first keeps a repeated call from appending a second grid.
        findViewById<LinearLayoutCompat>(R.id.myRecordTabLayout)?.removeAllViews()
        if (moduleData.isNullOrEmpty()) {
            return
        }

        val gridColumn = 3
        // Rows are the ceiling of size over three: 4 modules give 4 / 3 = 1, plus 1 for the
        // remainder, so 2 rows.
        val rows: Int = when {
            moduleData.isEmpty() -> 0
            moduleData.size % gridColumn == 0 -> (moduleData.size / gridColumn)
            else -> (moduleData.size / gridColumn) + 1
        }

        val inflater = LayoutInflater.from(applicationContext)
        // Row height is a third of the screen width minus 2, by integer division, so cells come
        // out near square; a 1080-pixel width gives 1078 / 3 = 359.
        val gridWidth = ScreenUtils.getScreenWidth(applicationContext) - 2
        val rowHeight = gridWidth / gridColumn
        for (i in 0 until rows) {
            val rowView = LinearLayoutCompat(applicationContext).apply {
                orientation = LinearLayoutCompat.HORIZONTAL
                showDividers = LinearLayoutCompat.SHOW_DIVIDER_MIDDLE
                dividerDrawable = getDrawableEx(R.drawable.divider_line_px)
            }
            // Zero width with weight 1 splits the row equally among the three cells.
            val itemViewParams = LinearLayoutCompat.LayoutParams(0, rowHeight)
            itemViewParams.weight = 1f
            for (j in 0 until gridColumn) {
                val rowItemView = inflater.inflate(
                    R.layout.main_tab_row_item, rowView, false
                )
                rowView.addView(rowItemView, itemViewParams)
                // Indexes past the end yield null, so with four modules the cells at indexes 4 and
                // 5 render blank and disabled.
                updateGridTabItemView(rowItemView, moduleData.getOrNull(i * gridColumn + j))
            }
            // Each row fills the layout width.
            val rowViewParams = LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, rowHeight)
            findViewById<LinearLayoutCompat>(R.id.myRecordTabLayout)?.addView(rowView, rowViewParams)
        }
    }

    /**
     * A recognised code sets the icon and click target and returns early, keeping the list_item_bg
     * background; a null entity, or a code no branch matches, falls through to plain white, and
     * only a non-null entity leaves the cell enabled.
     */
    private fun updateGridTabItemView(itemView: View?, entity: ModuleEntity?) {
        val itemTitle = itemView?.findViewById<TextView>(R.id.itemTitle)
        val itemIcon = itemView?.findViewById<BGABadgeImageView>(R.id.itemIcon)
        itemTitle?.text = entity?.ModuleName
        itemIcon?.showTextBadge("")
        itemView?.isEnabled = entity != null
        itemView?.setBackgroundDrawable(getDrawableEx(R.drawable.list_item_bg))
        when (entity?.ModuleCode) {
            MODULE_CODE_RECORD -> {
                itemIcon?.setImageResource(R.mipmap.my_record_tab_record)
                itemView?.setOnClickListener {
                    startActivity(Intent(getActivity(), RecordActivity::class.java))
                }
                return
            }
            MODULE_CODE_COMMISSION_SETTLEMENT -> {
                itemIcon?.setImageResource(R.mipmap.my_record_tab_commission_settlement)
                // The intent is built at bind time, so the title extra is the text the cell showed
                // when it was bound.
                val intent = Intent(getActivity(), CommissionListActivity::class.java).apply {
                    putExtra("title", itemTitle?.text)
                }
                itemView?.setOnClickListener {
                    startActivity(intent)
                }
                return
            }
            MODULE_CODE_TRADE_AMOUNT -> {
                itemIcon?.setImageResource(R.mipmap.my_record_tab_trade_amount)
                itemView?.setOnClickListener {
                    startActivity(Intent(getActivity(), TradeAmountActivity::class.java))
                }
                return
            }

            MODULE_CODE_BONUS_PANEL -> {
                itemIcon?.setImageResource(R.mipmap.my_record_tab_bonus)
                itemView?.setOnClickListener {
                    startActivity(Intent(getActivity(), BonusPanelActivity::class.java))
                }
                return
            }
        }

        itemView?.setBackgroundColor(getColorEx(android.R.color.white))

    }
}
