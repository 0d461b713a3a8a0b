/*
 * Lets the user pick a warehouse stock location before entering the main screen. onCreate injects
 * dependencies, builds and attaches a SetupViewModel, then requests locations filtered by
 * "warehouse". processWareHouseLocations fills a spinner from the result and keeps the list. The
 * proceed button saves the selected location's ID and name to shared preferences and starts
 * MainActivity in a fresh task. Pull-to-refresh repeats the request.
 */
package warehouse.commusoft.com.commusoftwarehouse.views.activities

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner

import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import org.jetbrains.anko.clearTask
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.newTask

import warehouse.commusoft.com.commusoftwarehouse.MyApplication
import warehouse.commusoft.com.commusoftwarehouse.R
import warehouse.commusoft.com.commusoftwarehouse.STOCKLOCATION_ID_KEY
import warehouse.commusoft.com.commusoftwarehouse.STOCKLOCATION_NAME_KEY
import warehouse.commusoft.com.commusoftwarehouse.activities.views.fragments.activities.BaseActivity
import warehouse.commusoft.com.commusoftwarehouse.activities.views.fragments.activities.MainActivity
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.WareHouseLocationsResponse
import warehouse.commusoft.com.commusoftwarehouse.interfaces.LoginI
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.SetupViewModel
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.factories.SetupFactory

class WareHouseSelectionActivity : BaseActivity<SetupViewModel>(), LoginI.warehouseIView{

    /**
     * Set only by processWareHouseLocations; reading it before the first result arrives throws
     * UninitializedPropertyAccessException.
     */
    lateinit var warehouseLocationsList : List<WareHouseLocationsResponse.Stocklocation>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(  R.layout.warehouselocations)
        init()
        loadData()
    }

    /**
     * Injection must run before the view model is built, since the factory is given restApi and
     * sharedPreferences from this activity.
     */
    fun init(){
        MyApplication.component!!.inject(this)
        viewModel = createSetupViewModel()
        viewModel!!.attach(this)

        findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).setDistanceToTriggerSync(resources.getInteger(  R.integer.swipe_refresh_distance))
        // The spinner turns on here and is turned off again in processWareHouseLocations.
        findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).setOnRefreshListener {
            findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = true
            loadData()
        }

        findViewById<Button>(R.id.proceed_btn).setOnClickListener {
            // The spinner position indexes straight into the stored list; position 2 selects the
            // third location, whose id and description are saved.
            val selectionInt = findViewById<Spinner>(R.id.warehouse_spinner).selectedItemPosition
            val selectedWarehouseLocation = warehouseLocationsList[selectionInt]
            val warehouselocationID = selectedWarehouseLocation?.id
            val warehouselocationName = warehouseLocationsList[findViewById<Spinner>(R.id.warehouse_spinner).selectedItemPosition]?.description
            // Both values are saved only when the location has an ID.
            if(warehouselocationID != null) {
                sharedPreferences.edit().putInt(  STOCKLOCATION_ID_KEY, warehouselocationID).apply()
                sharedPreferences.edit().putString(  STOCKLOCATION_NAME_KEY, warehouselocationName).apply()
            }
            // newTask with clearTask removes this screen and any earlier ones from the back stack,
            // so back from MainActivity does not return here.
            startActivity(intentFor<MainActivity>().newTask().clearTask(), bundle)
        }

    }

    fun createSetupViewModel() : SetupViewModel{
        val factory : SetupFactory = SetupFactory(
            application as MyApplication,
            restApi,
            sharedPreferences,
            null
        )
        // ViewModelProviders returns the same instance for this activity across configuration
        // changes; the factory is used only when none exists yet.
        return ViewModelProviders.of(this, factory).get(SetupViewModel::class.java)
    }

    override fun processWareHouseLocations(locations: List<WareHouseLocationsResponse.Stocklocation>) {
        warehouseLocationsList = locations
        // Initialize a new array adapter object
        var warehouseList = locations.map {
            // A null entry in the list throws here.
            it!!.description
        }
        val arrayAdapter = ArrayAdapter<String>(  this, android.R.layout.simple_spinner_item, warehouseList)
        arrayAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)
        findViewById<Spinner>(R.id.warehouse_spinner).visibility = View.VISIBLE
        findViewById<Spinner>(R.id.warehouse_spinner).adapter = arrayAdapter
        findViewById<ContentLoadingProgressBar>(R.id.progressview).visibility = View.GONE
        // With two locations the spinner gets two rows and proceed appears; with an empty list the
        // button keeps whatever visibility it already had.
        if(warehouseLocationsList.isNotEmpty()) {
            findViewById<Button>(R.id.proceed_btn).visibility = View.VISIBLE
        }

        findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing = false
    }

    override fun loadData(){
            // Runs on create and on every pull-to-refresh, always with the fixed "warehouse"
            // location filter.
            viewModel?.getWarehouseLocations("warehouse")
    }
}
