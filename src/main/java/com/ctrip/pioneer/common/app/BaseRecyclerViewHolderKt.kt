/*
 * Opens BaseRecyclerViewHolder to Kotlin subclasses, always passing false as its second argument.
 */
package com.ctrip.pioneer.common.app

import android.view.View

open class BaseRecyclerViewHolderKt(itemView: View?) : BaseRecyclerViewHolder(itemView, false)
