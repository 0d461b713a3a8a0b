/*
 * Result callbacks for the parts screens: search, details, barcode check and linking, parts due in
 * and due out, filter output, picklist status and new-part confirmation. The outer interface and
 * each nested one extend IView, so an implementer also supplies showMessage, error and showNoData
 * beside its own handlers.
 */
package warehouse.commusoft.com.commusoftwarehouse.interfaces

import java.util.ArrayList

import warehouse.commusoft.com.commusoftwarehouse.adapters.PartDueInFlexItem
import warehouse.commusoft.com.commusoftwarehouse.adapters.PartDueOutFlexItem
import warehouse.commusoft.com.commusoftwarehouse.adapters.PartScannedItem
import warehouse.commusoft.com.commusoftwarehouse.api.api_requests.BarcodeToPartCheckResponse
import warehouse.commusoft.com.commusoftwarehouse.api.api_requests.LinkBarcodeToPartRequest
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.LinkBarcodeToPartResponse
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.PartsDetailsResponse
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.PartsDueInResponse
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.PartsDueOutResponse
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.PartsSearchResult

interface IParts : IView {

    interface IPartsSearch : IView {
        /**
         * Both the list and its entries may be null, so an implementer must check each level
         * before use.
         */
        fun handlePartsSearchResponse(partsSearchResultList : List<PartsSearchResult.Part?>?)
    }

    interface IPartDetails : IView {
        fun handlePartdetailsResponse(partsdetailsresponse: PartsDetailsResponse)
    }


    interface IBarcodeScan : IView {
        /**
         * The response may be null. The scanned barcode is passed separately, so it is still
         * available when no response object arrives.
         */
        fun handleBarCodeResponse(barcodeOnPartCheckResponse: BarcodeToPartCheckResponse?, barcode: String)
        fun handleLinkBarCodeResponse(linkBarcodeToPartRequest: LinkBarcodeToPartRequest,linkBarcodeToPartResponse: LinkBarcodeToPartResponse,partpositionvalue :Int)
    }

    /**
     * IPartsDueIn and IPartsDueInBarcode share the same list handler signature but identify an
     * item differently: here an index, or a PartDueInFlexItem with a position; in the barcode
     * variant, a PartScannedItem.
     */
    interface IPartsDueIn : IView {
        fun handlePartsDueInResponse(user: ArrayList<PartsDueInResponse.Partsduein>?)
        fun markAsAvailableResponse(quantityLeft: Boolean,index: Int)
        fun partAvailableError(flexItem: PartDueInFlexItem?,position: Int)
    }

    interface IPartsDueInBarcode : IView {
        fun handlePartsDueInResponse(user: ArrayList<PartsDueInResponse.Partsduein>?)
        fun markAsAvailableResponse(quantityLeft: Boolean,partScannedItem: PartScannedItem?)
        fun partAvailableError(flexItem: PartScannedItem?,position: Int)
    }



    interface IPartsDueOut : IView {
        /**
         * Unlike the due-in handlers, this list can never be null, but its entries may be.
         */
        fun handlePartsDueOutResponse(user: List<PartsDueOutResponse.Partsdueout?>)
        fun handlePartsAddedToPicklist(position: Int)
        fun handlePartsAddedToPicklistError()
        fun handlePickListCreateError()
        fun partAvailableError(flexItem: PartDueOutFlexItem?, position: Int)
    }

    interface IPartsDueinFilter : IView {
        fun partdueincallbackMethod(listitems :List<PartDueInFlexItem>)

    }

    interface IPartsDueOutFilter : IView {
        fun partdueoutCallbackMethod(listitems :List<PartDueOutFlexItem>)
    }

    interface IPicklistStatus : IView {
        /**
         * Results are typed Any, so an implementer must cast or check the type itself.
         */
        fun handlePicklistStatusResponse(results: Any)
    }

    interface INewPartSuccess : IView {
        fun NewpartAdded()
    }
}
