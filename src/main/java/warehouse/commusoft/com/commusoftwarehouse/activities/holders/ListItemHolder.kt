/*
 * Holds a list row's image and title views, looked up once by id from the row view when the holder
 * is built; nothing here binds data to them.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import warehouse.commusoft.com.commusoftwarehouse.R

class ListItemHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val articleImageView: ImageView = itemView.findViewById(R.id.article_image)
    private val titleTextView: TextView = itemView.findViewById(R.id.article_title)
}
