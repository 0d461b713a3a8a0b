/*
 * Shows the details of one part. onCreate reads the "Pos" extra, injects dependencies, creates and
 * attaches a PartsSearchViewModel, and calls loadData to request details for the "partID" extra.
 * The layout stays hidden behind a progress bar until handlePartdetailsResponse fills the fields
 * from the first entry in partsandprices and reveals it. The white toolbar back arrow finishes the
 * activity.
 */
package warehouse.commusoft.com.commusoftwarehouse.views.activities

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import kotlinx.android.synthetic.main.partdetails_view.*

import warehouse.commusoft.com.commusoftwarehouse.MyApplication
import warehouse.commusoft.com.commusoftwarehouse.R
import warehouse.commusoft.com.commusoftwarehouse.activities.views.fragments.activities.BaseActivity
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.PartsDetailsResponse
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IParts
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.PartsSearchViewModel

class PartDetailsActivity :
        BaseActivity<PartsSearchViewModel>(), IParts.IPartDetails {

    /**
     * Taken from the "Pos" extra. It is null when the extra is absent, and then the PO field is
     * left with no text.
     */
    var po_numbers: String? = null


    override fun loadData() {
        // A missing "partID" extra asks for part 0.
        viewModel!!.getPartDetails(intent.getIntExtra("partID", 0))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.partdetails_view)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val upArrow: Drawable? = getDrawable(R.drawable.abc_ic_ab_back_material)
        // SRC_IN tints the back arrow white.
        upArrow?.setColorFilter(getColor(R.color.white), PorterDuff.Mode.SRC_IN)
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        po_numbers = intent.getStringExtra("Pos")
        MyApplication.component!!.inject(this)
        // The view model is built directly here. attach runs before loadData, so the activity is
        // registered before the details are requested.
        viewModel = PartsSearchViewModel(application as MyApplication, restApi)
        viewModel!!.attach(this)
        loadData()
        progressviewbar.show()
        partdetailslayout.visibility = View.GONE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun handlePartdetailsResponse(
            partsDetailsResponse: PartsDetailsResponse
    ) {
        partnameValue.text = partsDetailsResponse.partsandprices[0].description
        mfnValue.text = partsDetailsResponse.partsandprices[0].manufacturepartnumber
        // A null manufacturer part number is shown as N/A.
        if (partsDetailsResponse.partsandprices[0].manufacturepartnumber === null) {
            mfnValue.text = "N/A"
        }
        installtimeValue.text =
                partsDetailsResponse.partsandprices[0].installtime.toString()
        priceValue.text = partsDetailsResponse.partsandprices[0].price.toString()
        markupValue.text = partsDetailsResponse.partsandprices[0].markup.toString()
        vatValue.text = partsDetailsResponse.partsandprices[0].vat.toString()
        ponumberValue.text = po_numbers
        // An empty string shows the no-PO-number text; for example "" gives that message, while
        // "PO1, PO2" is shown as it is.
        if (po_numbers != null) {
            if (po_numbers!!.length == 0) {
                ponumberValue.text = getString(R.string.no_po_number_found)
            }
        }
        // Hides the feedback text and swaps the progress bar for the filled layout.
        progressviewbar.hide()
        textfeedback.visibility = View.GONE
        partdetailslayout.visibility = View.VISIBLE
    }
}
