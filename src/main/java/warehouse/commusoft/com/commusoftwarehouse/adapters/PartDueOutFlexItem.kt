/*
 * Shows one part due out to an engineer as a FlexibleAdapter list row, built from the part, its
 * engineer and a date string. The adapter calls createViewHolder to wrap the row layout in
 * MyViewHolder, then bindViewHolder fills it with the part name, engineer name, job number and
 * quantity. The row cannot be swiped. It belongs to a HeaderItem section, which must be given
 * through setHeader before getHeader is read. It counts as equal to any other item with the same
 * fulfillmentid.
 */
package warehouse.commusoft.com.commusoftwarehouse.adapters

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.helpers.AnimatorHelper
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFilterable
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.flexibleadapter.items.ISectionable
import eu.davidea.flexibleadapter.utils.DrawableUtils
import eu.davidea.flipview.FlipView
import eu.davidea.viewholders.FlexibleViewHolder

import warehouse.commusoft.com.commusoftwarehouse.R
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.PartsDueOutResponse

class PartDueOutFlexItem(val partdueout: PartsDueOutResponse.Partsdueout.Engineer.Part,val engineer: PartsDueOutResponse.Partsdueout.Engineer,val date:String) :ISectionable<PartDueOutFlexItem.MyViewHolder,HeaderItem>, AbstractFlexibleItem<PartDueOutFlexItem.MyViewHolder>(),IFilterable<String> {




    init {
        // Rows of this type cannot be swiped away, unlike PartScannedItem rows.
        isSwipeable = false


    }

    override fun getLayoutRes(): Int {
        return R.layout.recycler_simple_item
    }







    override fun createViewHolder(view: View?, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?): MyViewHolder {
        // Both arguments are asserted non-null, so a null view or adapter throws
        // NullPointerException here.
        return MyViewHolder(view!!,adapter!!)
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: MyViewHolder?, position: Int,
                                payloads: List<Any>?) {
        if(holder != null) {
            val context: Context = holder.itemView.context
            // The same name goes on the front, back and rear titles, so whichever face of the row
            // is showing carries it.
            holder.mTitle.setText(partdueout.partname)
            holder.backTitle.setText(partdueout.partname)
            holder.rearTitle.setText(partdueout.partname)

            val quantity=partdueout.quantity


                holder.subtitle.setText("User: ${engineer.engineerName}" )
                holder.subtitle1.setText("Job no: ${partdueout.jobnumber}")
            // A null quantity leaves subtitle2 blank.
            holder.subtitle2.setText(if (quantity != null) "Quantity: $quantity" else "")
            // Visibility is set on every bind because the holder may be recycled from another row;
            // the flip image is always hidden for this row type.
            holder.subtitle1.visibility= View.VISIBLE
            holder.subtitle2.visibility= View.VISIBLE
            holder.flipView.visibility= View.GONE

            // An empty payload list means a full bind, so the background is rebuilt; a partial
            // rebind with payloads, or a null list, keeps the existing background.
            if (payloads?.isEmpty() == true) {

               val highlightColor= Color.parseColor("#27aaf5");
                // White at rest, the highlight colour when pressed, and the theme's control
                // highlight as the ripple colour.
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


    /**
     * Each child view is looked up once when the holder is created; the overrides below hand the
     * front and rear views to FlexibleViewHolder.
     */
    inner class MyViewHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter,true) {
        var mTitle: TextView = view.findViewById(R.id.header_title)
        var flipView: FlipView=view.findViewById(R.id.image)
        var swiped=false;
        var backTitle:TextView =view.findViewById(R.id.backTitle)
        var rearTitle: TextView =view.findViewById(R.id.rearTitle)
        var rear_left_view:View =view.findViewById(R.id.rear_left_view)
        var frontView_:View =view.findViewById(R.id.front_view)
        var rearRightView_:View =view.findViewById(R.id.rear_right_view)
        var subtitle:TextView =view.findViewById(R.id.subtitle)
        var subtitle1:TextView =view.findViewById(R.id.subtitle1)
        var subtitle2:TextView =view.findViewById(R.id.subtitle2)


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
         * Returning false keeps the row from being activated while it is swiped.
         */
        override fun shouldActivateViewWhileSwiping(): Boolean {
            return false
        }

        /**
         * Returning false keeps a tap in action mode from adding this row to the selection.
         */
        override fun shouldAddSelectionInActionMode(): Boolean {
            return false
        }

        override fun scrollAnimators(animators: List<Animator>, position: Int, isForward: Boolean) {
            // Every row slides in from the left with factor 0.5, whatever its position or scroll
            // direction.
            AnimatorHelper.slideInFromLeftAnimator(animators, itemView, mAdapter.recyclerView, 0.5f)

        }

        override fun onItemReleased(position: Int) {
            // Records whether the gesture ended as a swipe, reading mActionState before super
            // handles the release.
            swiped=mActionState==ItemTouchHelper.ACTION_STATE_SWIPE
            super.onItemReleased(position)

        }



    }

    override fun getHeader(): HeaderItem {
        return header_
    }

    /**
     * Being lateinit, reading it through getHeader before setHeader has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var header_: HeaderItem
    override fun setHeader(header: HeaderItem) {
        header_=header
}

    /**
     * An item is its fulfillment, the id the stored row is removed by.
     */
    override fun equals(other: Any?): Boolean {
        return other is PartDueOutFlexItem && other.partdueout.fulfillmentid == partdueout.fulfillmentid
}

    /**
     * Matches equals, so two items for fulfillment 42 both hash to 42.
     */
    override fun hashCode(): Int {
        return partdueout.fulfillmentid
    }


}
