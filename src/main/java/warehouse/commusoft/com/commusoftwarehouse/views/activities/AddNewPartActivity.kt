/*
 * Builds a form for creating a new part and sends it through PartAddViewModel. The view model
 * answers through the ISettings and IParts callbacks. Each answer fills one spinner, and several
 * answers start the next request: industries lead to categories, categories to VAT rates, and
 * choosing part type position 2 loads appliance groups, then makes, then fuel types. Choosing a
 * category, group or make loads the dependent subcategory, type or model list. Each spinner keeps
 * a map from its displayed text to an id, and its listener copies the chosen id into a field that
 * saveNewPart reads when the add action builds the NewPartRequest.
 */
package warehouse.commusoft.com.commusoftwarehouse.views.activities

import android.app.ProgressDialog
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.InputFilter
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.widget.ContentLoadingProgressBar

import com.basgeekball.awesomevalidation.AwesomeValidation
import com.basgeekball.awesomevalidation.ValidationStyle
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import fr.ganfra.materialspinner.MaterialSpinner

import java.util.ArrayList
import java.util.HashMap
import java.util.UUID

import warehouse.commusoft.com.commusoftwarehouse.MyApplication
import warehouse.commusoft.com.commusoftwarehouse.NumberInputFilter
import warehouse.commusoft.com.commusoftwarehouse.R
import warehouse.commusoft.com.commusoftwarehouse.sortbyMutablemapValues
import warehouse.commusoft.com.commusoftwarehouse.setDialog
import warehouse.commusoft.com.commusoftwarehouse.activities.views.fragments.activities.BaseActivity
import warehouse.commusoft.com.commusoftwarehouse.api.api_requests.NewPartRequest
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Appliancegroup
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Appliancemake
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Appliancemodel
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Appliancetype
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Category
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Fuletype
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Industry
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Subcategory
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Tax_records
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IParts
import warehouse.commusoft.com.commusoftwarehouse.interfaces.ISettings
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.PartAddViewModel

/**
 * Acts as the view for PartAddViewModel. It implements one callback interface per lookup list plus
 * the new-part success callback, and the view model reaches these after init() calls attach(this).
 */
