/*
 * A FlexibleAdapter row for one pick-list part. It shows the part's name and its quantity through
 * a formatted string. It keeps the header item it was listed under, so click handlers can reach
 * the owning pick list. Its holder routes taps on the delete view to the adapter's click listener.
 */
package warehouse.commusoft.com.commusoftwarehouse.adapters

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

import warehouse.commusoft.com.commusoftwarehouse.R
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.PicklistPart

/**
 * One part on a pick list, shown under its PickListHeaderItem. A tap on its remove button reaches
 * the adapter's item click listener with that button as the view.
 */
class PickListPartItem(val part: PicklistPart, val pickListHeaderItem: PickListHeaderItem) :
    AbstractFlexibleItem<PickListPartItem.MyViewHolder>() {

    /**
     * Two items are equal only when both the part and the header are equal. hashCode uses the part
     * alone, which stays consistent because equal items always have equal parts.
     */
    override fun equals(other: Any?): Boolean {
        return other is PickListPartItem && other.part == part &&
            other.pickListHeaderItem == pickListHeaderItem
    }

    override fun hashCode(): Int {
        return part.hashCode()
    }

    override fun getLayoutRes(): Int {
        return R.layout.picklist_part_item
    }

    override fun createViewHolder(
        view: View?,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?
    ): MyViewHolder {
        return MyViewHolder(view!!, adapter!!)
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        holder: MyViewHolder?,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        if (holder != null) {
            holder.mTitle.text = part.partname
            holder.mSubtitle.text = holder.itemView.context.getString(R.string.picklist_part_quantity, part.quantity)
        }
    }

    inner class MyViewHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter) {
        var mTitle: TextView = view.findViewById(R.id.header_title)
        var mSubtitle: TextView = view.findViewById(R.id.subtitle)

        init {
            // Registering the holder as the listener makes FlexibleViewHolder pass delete taps on
            // to the adapter, with the delete view as the clicked view.
            view.findViewById<View>(R.id.delete).setOnClickListener(this)
        }
    }
}
