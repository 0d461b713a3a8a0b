/*
 * Article model with nested search result shapes. Only author and date are in the constructor, so
 * only they take part in equals, hashCode, copy and toString.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.models

data class Article(var author: String? = "", var date: Int? = 0) {

    var title: String? = ""
    val description: String = ""

    data class SearchResult(val id: String?, val date: Int?)

    data class Search(val name: String?,val title:Any?=Any(), val date: Int?=0)
    data class Blooom(val name: String?,val title:Any?,val date:Int?)
}
