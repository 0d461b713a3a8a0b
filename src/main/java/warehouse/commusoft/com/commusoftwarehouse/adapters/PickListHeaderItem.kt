/*
 * Shows one pick list as a list row keyed by its pickupListUUID: equality and hash both use that
 * id, so the adapter treats two items for the same list as the same row even when their other
 * fields differ. bindViewHolder fills the title and a summary line, and the inner view holder
 * routes the two button taps through FlexibleViewHolder's click handling.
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
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Pickuplists

/**
 * One pick list of a user: its description, status and number of parts, heading the rows of its
 * parts. A tap on its QR code or delete button reaches the adapter's item click listener with that
 * button as the view.
 */
class PickListHeaderItem(val pickuplist: Pickuplists) : AbstractFlexibleItem<PickListHeaderItem.MyViewHolder>() {

    override fun equals(other: Any?): Boolean {
        return other is PickListHeaderItem && other.pickuplist.pickupListUUID == pickuplist.pickupListUUID
    }

    override fun hashCode(): Int {
        return pickuplist.pickupListUUID.hashCode()
    }

    override fun getLayoutRes(): Int {
        return R.layout.picklist_header_item
    }

    override fun createViewHolder(
        view: View?,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?
    ): MyViewHolder {
        // Throws at !! if the adapter passes a null view or adapter.
        return MyViewHolder(view!!, adapter!!)
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        holder: MyViewHolder?,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        if (holder != null) {
            holder.mTitle.text = pickuplist.pickupListDescriptionText
            // Formats the picklist_summary string with the status and the part count; a list with
            // three parts passes 3.
            holder.mSubtitle.text = holder.itemView.context.getString(
                R.string.picklist_summary, pickuplist.pickupListStatus, pickuplist.parts.size)
        }
    }

    /**
     * Being inner, each holder keeps a reference to the item that created it.
     */
    inner class MyViewHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter) {
        var mTitle: TextView = view.findViewById(R.id.header_title)
        var mSubtitle: TextView = view.findViewById(R.id.subtitle)

        init {
            view.findViewById<View>(R.id.qrcode).setOnClickListener(this)
            view.findViewById<View>(R.id.delete).setOnClickListener(this)
        }
    }
}
