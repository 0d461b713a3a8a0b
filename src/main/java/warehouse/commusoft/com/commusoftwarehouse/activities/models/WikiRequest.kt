/*
 * Defaults ask for a JSON query of page images and revisions over a random set of up to 49 pages.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.models

data class WikiRequest (
        val action: String? = "query",
        val format: String? = "json",
        val prop: String? = "pageimages|revisions",
        val titles: String?= "",
        val generator: String? ="random",
        val piprop: String? = "name|thumbnail",
        val grnlimit: String? = "49"
)