class AddNewPartActivity : BaseActivity<PartAddViewModel>(), ISettings.IIndustries,
ISettings.ICategories, ISettings.ISubCategories, ISettings.IApplianceGroup, ISettings.IApplianceType,
ISettings.IApplianceMake, ISettings.IApplianceModel, ISettings.IFueltypes, ISettings.IVatrate,
IParts.INewPartSuccess {
        /**
         * Holds the most recently opened loading dialog. Opening another one replaces the
         * reference, and the response handlers and error() dismiss whatever it holds at that
         * moment.
         */
        var dialog: ProgressDialog? = null
        /**
         * Created in onCreate after init(), so it exists before any menu click can reach
         * saveNewPart.
         */
        lateinit var mAwesomeValidation: AwesomeValidation
        /**
         * Kept from onCreateOptionsMenu so handleCategoriesResponse can enable the add item. It
         * stays null until the menu is built.
         */
        var toolbarmenu: Menu? = null
        /**
         * Each map goes from the text shown in a spinner row to the id stored for it. The handlers
         * replace the maps on every response, so rows with the same text keep only the last id
         * seen.
         */
        var category_idlistmap= mutableMapOf<String?, Int?>()
        var industry_idlistmap= mutableMapOf<String?, Int?>()
        var subcategory_idlistmap= mutableMapOf<String?, Int?>()
        var agroup_idlistmap= mutableMapOf<String?, Int?>()
        var atype_idlistmap= mutableMapOf<String?, Int?>()
        var amakes_idlistmap= mutableMapOf<String?, Int?>()
        var amodels_idlistmap= mutableMapOf<String?, Int?>()
        var fueltype_idlistmap= mutableMapOf<String?, Int?>()
        /**
         * Keys here carry a trailing percent sign to match the spinner text, and the values are
         * tax item ids rather than rates.
         */
        var vatrate_idlistmap= mutableMapOf<String?, Int?>()
        /**
         * Selected ids start at 0, which saveNewPart treats as not chosen for industry and
         * subcategory. A row text missing from its map makes the id null instead.
         */
        var category_id: Int? = 0
        var industry_id: Int? = 0
        var subcategory_id: Int? = 0
        /**
         * Holds the spinner position of the part type, not an id. The value 1 matches the
         * selection that loadData sets, and 2 is the position that opens the appliance section.
         */
        var part_type: Int? = 1
        /**
         * The chosen VAT text without its percent sign; saveNewPart adds the sign back to find the
         * tax item id.
         */
        var vatrate: String? = "0.00"
        var agroup_id: Int? = 0
        var atype_id: Int? = 0
        var amake_id: Int? = 0
        var amodel_id: Int? = 0
        var fueltype_id: Int? = 0

        /**
         * Sets up the toolbar with a white back arrow, then starts loading data through init().
         */
        override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)
                setContentView(R.layout.add_new_part)
                val toolbar: Toolbar = findViewById(R.id.toolbar)
                setSupportActionBar(toolbar)
                // Non-null asserted because setSupportActionBar was just called with the layout's
                // toolbar.
                supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                // The stock back arrow is tinted white with SRC_IN, which keeps the arrow's shape
                // and replaces only its colour.
                val upArrow: Drawable = getDrawable(R.drawable.abc_ic_ab_back_material)!!
                upArrow.setColorFilter(getColor(R.color.white), PorterDuff.Mode.SRC_IN)
                supportActionBar?.setHomeAsUpIndicator(upArrow)
                // init() starts the first network request; the validator created after it is only
                // needed later, by saveNewPart.
                init()
                mAwesomeValidation = AwesomeValidation(ValidationStyle.TEXT_INPUT_LAYOUT)
        }

        /**
         * Injects dependencies, builds the view model around the injected restApi and registers
         * this activity as its callback target before any request runs. Injection must come first
         * because the view model constructor reads restApi.
         */
        fun init() {
                MyApplication.getComponent()!!.inject(this)
                viewModel= PartAddViewModel(application, restApi)
                viewModel!!.attach(this)
                // The price section stays hidden until categories arrive in
                // handleCategoriesResponse.
                findViewById<LinearLayout>(R.id.partpriceLayout).visibility = View.GONE
                // Each numeric field gets a NumberInputFilter with its own pair of limits: 11 and
                // 4 for price, 5 and 2 for markup, 4 and 2 for install time.
                findViewById<TextInputEditText>(R.id.priceValue).filters =
                arrayOf<InputFilter>(NumberInputFilter(11, 4))
                findViewById<TextInputEditText>(R.id.markupValue).filters =
                arrayOf<InputFilter>(NumberInputFilter(5, 2))
                findViewById<TextInputEditText>(R.id.installtimeValue).filters =
                arrayOf<InputFilter>(NumberInputFilter(4, 2))
                loadData()
        }

        /**
         * Called by the view model after a save succeeds. Closing the screen is the only reaction,
         * and no result is set for the caller.
         */
        override fun NewpartAdded() {
                finish()
        }

        /**
         * A failed lookup closes the loading dialog it opened, so the form can be used again.
         */
        override fun error(message: String?) {
                dialog?.dismiss()
                super.error(message)
        }

        /**
         * Fills the industry spinner and only then asks for categories, so the two lists load one
         * after the other rather than together.
         */
        override fun handleIndustriesResponse(industry: List<Industry?>) {
                // A fresh map each time, so ids from an earlier response cannot turn up in later
                // lookups.
                industry_idlistmap = HashMap<String?, Int?>()
                // Rows are keyed by description. A null description becomes a null key, and a
                // repeated description keeps the later id.
                for (i in industry.indices) {
                        industry_idlistmap[industry[i]?.description] = industry[i]?.id
                }
                val industry_sorted = sortbyMutablemapValues(industry_idlistmap)
                // The keys of the map returned by sortbyMutablemapValues become the rows, in that
                // map's iteration order.
                val industryarray: MutableList<String?> = ArrayList(industry_sorted.keys)
                val industry_adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, industryarray)
                industry_adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)

                findViewById<MaterialSpinner>(R.id.industryValues).adapter = industry_adapter
                findViewById<MaterialSpinner>(R.id.industryValues).visibility = View.VISIBLE
                findViewById<MaterialSpinner>(R.id.industryValues).onItemSelectedListener =
                        object : AdapterView.OnItemSelectedListener {
                                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                                        // A position of -1 is ignored and the previous id stays.
                                        // Otherwise the id is found again from the row text,
                                        // because the adapter holds only strings.
                                        if (position != -1) {
                                                val selectedItemText = parent.selectedItem.toString()
                                                industry_id = industry_idlistmap[selectedItemText]
                                        }
                                }

                                override fun onNothingSelected(parent: AdapterView<*>) {

                                }
                        }
                viewModel?.getSettingsCategories()
        }

        /**
         * Fills the category spinner and reveals the rest of the form, which is the point where
         * the screen counts as loaded: the progress bar and feedback text hide, the price section
         * shows and the add action is enabled.
         */
        override fun handleCategoriesResponse(category: List<Category?>) {
                category_idlistmap = HashMap<String?, Int?>()
                // The VAT request starts before the category rows are built; its answer arrives
                // later in handleVatrateResponse.
                viewModel?.getSettingsVatrate()
                for (i in category.indices) {
                        category_idlistmap[category[i]?.description] = category[i]?.id
                }
                val category_sorted = sortbyMutablemapValues(category_idlistmap)
                val categoryarray: MutableList<String?> = ArrayList(category_sorted.keys)
                val category_adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, categoryarray)
                category_adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)
                findViewById<MaterialSpinner>(R.id.categoryValues).adapter = category_adapter
                findViewById<MaterialSpinner>(R.id.categoryValues).visibility = View.VISIBLE
                findViewById<ContentLoadingProgressBar>(R.id.progressviewbar).visibility = View.GONE
                findViewById<TextView>(R.id.textfeedback).visibility = View.GONE
                findViewById<LinearLayout>(R.id.partpriceLayout).visibility = View.VISIBLE
                // If the menu has not been created yet, toolbarmenu is null and this line does
                // nothing.
                toolbarmenu?.findItem(R.id.add)?.isEnabled = true
                findViewById<MaterialSpinner>(R.id.categoryValues)
                        .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                                if (position != -1) {
                                        val selectedItemText = parent.selectedItem.toString()
                                        category_id = category_idlistmap[selectedItemText]
                                        // The subcategory spinner is reset and locked while the
                                        // new list loads, and the chosen subcategory cleared, so
                                        // one from the previous category cannot be picked or sent.
                                        subcategory_id = 0
                                        findViewById<MaterialSpinner>(R.id.subcategoryValues).setSelection(0)
                                        findViewById<MaterialSpinner>(R.id.subcategoryValues).isEnabled = false
                                        // The dialog opened here is dismissed by
                                        // handleSubCategoriesResponse, or by error() if the
                                        // request fails.
                                        dialog = setDialog(this@AddNewPartActivity, getString(R.string.load_subcategory))
                                        // A null id from a missed lookup is passed on unchanged.
                                        viewModel?.getSettingsSubCategories(category_id)
                                }
                        }

                        override fun onNothingSelected(parent: AdapterView<*>) {

                        }
                }
        }

        /**
         * Replaces the subcategory rows with those of the chosen category. The spinner is unlocked
         * only when there is at least one row, so an empty list leaves it disabled and
         * subcategory_id at the 0 set by the category listener.
         */
        override fun handleSubCategoriesResponse(subcategory: List<Subcategory?>) {
                subcategory_idlistmap = HashMap<String?, Int?>()
                dialog?.dismiss()
                findViewById<MaterialSpinner>(R.id.subcategoryValues).isEnabled =
                        subcategory.isNotEmpty()
                for (i in subcategory.indices) {
                        subcategory_idlistmap[subcategory[i]?.description] = subcategory[i]?.id
                }
                val subcategory_sorted = sortbyMutablemapValues(subcategory_idlistmap)
                val subcategoryarray: MutableList<String?> = ArrayList(subcategory_sorted.keys)
                val subcategory_adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, subcategoryarray)
                subcategory_adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)
                findViewById<MaterialSpinner>(R.id.subcategoryValues).adapter = subcategory_adapter
                findViewById<MaterialSpinner>(R.id.subcategoryValues).visibility = View.VISIBLE

                // The listener is replaced on every response, so it always reads the map built in
                // this call.
                findViewById<MaterialSpinner>(R.id.subcategoryValues)
                        .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                                if (position != -1) {
                                        val selectedItemText = parent.selectedItem.toString()
                                        subcategory_id = subcategory_idlistmap[selectedItemText]
                                }
                        }

                        override fun onNothingSelected(parent: AdapterView<*>) {

                        }
                }
        }

        /**
         * Builds VAT rows as the tax description followed by a percent sign, mapping each row to
         * its tax item id. For a record with tax_description 20.00 and tax_item_id 3, the row
         * reads 20.00%; choosing it sets vatrate to 20.00, and saveNewPart looks up 20.00% to get
         * 3 back.
         */
        override fun handleVatrateResponse(taxRate: List<Tax_records?>) {
                vatrate_idlistmap = HashMap<String?, Int?>()
                for (i in taxRate.indices) {
                        vatrate_idlistmap["${taxRate[i]?.tax_description}%"] =
                                taxRate[i]?.tax_item_id
                }
                val vatrate_sorted = sortbyMutablemapValues(vatrate_idlistmap)
                val vatratearray: MutableList<String?> = ArrayList(vatrate_sorted.keys)
                val vatrate_adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, vatratearray)
                vatrate_adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)
                findViewById<MaterialSpinner>(R.id.vatValues).adapter = vatrate_adapter
                findViewById<MaterialSpinner>(R.id.vatValues).visibility = View.VISIBLE
                findViewById<MaterialSpinner>(R.id.vatValues)
                        .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                                // A position of -1 resets vatrate to 0.00. The lookup in
                                // saveNewPart then uses the key 0.00% and finds an id only if some
                                // record has that description.
                                if (position != -1) {
                                        var selectedItemText: String? = parent.selectedItem.toString()
                                        // Remove '%' character
                                        selectedItemText = selectedItemText?.removeSuffix("%")
                                        vatrate = selectedItemText

                                } else
                                        vatrate = "0.00"
                        }

                        override fun onNothingSelected(parent: AdapterView<*>) {

                        }
                }
        }

        /**
         * Fills the appliance group spinner and starts the makes request, which in turn starts the
         * fuel type request. One change to part type 2 therefore loads groups, makes and fuel
         * types in sequence.
         */
        override fun handleAppliancegroupResponse(appliancegroup: List<Appliancegroup?>) {
                agroup_idlistmap = HashMap<String?, Int?>()
                for (i in appliancegroup.indices) {
                        agroup_idlistmap[appliancegroup[i]?.description] = appliancegroup[i]?.id
                }
                val agroup_sorted = sortbyMutablemapValues(agroup_idlistmap)
                val agrouparray: MutableList<String?> = ArrayList(agroup_sorted.keys)
                val agroup_adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, agrouparray)
                agroup_adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)
                viewModel?.getAppliancemakes()

                findViewById<MaterialSpinner>(R.id.groupValues).adapter = agroup_adapter
                findViewById<MaterialSpinner>(R.id.groupValues).visibility = View.VISIBLE
                findViewById<MaterialSpinner>(R.id.groupValues)
                        .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                                if (position != -1) {
                                        val selectedItemText = parent.selectedItem.toString()
                                        agroup_id = agroup_idlistmap[selectedItemText]
                                        // Choosing a group opens a dialog and loads that group's
                                        // appliance types; handleAppliancetypeResponse dismisses
                                        // the dialog.
                                        dialog = setDialog(this@AddNewPartActivity, getString(R.string.load_appliancetype))
                                        viewModel?.getAppliancetypes(agroup_id)
                                }
                        }

                        override fun onNothingSelected(parent: AdapterView<*>) {

                        }
                }
        }

        /**
         * The type spinner is enabled only when the group has types, and the dialog opened by the
         * group listener is closed here.
         */
        override fun handleAppliancetypeResponse(appliancetype: List<Appliancetype?>) {
                atype_idlistmap = HashMap<String?, Int?>()
                findViewById<MaterialSpinner>(R.id.appliancetypeValues).isEnabled =
                        appliancetype.isNotEmpty()
                dialog?.dismiss()
                for (i in appliancetype.indices) {
                        atype_idlistmap[appliancetype[i]?.description] = appliancetype[i]?.id
                }
                val atype_sorted = sortbyMutablemapValues(atype_idlistmap)
                val atypearray: MutableList<String?> = ArrayList(atype_sorted.keys)
                val atype_adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, atypearray)
                atype_adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)
                findViewById<MaterialSpinner>(R.id.appliancetypeValues).adapter = atype_adapter
                findViewById<MaterialSpinner>(R.id.appliancetypeValues).visibility = View.VISIBLE
                findViewById<MaterialSpinner>(R.id.appliancetypeValues)
                        .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                                if (position != -1) {
                                        val selectedItemText = parent.selectedItem.toString()
                                        atype_id = atype_idlistmap[selectedItemText]

                                }
                        }

                        override fun onNothingSelected(parent: AdapterView<*>) {

                        }
                }
        }

        /**
         * Fills the make spinner and asks for fuel types next. getAppliancemakes takes no group,
         * so makes reload once per switch to part type 2 and not once per group.
         */
        override fun handleAppliancemakeResponse(appliancemake: List<Appliancemake?>) {
                amakes_idlistmap = HashMap<String?, Int?>()
                for (i in appliancemake.indices) {
                        amakes_idlistmap[appliancemake[i]?.description] = appliancemake[i]?.id
                }
                val amakes_sorted = sortbyMutablemapValues(amakes_idlistmap)
                val amakesarray: MutableList<String?> = ArrayList(amakes_sorted.keys)
                val amakes_adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, amakesarray)
                amakes_adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)
                viewModel?.getFueltypes()
                findViewById<MaterialSpinner>(R.id.makeValues).adapter = amakes_adapter
                findViewById<MaterialSpinner>(R.id.makeValues).visibility = View.VISIBLE
                findViewById<MaterialSpinner>(R.id.makeValues)
                        .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                                if (position != -1) {
                                        val selectedItemText = parent.selectedItem.toString()
                                        amake_id = amakes_idlistmap[selectedItemText]
                                        // Choosing a make loads its models behind a dialog that
                                        // handleAppliancemodelResponse dismisses.
                                        dialog = setDialog(this@AddNewPartActivity, getString(R.string.load_appliancemodel))
                                        viewModel?.getAppliancemodels(amake_id)
                                }
                        }

                        override fun onNothingSelected(parent: AdapterView<*>) {

                        }
                }
        }

        /**
         * Works like the subcategory handler, but for models: it dismisses the dialog, enables the
         * spinner only for a non-empty list, and rebuilds the map and rows.
         */
        override fun handleAppliancemodelResponse(appliancemodel: List<Appliancemodel?>) {
                amodels_idlistmap = HashMap<String?, Int?>()
                dialog?.dismiss()
                findViewById<MaterialSpinner>(R.id.modelValues).isEnabled =
                        appliancemodel.isNotEmpty()
                for (i in appliancemodel.indices) {
                        amodels_idlistmap[appliancemodel[i]?.description] = appliancemodel[i]?.id
                }
                val amodels_sorted = sortbyMutablemapValues(amodels_idlistmap)
                val amodelsarray: MutableList<String?> = ArrayList(amodels_sorted.keys)
                val amodels_adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, amodelsarray)
                amodels_adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)
                findViewById<MaterialSpinner>(R.id.modelValues).adapter = amodels_adapter
                findViewById<MaterialSpinner>(R.id.modelValues).visibility = View.VISIBLE
                findViewById<MaterialSpinner>(R.id.modelValues)
                        .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                                if (position != -1) {
                                        val selectedItemText = parent.selectedItem.toString()
                                        amodel_id = amodels_idlistmap[selectedItemText]
                                }
                        }

                        override fun onNothingSelected(parent: AdapterView<*>) {

                        }
                }
        }

        /**
         * Last step of the chain started by choosing part type 2. Dismissing here closes the
         * dialog opened by loadData's listener, unless a later dialog has replaced the reference.
         */
        override fun handleFueltypesResponse(fuletype: List<Fuletype?>) {
                fueltype_idlistmap = HashMap<String?, Int?>()
                dialog?.dismiss()
                for (i in fuletype.indices) {
                        fueltype_idlistmap[fuletype[i]?.description] = fuletype[i]?.id
                }
                val fueltype_sorted = sortbyMutablemapValues(fueltype_idlistmap)
                val fueltypearray: MutableList<String?> = ArrayList(fueltype_sorted.keys)
                val fueltype_adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, fueltypearray)
                fueltype_adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)
                findViewById<MaterialSpinner>(R.id.fueltypeValues).adapter = fueltype_adapter
                findViewById<MaterialSpinner>(R.id.fueltypeValues).visibility = View.VISIBLE
                findViewById<MaterialSpinner>(R.id.fueltypeValues)
                        .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                                if (position != -1) {
                                        val selectedItemText = parent.selectedItem.toString()
                                        fueltype_id = fueltype_idlistmap[selectedItemText]
                                }
                        }

                        override fun onNothingSelected(parent: AdapterView<*>) {

                        }
                }
        }

        /**
         * Sets up the spinners that need no server data, then starts the industry request. The
         * part type list comes from resources. The three dependent spinners get a single
         * placeholder row and stay disabled until their parent choice loads real rows.
         */
        override fun loadData() {
                val parttypearray: MutableList<String> = resources.getStringArray(R.array.parttype).toMutableList()
                val parttype_adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, parttypearray)
                parttype_adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)
                findViewById<MaterialSpinner>(R.id.typeValues).adapter = parttype_adapter
                // Position 1 is selected by default, matching part_type's initial value, so the
                // form starts outside the appliance branch.
                findViewById<MaterialSpinner>(R.id.typeValues).setSelection(1)
                // One adapter holding a single tap-to-select row is shared by all three dependent
                // spinners.
                val emptyarray: MutableList<String> = mutableListOf(getString(R.string.tap_select))
                val empty_adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, emptyarray)
                empty_adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)
                findViewById<MaterialSpinner>(R.id.subcategoryValues).adapter = empty_adapter
                findViewById<MaterialSpinner>(R.id.subcategoryValues).isEnabled = false
                findViewById<MaterialSpinner>(R.id.appliancetypeValues).adapter = empty_adapter
                findViewById<MaterialSpinner>(R.id.appliancetypeValues).isEnabled = false
                findViewById<MaterialSpinner>(R.id.modelValues).adapter = empty_adapter
                findViewById<MaterialSpinner>(R.id.modelValues).isEnabled = false
                findViewById<MaterialSpinner>(R.id.typeValues)
                        .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                                // The position itself is stored as the part type and sent in the
                                // request, so the order of R.array.parttype decides which value is
                                // sent.
                                part_type = parent.selectedItemPosition
                                // Only position 2 shows the appliance section and loads its lists.
                                // Every other position hides the section, but appliance ids
                                // already chosen stay in their fields.
                                if (part_type == 2) {
                                        dialog = setDialog(this@AddNewPartActivity, getString(R.string.load_appliance))
                                        viewModel?.getAppliancegroups()
                                        findViewById<LinearLayout>(R.id.applianceLayout).visibility =
                                                View.VISIBLE
                                } else {
                                        findViewById<LinearLayout>(R.id.applianceLayout).visibility =
                                                View.GONE
                                }
                        }

                        override fun onNothingSelected(parent: AdapterView<*>) {

                        }
                }
                viewModel?.getSettingsIndustries()
        }

        /**
         * Keeps the menu so handleCategoriesResponse can enable the add item once the form has
         * loaded.
         */
        override fun onCreateOptionsMenu(menu: Menu?): Boolean {
                menuInflater.inflate(R.menu.toolbar_add, menu)
                toolbarmenu = menu
                return true
        }

        /**
         * Returns true for every item, matched or not, so no item falls through to the default
         * handling.
         */
        override fun onOptionsItemSelected(item: MenuItem): Boolean {
                // Handle item selection
                when (item.itemId) {
                        R.id.add -> {
                                saveNewPart()
                        }
                        android.R.id.home -> {
                                // Only the up button detaches the view model before finishing; the
                                // success path in NewpartAdded finishes without detaching.
                                viewModel?.dettach()
                                finish()
                        }

                        else -> {
                        }
                }

                return true
        }

        /**
         * Checks the form and, when it passes, builds a NewPartRequest and hands it to the view
         * model; the screen closes later in NewpartAdded. Checks stop at the first failure, which
         * puts an error on that spinner, moves focus to it and scrolls to it.
         */
        fun saveNewPart() {
                // The name rule is added again on every call. The pattern needs a non-whitespace
                // character after any leading whitespace, so a name made only of spaces fails.
                mAwesomeValidation.addValidation(
                        findViewById<TextInputLayout>(R.id.partnameValue),
                        "(?m)^\\s*\\S+[\\s\\S]*$", getString(R.string.error_field_required)
                )
                // Check Validation
                if (mAwesomeValidation.validate()) {
                        // check all dynamic fields selection
                        if (findViewById<MaterialSpinner>(R.id.typeValues).selectedItemPosition == 0) {
                                // Position 0 of a spinner is treated as no choice made.
                                findViewById<MaterialSpinner>(R.id.typeValues).error =
                                        getString(R.string.select_type)
                                findViewById<MaterialSpinner>(R.id.typeValues).requestFocus()
                                return
                        }
                        // In the appliance branch, type, make, model and fuel type must each be
                        // chosen, checked in that order; the group spinner itself is not checked.
                        if (part_type == 2) {
                                if (findViewById<MaterialSpinner>(R.id.appliancetypeValues).selectedItemPosition == 0) {
                                        findViewById<MaterialSpinner>(R.id.appliancetypeValues).error =
                                                getString(R.string.error_select_atype)
                                        findViewById<MaterialSpinner>(R.id.appliancetypeValues).requestFocus()
                                        // The scroll target is the spinner's bottom edge within
                                        // the scroll view's content.
                                        findViewById<ScrollView>(R.id.partscrollView).smoothScrollTo(
                                                0,
                                                findViewById<MaterialSpinner>(R.id.appliancetypeValues).bottom
                                        )
                                        return
                                }
                                if (findViewById<MaterialSpinner>(R.id.makeValues).selectedItemPosition == 0) {
                                        findViewById<MaterialSpinner>(R.id.makeValues).error =
                                                getString(R.string.error_select_amake)
                                        findViewById<MaterialSpinner>(R.id.makeValues).requestFocus()
                                        findViewById<ScrollView>(R.id.partscrollView).smoothScrollTo(
                                                0,
                                                findViewById<MaterialSpinner>(R.id.makeValues).bottom
                                        )
                                        return
                                }
                                if (findViewById<MaterialSpinner>(R.id.modelValues).selectedItemPosition == 0) {
                                        findViewById<MaterialSpinner>(R.id.modelValues).error =
                                                getString(R.string.error_select_amodel)
                                        findViewById<MaterialSpinner>(R.id.modelValues).requestFocus()
                                        findViewById<ScrollView>(R.id.partscrollView).smoothScrollTo(
                                                0,
                                                findViewById<MaterialSpinner>(R.id.modelValues).bottom
                                        )
                                        return
                                }
                                if (findViewById<MaterialSpinner>(R.id.fueltypeValues).selectedItemPosition == 0) {
                                        findViewById<MaterialSpinner>(R.id.fueltypeValues).error =
                                                getString(R.string.error_select_fuel)
                                        findViewById<MaterialSpinner>(R.id.fueltypeValues).requestFocus()
                                        findViewById<ScrollView>(R.id.partscrollView).smoothScrollTo(
                                                0,
                                                findViewById<MaterialSpinner>(R.id.fueltypeValues).bottom
                                        )
                                        return
                                }
                        }
                        // Request model for the new part
                        val model = NewPartRequest.PartsandPrices()
                        // A fresh random UUID is made for each request built here, so pressing add
                        // twice builds two requests with different ids.
                        val partuuidRandom = UUID.randomUUID().toString()
                        model.description = findViewById<TextInputEditText>(R.id.partname).text.toString()
                        model.uuid = partuuidRandom
                        // Ids still at 0 are left out, so the request keeps its own defaults. A
                        // null id from a missed lookup is not 0 and is set.
                        if (industry_id != 0)
                                model.settingsIndustryid = industry_id
                        if (subcategory_id != 0)
                                model.settingsSubcategoryid = subcategory_id
                        model.parttype = part_type
                        // Optional text fields are copied only when they are non-empty.
                        if (findViewById<TextInputEditText>(R.id.manufacturenumberValue)?.text.toString().length > 0)
                                model.manufacturepartnumber =
                                        findViewById<TextInputEditText>(R.id.manufacturenumberValue)?.text.toString()
                        if (findViewById<TextInputEditText>(R.id.markupValue)?.text.toString().length > 0) {
                                model.markup =
                                        findViewById<TextInputEditText>(R.id.markupValue).text.toString().toDoubleOrNull()
                        }
                        if (findViewById<TextInputEditText>(R.id.installtimeValue)?.text.toString().length > 0) {
                                model.installtime =
                                        findViewById<TextInputEditText>(R.id.installtimeValue).text.toString().toDoubleOrNull()
                        }
                        if (findViewById<TextInputEditText>(R.id.priceValue)?.text.toString().length > 0) {
                                model.price =
                                        findViewById<TextInputEditText>(R.id.priceValue).text.toString().toDoubleOrNull()
                        }
                        // The tax item id of the chosen VAT rate; with none chosen the default stays.
                        vatrate_idlistmap["$vatrate%"]?.let { model.taxItemId = it }
                        val requestmodel = NewPartRequest(model)
                        if (model.uuid != "")
                                // Success comes back through NewpartAdded, which finishes the
                                // screen.
                                viewModel!!.savenewPart(requestmodel)
                        else
                                finish()
                }
        }


}
