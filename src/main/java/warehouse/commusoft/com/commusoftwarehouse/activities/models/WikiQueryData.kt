/*
 * Wraps a list of WikiPage records that starts empty and is never reassigned.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.models

class WikiQueryData{
    val pages:ArrayList<WikiPage> = ArrayList()
}
