/*
 * Wraps one Part as a row in a FlexibleAdapter list of parts due in, grouped under a HeaderItem
 * given through setHeader. The adapter builds a MyViewHolder from recycler_partduein_item through
 * createViewHolder. It then calls bindViewHolder, which fills the titles and subtitles from the
 * part and sets the FlipView icon to the row's selection state. Taps on the icon, front view and
 * rear view go to the adapter's listeners and then toggle activation, which flips the icon to
 * match the selection. Items are equal by PO detail id and settings part id, so two wrappers of
 * the same ordered part count as one row.
 */
package warehouse.commusoft.com.commusoftwarehouse.adapters

import android.animation.Animator
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.helpers.AnimatorHelper
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFilterable
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.flexibleadapter.items.ISectionable
import eu.davidea.flipview.FlipView
import eu.davidea.viewholders.FlexibleViewHolder

import warehouse.commusoft.com.commusoftwarehouse.R
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Part

class PartDueInFlexItem (val part: Part) : AbstractFlexibleItem<PartDueInFlexItem.MyViewHolder>(), ISectionable<PartDueInFlexItem.MyViewHolder, HeaderItem>, IFilterable<String> {

    /**
     * Returning true whenever the adapter asks means an item that is equal by key is still
     * reported as changed, so its row is rebound with the new part's fields.
     */
    override fun shouldNotifyChange(newItem: IFlexible<*>?): Boolean {
        return true
    }

    /**
     * Lateinit, so setHeader must run before getHeader, or the read throws.
     */
    private lateinit var header_: HeaderItem

    override fun getHeader(): HeaderItem {
        return header_
    }

    override fun setHeader(header: HeaderItem) {
        this.header_ = header
    }

    init {
        // The holder supplies front and rear views, but this keeps the row from being swiped.
        isSwipeable = false

    }

    /**
     * An item is its part on order: the PO detail and the part, the pair the stored row is
     * removed by.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is PartDueInFlexItem) {
            other.part.podetailid == part.podetailid && other.part.settingspartid == part.settingspartid
        } else false
    }

    override fun hashCode(): Int {
        // Built from the same two ids equals compares, so equal items share a hash; for example,
        // podetailid 2 and settingspartid 5 give 31 * 2 + 5 = 67.
        return 31 * part.podetailid + part.settingspartid
    }

    override fun getLayoutRes(): Int {
        return R.layout.recycler_partduein_item
    }

    override fun createViewHolder(
        view: View?,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): MyViewHolder {
        // Expects the adapter to pass an inflated view; a null view fails here.
        return MyViewHolder(view!!,adapter)
    }

    inner class MyViewHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter,true){

        var mTitle: TextView
        var flipView: FlipView
        var backTitle: TextView
        var rearTitle: TextView
        var rear_left_view: View
        var frontView_: View
        var rearRightView_: View
        var rear_view: View
        var subtitle : TextView
        var subtitle1: TextView
        var subtitle2: TextView

        init {
            mTitle = view.findViewById(R.id.header_title)
            flipView = view.findViewById(R.id.image)
            backTitle = view.findViewById(R.id.backTitle)
            rearTitle =view.findViewById(R.id.rearTitle)
            rear_left_view = view.findViewById(R.id.rear_left_view)
            frontView_ = view.findViewById(R.id.front_view)
            rearRightView_ = view.findViewById(R.id.rear_right_view)
            rear_view = view.findViewById(R.id.rear_right_view)
            subtitle = view.findViewById(R.id.subtitle)
            subtitle1 = view.findViewById(R.id.subtitle1)
            subtitle2 = view.findViewById(R.id.subtitle2)

            // A tap on the icon is routed to the long-click listener, and activation is toggled
            // only when such a listener is set.
            flipView.setOnClickListener( object : View.OnClickListener{
                override fun onClick(view: View) {
                    if (mAdapter.mItemLongClickListener != null) {
                        mAdapter.mItemLongClickListener!!.onItemLongClick(
                            adapterPosition
                        )
                        toggleActivation()
                    }

                }
            })
            // A tap on the front passes frontView_ as the clicked view, so the listener can tell
            // it apart from the rear.
            frontView_.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View) {
                    if (mAdapter.mItemClickListener != null) {
                        mAdapter.mItemClickListener!!.onItemClick(
                            frontView_,
                            adapterPosition
                        )
                        toggleActivation()
                    }
                }
            })
            rear_view.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View) {
                    if (mAdapter.mItemClickListener != null) {
                        mAdapter.mItemClickListener!!.onItemClick(
                            rear_view,
                            adapterPosition
                        )
                        toggleActivation()
                    }
                }

            })
        }
        override fun getFrontView(): View {
            return frontView_
        }
        override fun getRearRightView(): View {
            return rearRightView_
        }
        override fun getRearLeftView(): View {
            return rear_left_view
        }
        override fun toggleActivation() {
            super.toggleActivation()
            // Important for multi-selection activation
            flipView.flip(mAdapter.isSelected(adapterPosition))

        }
        /**
         * Keeps the row from being activated while a swipe is in progress.
         */
        override fun shouldActivateViewWhileSwiping(): Boolean {
            return false
        }

        /**
         * The holder does not add the row to the selection on its own in action mode; the click
         * listeners and toggleActivation handle the selection change.
         */
        override fun shouldAddSelectionInActionMode(): Boolean {
            return false
        }

        override fun scrollAnimators(
            animators: MutableList<Animator>,
            position: Int,
            isForward: Boolean
        ) {
            // Every scroll animation slides the row in from the left, whatever the position or
            // direction.
            AnimatorHelper.slideInFromLeftAnimator(animators,itemView,mAdapter.recyclerView,.5f)
        }
        override fun onItemReleased(position: Int) {
            super.onItemReleased(position)
        }

    }
    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        holder: MyViewHolder?,
        position: Int,
        payloads: MutableList<Any>?
    ) {

        // Nothing can be bound without a holder, so a null one leaves the call with no effect.
        if (holder == null) return

        holder.mTitle.text = part.partname
        holder.backTitle.text = part.partname
        holder.rearTitle.text = part.partname
        // The order number passes through toInt, so it is shown as a whole number.
        holder.subtitle.text = "PO: ${part.purchaseorderno?.toInt()}"

        val partnumber = part.partnumber
        val quantity = part.quantity

        // For example, part number X1 gives "Manufacturer number: X1", and a null part number
        // gives an empty line.
        holder.subtitle1.text = if (partnumber != null) "Manufacturer number: $partnumber" else ""

        holder.subtitle2.text = if (quantity != null) "Quantity: $quantity" else ""

        // Only the front title is replaced; the back and rear titles keep the part name set above.
        if (!part.hasMatchingBarcode!!){
            holder.mTitle.text = "Need to create barcode"
        }
        // Both subtitles are always shown, blank when the part number or quantity is null.
        holder.subtitle1.visibility = View.VISIBLE
        holder.subtitle2.visibility = View.VISIBLE



        // Sets the icon to match the selection without animating, so a recycled view shows the
        // right side on rebind, whichever side it showed before.
        holder.flipView.flipSilently(adapter!!.isSelected(position))

    }

    override fun filter(constraint: String?): Boolean {
        TODO("not implemented")
    }


}
