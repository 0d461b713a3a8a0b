/*
 * Callbacks for the pick-list screens: user lists, all users' pick lists, a single set of pick
 * lists, and the outcomes of creating or deleting pick lists. The outer IPickList does not extend
 * IView, unlike IParts, ISettings and IUser. Only its nested interfaces do.
 */
package warehouse.commusoft.com.commusoftwarehouse.interfaces

import warehouse.commusoft.com.commusoftwarehouse.adapters.PickListHeaderItem
import warehouse.commusoft.com.commusoftwarehouse.adapters.PickListPartItem
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.NewPicklistResponse
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Pickuplists
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.User
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Users

interface IPickList {

    interface IUserList : IView {
        fun handleUsersListResponse(user: List<User>)
    }
    interface IAllUserPickList : IView{
        fun handleAllUsersPickListResponse(user: List<Users>)
        fun handlePermissionAllUsersPickListResponse()
    }
    interface IPickLists : IView {
        fun handlePickListResponse(user: List<Pickuplists>)
    }
    interface ICreatePickListResponse : IView {
        fun handleCreatePickListResponse(user: NewPicklistResponse)
        fun handleCreatePickListErrorResponse()
    }
    /**
     * Each delete handler gets the affected adapter item together with its position. The pick-list
     * error handler takes a PickListHeaderItem, while both part handlers take a PickListPartItem.
     */
    interface IDeleteResponse : IView {
        fun handleDeleteErrorPickListResponse(deleteResponse: PickListHeaderItem,position: Int)
        fun handleDeletePartFromPickListResponse(deleteResponse: PickListPartItem,position: Int)
        fun handleDeletePartFromPickErrorListResponse(deleteResponse: PickListPartItem,position: Int)
    }
}
