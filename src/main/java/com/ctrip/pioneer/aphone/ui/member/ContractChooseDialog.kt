/*
 * Shows a bottom sheet with two side-by-side lists: level-1 contract types on the left and, on the
 * right, the level-2 entries that level2Map holds under the chosen level-1 item's value. Tapping a
 * left row makes the right adapter load that item's list, record fatherItem and level1Value, and
 * move the right-hand mark back to row 0. Tapping a right row stores checkedPosition and
 * resultString, then after 50 ms dismisses the dialog and reports the row, fatherItem and
 * level1Value to the OnClickItem listener. The two inner adapters share state through the dialog's
 * fields, and the level-1 adapter must be built before the level-2 adapter because the latter
 * reads fatherItem in its init.
 */
package com.ctrip.pioneer.aphone.ui.member

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import com.android.common.dialog.IBaseDialogFragment
import com.android.common.dialog.actionsheet.ActionSheetDecoration
import com.android.common.utils.GUIDUtils
import com.android.common.utils.UnitConverterUtils
import com.ctrip.pioneer.aphone.R
import com.ctrip.pioneer.common.model.entity.ContractType2Item
import com.ctrip.pioneer.common.model.entity.ContractTypeItem

/**
 * level2Map is keyed by a level-1 item's value, and dividerResId is passed to the
 * ActionSheetDecoration drawn between rows of both lists.
 */
