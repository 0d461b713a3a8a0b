/*
 * Gives a RecyclerView fifteen card rows, each inflated from the article card layout and held in a
 * CardViewHolder; onBindViewHolder sets no data on them.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import warehouse.commusoft.com.commusoftwarehouse.R
import warehouse.commusoft.com.commusoftwarehouse.activities.holders.CardViewHolder

class ArticleCardRecyclerAdapter : RecyclerView.Adapter<CardViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        // attachToRoot is false because RecyclerView adds the view itself, while passing parent
        // still lets the layout's size params resolve.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.article_card_item, parent, false)
        return CardViewHolder(v)
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {

    }
//TODO implement this and bind actual data rather than static data
    override fun getItemCount(): Int {
        return 15
    }
}
