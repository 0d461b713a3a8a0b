/*
 * Callbacks for user lists and user permissions. Each extends IView, and permissions also get a
 * separate error handler that takes no arguments.
 */
package warehouse.commusoft.com.commusoftwarehouse.interfaces

import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Acces
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.User

interface IUser : IView {

    interface IUsersList : IView {
        fun handleUserslistResponse(user: List<User>)
    }

    interface IUsersPermissions : IView {
        fun handleUsersPermissionResponse(user: List<Acces>)
        fun handleErrorUsersPermissionResponse()
    }
}
