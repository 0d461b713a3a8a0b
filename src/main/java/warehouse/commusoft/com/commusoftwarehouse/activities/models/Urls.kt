/*
 * Builds the API request URLs from a single base URL.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.models

object Urls {

    private var BaseUrl = "https://en.org/w/api.php"

    fun getBaseUrl():String = BaseUrl
    /**
     * %7C is an encoded "|" that joins several values. The generator asks for up to 49 random
     * pages with 200-pixel thumbnails.
     */
    fun getRandomSearch():String = "$BaseUrl?action=query&format=json&prop=pageimages%7Crevisions&titles=&generator=random&piprop=name%7Cthumbnail&grnlimit=49&pithumbsize=200"
}
