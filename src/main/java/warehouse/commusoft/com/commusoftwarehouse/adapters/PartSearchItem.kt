/*
 * Renders one part search result as a row in a FlexibleAdapter list. The adapter inflates the row
 * from getLayoutRes, wraps it with createViewHolder in MyViewHolder, which looks up its text views
 * once, then calls bindViewHolder to fill them from the held part. While scrolling, the holder's
 * scrollAnimators slides rows in from the left.
 */
package warehouse.commusoft.com.commusoftwarehouse.adapters

import android.animation.Animator
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.helpers.AnimatorHelper
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

import warehouse.commusoft.com.commusoftwarehouse.R
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.PartsSearchResult

/**
 * Every bind writes all three text views from the part; the subtitle is blank when the part has no
 * manufacturer number.
 */
class PartSearchItem(val part: PartsSearchResult.Part) : AbstractFlexibleItem<PartSearchItem.MyViewHolder>() {


    override fun equals(other: Any?): Boolean {
        return false
    }

    override fun getLayoutRes(): Int {
        return R.layout.recylcler_part_search_item
    }

    override fun createViewHolder(
        view: View?,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?
    ): MyViewHolder {
        // Both arguments are force-unwrapped, so a null view or adapter throws here; the holder
        // keeps the adapter for its scroll animation.
        return MyViewHolder(view!!, adapter!!)
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        holder: MyViewHolder?,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        // A null holder leaves nothing to write into, so the call then does nothing.
        if (holder != null) {
            holder.mTitle.text = part.description
            // Without a manufacturer number the subtitle is blank.
            holder.mSubtitle.text = if (!part.manufacturepartnumber.isNullOrEmpty())
                "Manufacturer number: ${part.manufacturepartnumber}" else ""
            // The second subtitle never gets text and is hidden on each bind, so the row shows
            // only the title and the first subtitle.
            holder.mSubtitle1.visibility = View.GONE
        }

    }

    inner class MyViewHolder(view: View, adapter: FlexibleAdapter<*>) :
        FlexibleViewHolder(view, adapter) {


        /**
         * These lookups run once per holder and are reused on every bind; a missing id gives null
         * and the cast then throws.
         */
        var mTitle = view.findViewById(R.id.header_title) as TextView
        var mSubtitle = view.findViewById(R.id.subtitle) as TextView
        var mSubtitle1 = view.findViewById(R.id.subtitle1) as TextView


        override fun scrollAnimators(
            animators: MutableList<out Animator>,
            position: Int,
            isForward: Boolean
        ) {
            // Adds a slide-in-from-left animator for this row to the adapter's list, measured
            // against the adapter's RecyclerView.
            AnimatorHelper.slideInFromLeftAnimator(
                animators,
                itemView,
                mAdapter.getRecyclerView(),
                0.5f
            )
        }
    }
}
