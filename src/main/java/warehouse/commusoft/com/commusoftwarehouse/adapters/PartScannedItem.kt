/*
 * Shows one scanned barcode as a selectable, swipeable FlexibleAdapter row that wraps a Part
 * result. bindViewHolder picks the title and message from the part's flags in a fixed order: no
 * matching barcode first, then several purchase orders, then the PO number. MyViewHolder passes
 * taps on the flip image to the adapter's long-click listener and taps on the front view to its
 * click listener. After either listener runs, the flip image turns to match the adapter's
 * selection for that position. Equality and hashing depend on the part alone.
 */
package warehouse.commusoft.com.commusoftwarehouse.adapters

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFilterable
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.flexibleadapter.utils.DrawableUtils
import eu.davidea.flipview.FlipView
import eu.davidea.viewholders.FlexibleViewHolder

import warehouse.commusoft.com.commusoftwarehouse.R
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Part

data class PartScannedItem(var part: Part):AbstractFlexibleItem<PartScannedItem.MyViewHolder>(),IFilterable<String> {




    init {
        // The row can be swiped; MyViewHolder supplies the front and rear views that the swipe
        // uses.
        isSwipeable = true
        setSwipeable(true)


    }

    override fun getLayoutRes(): Int {
        return R.layout.barcode_scanned_itemlist
    }

    override fun equals(other: Any?): Boolean {

        // Two items are equal when their parts are equal under Part.equals, so the adapter matches
        // rows by part.
        if (other is PartScannedItem){

            if (other.part.equals(this.part)){
                return true;
            }else{
                return  false;
            }

        }else{
            return  false
        }

    }

    // Consistent with equals, which compares the parts
    override fun hashCode(): Int {
        return part.hashCode()
    }


    override fun createViewHolder(view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?): MyViewHolder {
        // Throws NullPointerException if the adapter passes a null view or adapter.
        return MyViewHolder(view!!,adapter!!)
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: MyViewHolder?, position: Int,
                                payloads: List<Any>?) {
        if(holder != null) {
            val context: Context = holder.itemView.context
            // hasMatchingBarcode must be non-null or this throws; hasMultiplePOs is asserted
            // non-null only once the barcode has matched.
            var hasBarcode=part.hasMatchingBarcode!!
            var duplicatePOnumbers=part.hasMultiplePOs


            // Example: with hasMatchingBarcode=true, hasMultiplePOs=false and purchaseorderno=0,
            // the first two branches are skipped, the part name becomes the title and the
            // no-PO-number message is shown. With no matching barcode, the raw barcode is the
            // title instead.
            if (!hasBarcode){

                holder.subtitle.setText(context.getString(R.string.error_barcode_notfound))
                holder.mTitle.setText(part.barcode)

            }else if(duplicatePOnumbers!!){
                holder.subtitle.setText(context.getString(R.string.error_duplicate_pos))
                holder.mTitle.setText(part.partname)
            }else{
                holder.mTitle.setText(part.partname)
                holder.subtitle.setText("Barcode: ${part.barcode}")
                // A purchase order number of 0 is shown as having no PO.
                if (part.purchaseorderno==0){
                    holder.subtitle.setText(context.getString(R.string.no_po_number_found))
                }else{
                    holder.subtitle.setText("PO number: ${part.purchaseorderno}")
                }

            }

            // Sets the flip state without animation to the adapter's selection for this position,
            // so a recycled holder does not keep another row's state; a null adapter throws.
            holder.flipView.flipSilently(adapter?.isSelected(position)!!)
            //Normal item: adjust background in case of recycled item


            if (payloads?.isEmpty() == true) {

                val highlightColor= Color.parseColor("#27aaf5");
                val rippleBackground = DrawableUtils.getSelectableBackgroundCompat(
                        Color.WHITE, highlightColor,
                        DrawableUtils.getColorControlHighlight(context))
                DrawableUtils.setBackgroundCompat(holder.itemView,rippleBackground )
                DrawableUtils.setBackgroundCompat(holder.frontView_,rippleBackground )

            }






        }


    }

    override fun filter(constraint: String): Boolean {
        TODO("not implemented")
    }

    override fun toString(): String {
        return "PartScannedItem(part=$part)"
    }

    inner class MyViewHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter) {
        var mTitle: TextView = view.findViewById(R.id.header_title)
        var flipView: FlipView=view.findViewById(R.id.image)
        var swiped=false;
        var backTitle: TextView = view.findViewById(R.id.backTitle)
        var rearTitle: TextView = view.findViewById(R.id.rearTitle)
        var rear_left_view:View =view.findViewById(R.id.rear_left_view)
        var frontView_: View =view.findViewById(R.id.front_view)
        var rearRightView_: View =view.findViewById(R.id.rear_right_view)
        var subtitle: TextView =view.findViewById(R.id.subtitle)

        /**
         * Each handler acts only when the matching adapter listener is set; otherwise the tap does
         * nothing and activation is not toggled.
         */
        init {
            // A tap on the flip image is reported as a long click at the holder's current adapter
            // position.
            flipView.setOnClickListener(object:View.OnClickListener{
                    override fun onClick(view:View) {
                        if (mAdapter.mItemLongClickListener != null) {

                            mAdapter.mItemLongClickListener.onItemLongClick(adapterPosition)
                            // Toggled after the listener so that the flip reflects any selection
                            // change the listener made.
                            toggleActivation()
                        }

                    }

              })

            frontView_.setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View?) {
                    if (mAdapter.mItemClickListener != null) {

                        mAdapter.mItemClickListener.onItemClick(itemView, adapterPosition)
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

        /**
         * After the base class toggles activation, animates the flip image to the adapter's
         * selection state for the current position.
         */
        override fun toggleActivation() {
            super.toggleActivation()
            flipView.flip(mAdapter.isSelected(adapterPosition))
        }

        override fun shouldActivateViewWhileSwiping(): Boolean {
            return false
        }




        override fun onItemReleased(position: Int) {
            // Captures whether the gesture ended as a swipe before super handles the release.
            swiped=mActionState==ItemTouchHelper.ACTION_STATE_SWIPE
            super.onItemReleased(position)

        }
    }




}
