/*
 * Shows one user in a FlexibleAdapter list: the user name, the count of the user's pick-up lists,
 * and a coloured letter icon. The adapter inflates the row from getLayoutRes, wraps it in
 * MyViewHolder, which finds the text views, icon and front view once, and then calls
 * bindViewHolder to fill them. Only a bind whose payload list is present and empty also replaces
 * the row background with a selectable drawable; binds carrying payloads keep the current
 * background.
 */
package warehouse.commusoft.com.commusoftwarehouse.adapters

import android.animation.Animator
import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.github.ivbaranov.mli.MaterialLetterIcon

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.helpers.AnimatorHelper
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.flexibleadapter.utils.DrawableUtils
import eu.davidea.viewholders.FlexibleViewHolder

import java.util.Random

import warehouse.commusoft.com.commusoftwarehouse.R
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Users

class UsersPickListItem(val users: Users) : AbstractFlexibleItem<UsersPickListItem.MyViewHolder>() {


    override fun equals(other: Any?): Boolean {
        return false
    }

    override fun getLayoutRes(): Int {
        return R.layout.picklist_item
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
            holder.mTitle.text = users.userName
            // If pickuplists is null the safe call gives null and toString writes "null"; an empty
            // list shows "0".
            holder.mSubtitle.text = users.pickuplists?.size.toString()
            var context = holder.itemView.getContext()
            val colors = context.resources.getIntArray(R.array.androidcolors)
            // The colour is drawn at random from the resource array on every bind, so the same
            // user can get another icon colour when rebound; an empty array makes nextInt throw.
            var color = colors[Random().nextInt(colors.size)]
            holder.icon.setShapeColor(color);
            holder.icon.setLetter(users.userName)

            // True only for a non-null empty list; a null list compares null with 0, which is
            // false, so the background is left unchanged.
            if (payloads?.size == 0) {
                // Normal colour is white, pressed colour is the parsed fixed colour, and the
                // ripple uses the theme's control highlight.
                val drawable = DrawableUtils.getSelectableBackgroundCompat(
                    Color.WHITE, Color.parseColor("#27aaf5"),
                    DrawableUtils.getColorControlHighlight(context))

                // Set the background.
                DrawableUtils.setBackgroundCompat(holder.itemView, drawable);
                // One drawable object is set on both the item view and the front view.
                DrawableUtils.setBackgroundCompat(holder.frontView, drawable);
            }
        }

    }

    inner class MyViewHolder(view: View, adapter: FlexibleAdapter<*>) :
        FlexibleViewHolder(view, adapter) {


        var mTitle = view.findViewById(R.id.header_title) as TextView
        var mSubtitle = view.findViewById(R.id.subtitle) as TextView
        var icon = view.findViewById(R.id.icon) as MaterialLetterIcon

        var frontView_: View

        init {
            // Kept in a field so getFrontView can return this child rather than the whole item
            // view.
            frontView_ = view.findViewById(R.id.front_view)


        }


        override fun getFrontView(): View {
            return frontView_
        }

        override fun scrollAnimators(
            animators: MutableList<out Animator>,
            position: Int,
            isForward: Boolean
        ) {
            AnimatorHelper.slideInFromLeftAnimator(
                animators,
                itemView,
                mAdapter.getRecyclerView(),
                0.5f
            )
        }
    }
}
