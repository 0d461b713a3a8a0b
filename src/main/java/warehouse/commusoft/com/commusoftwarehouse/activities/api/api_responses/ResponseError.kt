/*
 * Holds an APIError read from the JSON key error, else null.
 */
package warehouse.commusoft.com.commusoftwarehouse.activities.api.api_responses

import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.APIError

class ResponseError {

    var error : APIError? = null
}
