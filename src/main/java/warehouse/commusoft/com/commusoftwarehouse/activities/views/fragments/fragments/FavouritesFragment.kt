/*
 * Shows the favourites screen by inflating fragment_favourites and setting up its list with a
 * LinearLayoutManager and an ArticleCardRecyclerAdapter. It then builds a CheckModuleRequest with
 * fixed client and module IDs.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.views.fragments.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import warehouse.commusoft.com.commusoftwarehouse.R
import warehouse.commusoft.com.commusoftwarehouse.activities.adapters.ArticleCardRecyclerAdapter
import warehouse.commusoft.com.commusoftwarehouse.activities.api.api_requests.CheckModuleRequest
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.PartsDueInViewModel

class FavouritesFragment:BaseFragment<PartsDueInViewModel>(){

    override fun loadData() {
        TODO("not implemented")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_favourites,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // this.view returns the root just returned by onCreateView, so the list lookup happens
        // inside that layout; LinearLayoutManager lays items out vertically by default.
        this.view!!.findViewById<RecyclerView>(R.id.favourites_list).apply {
            layoutManager = LinearLayoutManager(this@FavouritesFragment.context)
            adapter = ArticleCardRecyclerAdapter()
        }

        // Fields are assigned after construction, and the values are fixed numbers, not read from
        // preferences or fragment arguments.
        val request = CheckModuleRequest()
        request.also {
            it.client_id = 16389
            it.moduleID = 18
        }



        super.onViewCreated(view, savedInstanceState)
    }
}
