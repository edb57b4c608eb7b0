// Stand-in for kotterknife (Jake Wharton's Kotlin view binder, not served by any registry): only
// bindOptionalView, for the two holder kinds the app binds on, RecyclerView.ViewHolder and the
// app's own BaseViewHolder (a plain class with an itemView). The view is looked up on first
// access and kept; a missing id gives null.
package kotterknife

import android.support.v7.widget.RecyclerView
import android.view.View
import com.ctrip.pioneer.common.app.BaseViewHolder
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun <V : View> RecyclerView.ViewHolder.bindOptionalView(id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V?> =
        Lazy { holder, _ -> holder.itemView.findViewById<V>(id) }

fun <V : View> BaseViewHolder.bindOptionalView(id: Int): ReadOnlyProperty<BaseViewHolder, V?> =
        Lazy { holder, _ -> holder.itemView?.findViewById<V>(id) }

private class Lazy<in T, out V>(private val initializer: (T, KProperty<*>) -> V) : ReadOnlyProperty<T, V> {
    private object EMPTY

    private var value: Any? = EMPTY

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        if (value == EMPTY) {
            value = initializer(thisRef, property)
        }
        @Suppress("UNCHECKED_CAST")
        return value as V
    }
}
