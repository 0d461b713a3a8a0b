/*
 * Callbacks for the settings lookup lists, with one nested interface and handler per list:
 * industries, categories, subcategories, appliance groups, types, makes and models, fuel types and
 * VAT rates. Every handler receives a non-null List whose elements are nullable, so an implementer
 * has to handle null entries while the list itself is guaranteed.
 */
package warehouse.commusoft.com.commusoftwarehouse.interfaces

import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Appliancegroup
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Appliancemake
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Appliancemodel
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Appliancetype
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Category
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Fuletype
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Industry
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Subcategory
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Tax_records

/**
 * The outer ISettings also extends IView, so an implementer of it or of any nested interface must
 * provide showMessage, error and showNoData.
 */
interface ISettings : IView {

    interface IIndustries : IView {
        fun handleIndustriesResponse(user: List<Industry?>)
    }
    interface ICategories : IView {
        fun handleCategoriesResponse(user: List<Category?>)
    }
    interface ISubCategories : IView {
        fun handleSubCategoriesResponse(user: List<Subcategory?>)
    }
    interface IApplianceGroup : IView {
        fun handleAppliancegroupResponse(user: List<Appliancegroup?>)
    }
    interface IApplianceType : IView {
        fun handleAppliancetypeResponse(user: List<Appliancetype?>)
    }
    interface IApplianceMake : IView {
        fun handleAppliancemakeResponse(user: List<Appliancemake?>)
    }
    interface IApplianceModel : IView {
        fun handleAppliancemodelResponse(user: List<Appliancemodel?>)
    }
    interface IFueltypes : IView {
        fun handleFueltypesResponse(user: List<Fuletype?>)
    }
    /**
     * The VAT-rate handler receives Tax_records elements rather than a type named after VAT.
     */
    interface IVatrate : IView {
        fun handleVatrateResponse(user: List<Tax_records?>)
    }
}
