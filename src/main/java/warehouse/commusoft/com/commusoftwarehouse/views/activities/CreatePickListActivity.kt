/*
 * Lets the user create a pick list for an engineer chosen from a spinner, with a required
 * description. On start the activity sets up its view model, reads the preselected engineer from
 * the intent, and requests the user list one page at a time through the view model. The callbacks
 * in this class fill the spinner once paging ends. Pressing the add action validates the form and
 * sends an AddPickListRequest; the response callback returns the description to the caller and
 * finishes, or hides the progress view on failure.
 */
package warehouse.commusoft.com.commusoftwarehouse.views.activities

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter

import com.basgeekball.awesomevalidation.AwesomeValidation
import com.basgeekball.awesomevalidation.ValidationStyle

import kotlinx.android.synthetic.main.add_new_picklist.*

import warehouse.commusoft.com.commusoftwarehouse.MyApplication
import warehouse.commusoft.com.commusoftwarehouse.R
import warehouse.commusoft.com.commusoftwarehouse.STOCKLOCATION_ID_KEY
import warehouse.commusoft.com.commusoftwarehouse.getKeyByValue
import warehouse.commusoft.com.commusoftwarehouse.neutralToast
import warehouse.commusoft.com.commusoftwarehouse.sortbyMutablemapStringValues
import warehouse.commusoft.com.commusoftwarehouse.activities.views.fragments.activities.BaseActivity
import warehouse.commusoft.com.commusoftwarehouse.api.api_requests.AddPickListRequest
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.NewPicklistResponse
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.User
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IPickList
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.PickListViewModel

class CreatePickListActivity:BaseActivity<PickListViewModel>(), IPickList.IUserList, IPickList.ICreatePickListResponse {
    /**
     * Created in onCreate only after init() has run, so it must not be used before onCreate
     * finishes.
     */
    lateinit var mAwesomeValidation:AwesomeValidation
    var selected_user:String?=null
    /**
     * Keyed by user id with "name surname" values. It grows across pages and is the lookup that
     * turns the spinner's selected text back into an id.
     */
    var users_idlistmap: MutableMap<Int,String> = mutableMapOf()
    /**
     * Next page to request. It starts at 1 and rises after each non-empty page.
     */
    var userlist_page=1
    var selected_userid:Int?=-1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_new_picklist)
        setSupportActionBar(toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            var drawable=getDrawable(R.drawable.abc_ic_ab_back_material)
            drawable?.setColorFilter(getColor(R.color.white), PorterDuff.Mode.SRC_IN)
            it.setHomeAsUpIndicator(drawable)

        }
        // init() injects dependencies and builds the view model before it sends the first user
        // page request, so both exist before any callback can arrive.
        init()
        mAwesomeValidation= AwesomeValidation(ValidationStyle.TEXT_INPUT_LAYOUT)
    }

     fun init(){
         MyApplication.component!!.inject(this)
         viewModel = PickListViewModel(application as MyApplication, restApi)
         viewModel!!.attach(this)
         loadData()
     }
    override fun loadData() {
        // When the extra is absent the id becomes 0, not -1.
        selected_userid=intent.getIntExtra("engineerId",0)
        selected_user=intent.getStringExtra("engineername")
        viewModel?.getUsersList(userlist_page)
    }

    /**
     * Called once per page. Example: 23 users arrive as pages of 10, 10 and 3. The first two pages
     * each request the next page and return early; only the page of 3 builds the spinner and hides
     * the progress view.
     */
    override fun handleUsersListResponse(userslist: List<User>) {
    var userNames:List<String>?=null
            if (userslist.size!=0) {
                for (user in userslist){
                    users_idlistmap.put(user.id, user.name + " " + user.surname)
                }
                userlist_page++
                // a full page of 10 means there may be more users to fetch
                if (userslist.size==10){
                    viewModel?.getUsersList(userlist_page)
                    return
                }
            }
        // The map's values, ordered by sortbyMutablemapStringValues, become the spinner entries.
        userNames = sortbyMutablemapStringValues(users_idlistmap)?.map { it.value }
            if (users_idlistmap.isNotEmpty() && userNames!=null){
                val usersAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, userNames)
                usersAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                users_spinner.adapter = usersAdapter
            }
        if (selected_userid != -1 && userNames != null && userNames.size > 0) {
            // position 0 of the spinner is its hint
            var position =userNames.indexOf(users_idlistmap.get(selected_userid))+1
            if (position != -1) users_spinner.setSelection(position)
        }
        showLoadedState()
    }

    private fun showLoadedState(){
        progressview.hide()
        partpriceLayout.visibility = View.VISIBLE
    }
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.toolbar_add, menu)
        menu?.findItem(R.id.add)?.isEnabled=true
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home-> {
                // Leaves with result code 1 and no data. A successful creation uses the same code
                // but adds the description extra.
                setResult(1)
                finish()
            }

            R.id.add->{ createPickList() }
        }

        return true
    }

    fun createPickList() {
        // The pattern accepts text holding at least one non-whitespace character.
        mAwesomeValidation.addValidation(description,"(?m)^\\s*\\S+[\\s\\S]*\$",getString(
            R.string.error_field_required))

        if (users_spinner.selectedItem !=null && descriptionValue.text.toString().length!=0) {
            if (selected_userid==0||users_spinner.selectedItem!=null){
                // Resolves the id from the displayed name through the map, which replaces the
                // engineer id passed in the intent.
                selected_userid = getKeyByValue(users_idlistmap,users_spinner.selectedItem.toString())
            }
            if (mAwesomeValidation.validate()) {
                val mAddPickListRequest = AddPickListRequest(
                    selected_userid,
                    descriptionValue.text.toString(),
                    sharedPreferences.getInt(STOCKLOCATION_ID_KEY,0)
                )
                viewModel?.createPickList(mAddPickListRequest)
                progressview.show()
            }
        } else {
            neutralToast(getString(R.string.error_missing_allrequired))
        }
    }

    override fun handleCreatePickListResponse(picklistResponse: NewPicklistResponse) {
        // A response without a uuid counts as a failure.
        if (picklistResponse.uuid !=null){
            var intent=Intent()
            // Disposes the view model's pending subscriptions before finishing, so no further
            // results are delivered to this closing activity.
            viewModel?.compositeDisposable?.dispose()
            intent.putExtra("description",descriptionValue.text.toString())
            setResult(1,intent)
            finish()
        } else {
            error(getString(R.string.server_error_on_action))
            progressview.hide()
        }
    }

    override fun handleCreatePickListErrorResponse() {
        // Only hides the progress view. The form stays filled, so the user can tap add again.
        progressview.hide()
    }
}
