/*
 * Holds one card row's article image and title views, looked up once from the inflated item layout
 * when the holder is created. The layout must contain article_image and article_title, or
 * construction fails.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import warehouse.commusoft.com.commusoftwarehouse.R

class CardViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val articleImageView: ImageView
    private val titleTextView: TextView

    init {
        articleImageView = itemView.findViewById(R.id.article_image)
        titleTextView = itemView.findViewById(R.id.article_title)
    }


}
