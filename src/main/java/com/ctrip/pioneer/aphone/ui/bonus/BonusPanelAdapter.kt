/*
 * Binds each BonusItem in data to a bonus_panel_list_item row and shows its Mon and Bonus values
 * as text. The owning activity fills data and calls notifyDataSetChanged itself.
 */
package com.ctrip.pioneer.aphone.ui.bonus

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ctrip.pioneer.aphone.R
import com.ctrip.pioneer.common.model.entity.BonusItem

class BonusPanelAdapter(val ctx: Context) : RecyclerView.Adapter<BonusPanelAdapter.ViewHolder>() {

    /**
     * Filled from outside the adapter; the row count follows its size.
     */
    val data: ArrayList<BonusItem> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val v: View = LayoutInflater.from(ctx).inflate(R.layout.bonus_panel_list_item, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]

        with(holder.dateView) {
            this.text = item.Mon
        }

        with(holder.bonusView) {
            this.text = item.Bonus
        }
    }

    /**
     * Looks up the two text views once per inflated row, so binding does not search the layout
     * again.
     */
    class ViewHolder(val v: View) : RecyclerView.ViewHolder(v) {
        val dateView = v.findViewById<TextView>(R.id.item_date)
        val bonusView = v.findViewById<TextView>(R.id.item_bonus)
    }

}
