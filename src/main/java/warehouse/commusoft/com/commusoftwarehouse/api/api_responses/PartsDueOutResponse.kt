/*
 * Models a parts-due-out payload as a three-level tree: a list of dated groups, each holding
 * engineers, each holding parts. Every constructor parameter has a default, so each class can be
 * built with no arguments, and fields missing from the input stay null or zero.
 */
package warehouse.commusoft.com.commusoftwarehouse.api.api_responses

/**
 * partsdueout is null rather than empty when the payload omits it, so readers must handle both
 * cases.
 */
data class PartsDueOutResponse(

	val partsdueout: List<Partsdueout>? = null

) {
	data class Partsdueout(

		var date: String? = null,

		var engineer: List<Engineer>? = null
	) {
		/**
		 * engineerID defaults to 0, so a real ID of 0 cannot be told apart from a missing one.
		 */
		data class Engineer(

			val engineerID: Int = 0,

			val engineerName: String? = null,

			val parts: List<Part>? = null
		) {
			/**
			 * Fields typed Any? accept a value of any shape, such as text or a nested object.
			 * Values such as quantity and partprice are kept as strings and are not parsed here.
			 */
			data class Part(

				var jobpartid: Int = 0,

				var settingspartid: Int = 0,

				var jobnumber: Int = 0,

				var fulfillmentid: Int = 0,

				var partname: String? = null,

				var partnumber: Any? = null,

				var quantity: String? = null,

				var partprice: String? = null,

				var jobDate: Any? = null,

				var jobdescription: String? = null,

				var waddressID: Int = 0,

				var waddressline1: String? = null,

				var waddressline2: String? = null,

				var waddressline3: Any? = null,

				var wtown: String? = null,

				var wcounty: String? = null,

				var wpostcode: Any? = null,

				var waddressname: String? = null,

				var customerID: Int = 0,

				var customeraddressline1: String? = null,

				var customeraddressline2: String? = null,

				var addressline3: Any? = null,

				var customertown: String? = null,

				var customercounty: String? = null,

				var customerpostcode: Any? = null,

				var customername: String? = null,

				var customerTelephone: String? = null,

				var customerMobile: String? = null,

				var wTelephone: String? = null,

				var wMobile: String? = null,

				var partcreateddate: Any? = null,

				var createdby: String? = null,

				var supplierName: String? = null,

				var lastPaidPrice: String? = null,

				var madeavailablebyid: String? = null,

				var madeavailableondatetime: Any? = null,

				var ponumber: Int = 0,

				var nextdiarydate: String? = null
			) {
				/**
				 * JobDate, Partcreateddate and Madeavailableondatetime share one layout: a date
				 * string, a timezone string and an integer timezone type.
				 */
				class JobDate{
					var date: String? = null
					var timezone: String? = null
					var timezoneType: Int = 0
				}

				class Partcreateddate{
					var date: String? = null
					var timezone: String? = null
					var timezoneType: Int = 0
				}

				class Madeavailableondatetime{
					var date: String? = null
					var timezone: String? = null
					var timezoneType: Int = 0
				}
			}
		}
	}
}
