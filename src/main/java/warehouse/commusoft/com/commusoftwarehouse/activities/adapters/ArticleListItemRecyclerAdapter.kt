/*
 * Gives a RecyclerView fifteen rows inflated from the article list item layout and held in
 * ListItemHolder; RecyclerView reuses holders, so onCreateViewHolder runs only when no recycled
 * holder is free.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import warehouse.commusoft.com.commusoftwarehouse.R
import warehouse.commusoft.com.commusoftwarehouse.activities.holders.ListItemHolder

class ArticleListItemRecyclerAdapter : RecyclerView.Adapter<ListItemHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListItemHolder {
        // Inflated against parent without attaching, since RecyclerView attaches rows itself.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.article_list_item, parent, false)
        return ListItemHolder(v)
    }

    override fun onBindViewHolder(holder: ListItemHolder, position: Int) {

    }
//TODO implemnt rest of this class
    override fun getItemCount(): Int {
        return 15
    }
}