class ContractChooseDialog(context: Context,
                           private var useCancelButton:Boolean = false,
                           title: String?,
                           level1Contract: List<ContractTypeItem>,
                           private var level2Map: SparseArray<List<ContractType2Item>>,
                           private var dividerResId: Int,
                           themeResourceIds:Int = R.style.DialogTheme_Full): Dialog(context, themeResourceIds) {
    /**
     * The same tag is sent to the host on show and on dismiss, so the host can match the two
     * callbacks to this dialog.
     */
    private val tag = GUIDUtils.guid()
    /**
     * Holds the name of the last tapped level-2 item and stays empty until a row with an item is
     * tapped; checkedPosition stays -1 until a level-2 row is chosen.
     */
    var resultString = ""
    var checkedPosition = -1
    private val mContext = context

    private var level1ContractList = level1Contract

    private  var onClickItemReselected: OnClickItemReselected? = null
    private var onClickItem: OnClickItem? = null
    fun setOnClickItem(onClickItem: OnClickItem) {
        this.onClickItem = onClickItem
    }

    private  var colorStateList: ColorStateList? = null

    private var contractLevel1Adapter: ContractLevel1Adapter? = null

    /**
     * Assigned in ContractLevel1Adapter's init and replaced by setData, so reading it before the
     * level-1 adapter exists throws UninitializedPropertyAccessException.
     */
    internal lateinit var fatherItem:ContractTypeItem
    var contractLevel2Adapter: ContractLevel2Adapter? = null
    /**
     * Starting at 0 marks the first level-1 row, which matches fatherItem being the first level-1
     * item.
     */
    var lastLevel1Position = 0
    var lastLevel2Position = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.filter_view_contract)
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Each list is six 42dp rows tall plus 5 px; if dip2px gives 84 px for 42dp, the height is
        // 84 * 6 + 5 = 509 px.
        findViewById<RecyclerView>(R.id.contractFilterLevelL_rv).layoutParams.height = UnitConverterUtils.dip2px(context,42f)*6 + 5
        findViewById<RecyclerView>(R.id.contractFilterLevelR_rv).layoutParams.height = UnitConverterUtils.dip2px(context,42f)*6 + 5

        window.setGravity(Gravity.BOTTOM)
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.setWindowAnimations(R.style.Animation_SlideFromBottom)

        val attributes = window.attributes

        attributes.alpha = 0.9876f
        attributes.dimAmount = 0.6789f

        // MATCH_PARENT width makes the sheet span the screen, while the BOTTOM gravity set above
        // pins it to the lower edge.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT

        findViewById<RecyclerView>(R.id.contractFilterLevelL_rv).setLayoutManager(LinearLayoutManager(context))
        findViewById<RecyclerView>(R.id.contractFilterLevelR_rv).setLayoutManager(LinearLayoutManager(context))
        findViewById<RecyclerView>(R.id.contractFilterLevelL_rv).addItemDecoration(ActionSheetDecoration(context, dividerResId))
        findViewById<RecyclerView>(R.id.contractFilterLevelR_rv).addItemDecoration(ActionSheetDecoration(context, dividerResId))

        // This order matters: the level-1 adapter's init sets fatherItem, which the level-2
        // adapter's init reads right after.
        contractLevel1Adapter = ContractLevel1Adapter(level1ContractList)
        findViewById<RecyclerView>(R.id.contractFilterLevelL_rv).setAdapter(contractLevel1Adapter!!)
        contractLevel2Adapter = ContractLevel2Adapter(level2Map)
        findViewById<RecyclerView>(R.id.contractFilterLevelR_rv).setAdapter(contractLevel2Adapter!!)
    }

    /**
     * This stores the position and rebinds the rows, so the mark drawn on bind moves to it.
     */
    fun setLevel2CheckedPosition(checkedPosition:Int){
        this.checkedPosition = checkedPosition
        lastLevel2Position = checkedPosition
        // Before onCreate the adapter is still null, so the position is only stored and takes
        // effect when the right list is first bound.
        if(contractLevel2Adapter != null){
            contractLevel2Adapter!!.notifyDataSetChanged()
        }
    }

    override fun dismiss() {
        // The host is notified only when the context implements IBaseDialogFragment; otherwise the
        // dialog simply closes.
        if (mContext is IBaseDialogFragment) {
            mContext.dismissCallback(tag)
        }
        super.dismiss()
    }

    override fun show() {
        if (mContext is IBaseDialogFragment) {
            mContext.showCallback(tag)
        }
        super.show()
    }


    /**
     * Both holders look up their views as nullable, so every use below checks for null before
     * touching the text or the check mark.
     */
    inner class ViewHolderLevel1(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemTextView: TextView? = itemView.findViewById<TextView>(R.id.item_tv)
        val itemCheckedImg: View? = itemView.findViewById<View>(R.id.itemChecked_img)
    }

    inner class ViewHolderLevel2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemTextView: TextView? = itemView.findViewById<TextView>(R.id.item_tv)
        var itemCheckedImg: View? = itemView.findViewById<View>(R.id.itemChecked_img)
    }

    inner class ContractLevel1Adapter(private var level1Contract:List<ContractTypeItem>) :  RecyclerView.Adapter<ViewHolderLevel1>(){

        init {
            // The first level-1 item becomes the initial parent, so an empty level-1 list throws
            // IndexOutOfBoundsException here.
            fatherItem = level1Contract[0]
        }

        /**
         * New rows start with the check mark hidden; onBindViewHolder then shows it only on the
         * row at lastLevel1Position.
         */
        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolderLevel1 {
            val itemView = LayoutInflater.from(context).inflate(R.layout.action_sheet_choose_item, parent, false)
            val viewHolder = ViewHolderLevel1(itemView)
            if (colorStateList != null && viewHolder.itemTextView != null) {
                viewHolder.itemTextView!!.setTextColor(colorStateList)
            }
            if (viewHolder.itemCheckedImg != null) {
                viewHolder.itemCheckedImg!!.visibility = View.INVISIBLE
            }

            return viewHolder
        }

        override fun onBindViewHolder(holder: ViewHolderLevel1, position: Int) {

            val item = if(level1Contract == null){null}else{level1Contract[position]}
            if(holder.itemTextView != null){
                // Holders are recycled, so each bind first resets the text colour. Only the row at
                // lastLevel1Position is re-highlighted.
                holder.itemTextView!!.setTextColor(context.resources.getColor(R.color.textColorPrimary))
            }
            holder?.itemTextView?.text = item?.name

            if(lastLevel1Position == position){
                if(holder.itemCheckedImg != null){
                    holder.itemCheckedImg!!.visibility = View.VISIBLE
                }
                if(holder.itemTextView != null){
                    holder.itemTextView!!.setTextColor(context.resources.getColor(R.color.colorPrimary))
                }
            }else{
                if(holder.itemCheckedImg != null){
                    holder.itemCheckedImg!!.visibility = View.INVISIBLE
                }
            }

            // The listener is set again on every bind, so it captures this bind's position and
            // item.
            holder?.itemTextView?.setOnClickListener {

                holder.itemTextView?.setTextColor(context.resources.getColor(R.color.colorPrimary))
                if(holder.itemCheckedImg != null){
                    holder.itemCheckedImg!!.visibility = View.VISIBLE
                }

                holder.itemTextView?.isSelected = true
//              设置二级菜单
                contractLevel2Adapter!!.setData(item!!)
                lastLevel2Position = 0

                // The tapped row was already highlighted directly, so only the old row is rebound
                // to clear its mark; e.g. tapping row 3 while row 1 is marked rebinds row 1, then
                // lastLevel1Position becomes 3.
                if (lastLevel1Position != -1 && lastLevel1Position != position) {
                    notifyItemChanged(lastLevel1Position)
                }
                lastLevel1Position = position
            }
        }

        override fun getItemCount(): Int {

            return if (level1Contract == null) {
                0
            } else {
                level1Contract!!.size
            }
        }
    }

    /**
     * The adapter keeps the whole map but shows only the list found under level1Value.
     */
    inner class ContractLevel2Adapter(level2Map: SparseArray<List<ContractType2Item>>) :  RecyclerView.Adapter<ViewHolderLevel2>(){
        private var level2Map: SparseArray<List<ContractType2Item>>? = null
        var level1Value:Int
        private var level2Contract:List<ContractType2Item>? = null
        init {
            this.level2Map = level2Map
            // Reads the dialog's fatherItem, which ContractLevel1Adapter's init must already have
            // set.
            level1Value = fatherItem.value
            // The right-hand list starts with the entries of the first level-1 item.
            // SparseArray.get returns null for a missing key, so the list then shows no rows.
            level2Contract = try {
                level2Map.get(level1Value)
            }catch (ex:Exception){
                null
            }
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderLevel2 {
            val itemView = LayoutInflater.from(context).inflate(R.layout.action_sheet_choose_item, parent, false)

            val viewHolder = ViewHolderLevel2(itemView)
            if (viewHolder.itemCheckedImg != null) {
                viewHolder.itemCheckedImg!!.visibility = View.INVISIBLE
            }
            return viewHolder
        }

        override fun onBindViewHolder(holder: ViewHolderLevel2, position: Int) {
            val item = if(level2Contract == null){null}else{level2Contract!![position]}
            if(holder.itemTextView != null){
                holder.itemTextView!!.setTextColor(context.resources.getColor(R.color.textColorPrimary))
            }

            holder?.itemTextView?.text = item?.name
            // The check mark follows lastLevel2Position.
            if(lastLevel2Position == position){
                if(holder.itemCheckedImg != null){
                    holder.itemCheckedImg!!.visibility = View.VISIBLE
                }
                if(holder.itemTextView != null){
                    holder.itemTextView!!.setTextColor(context.resources.getColor(R.color.colorPrimary))
                }
            }else{
                if(holder.itemCheckedImg != null){
                    holder.itemCheckedImg!!.visibility = View.INVISIBLE
                }
            }

            holder?.itemTextView?.setOnClickListener {
                holder.itemTextView?.setTextColor(context.resources.getColor(R.color.colorPrimary))
                if(holder.itemCheckedImg != null){
                    holder.itemCheckedImg!!.visibility = View.VISIBLE
                }
                // checkedPosition is an index into the current level-2 list only, so the same
                // number can mean different items under different level-1 parents.
                checkedPosition = position
                holder.itemTextView?.isSelected = true

                // As on the left, only the old row is rebound here; the tapped row already shows
                // its mark from the lines above.
                if (lastLevel2Position != -1 && lastLevel2Position != position) {
                    notifyItemChanged(lastLevel2Position)
                }
                lastLevel2Position = position

                if(item != null){
                    resultString = item.name
                }
                // The 50 ms delay lets the tapped row's highlight show before the dialog closes;
                // the listener then gets fatherItem and level1Value as they are when the delayed
                // code runs.
                holder.itemView.postDelayed({
                    this@ContractChooseDialog.dismiss()
                    if (onClickItem != null) {
                        if(item != null){
                            onClickItem!!.onClick(position,item,fatherItem,level1Value)
                        }
                    }
                }, 50)

            }

        }

        override fun getItemCount(): Int {

            return if (level2Contract == null) {
                0
            } else {
                level2Contract!!.size
            }
        }

        /**
         * A value with no key in level2Map gives a null list and so zero rows; lastLevel2Position
         * is left unchanged here, so the caller has to reset it.
         */
        fun setData(item:ContractTypeItem){
            val itemValue = item.value
            level2Contract = if(level2Map == null){null}else{level2Map!!.get(itemValue)}
            level1Value = itemValue
            fatherItem = item
            notifyDataSetChanged()
        }
    }

    /**
     * Declared as a fun interface so a Kotlin lambda can be passed to setOnClickItem.
     */
    fun interface OnClickItem {
        fun onClick(index: Int, item: ContractType2Item, fatherItem: ContractTypeItem, type1Value: Int)
    }

    interface OnClickItemReselected {
        fun onClick(index: Int, item: ContractTypeItem)
    }
}
