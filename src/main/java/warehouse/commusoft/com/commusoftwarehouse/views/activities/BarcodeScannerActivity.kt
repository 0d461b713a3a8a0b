/*
 * Scans barcodes with the camera and turns each one into a row of parts to check in. It asks the
 * server whether the barcode is linked to a part and which purchase orders have that part due in.
 * A decoded barcode goes to the parts view model, and the answer returns in handleBarCodeResponse,
 * which adds an unlinked row, a single-PO row or a row that still needs a PO choice. Unlinked rows
 * open PartsSearchHolderActivity; its result links the barcode and can then fetch due-in parts
 * that replace the row at selected_row_index. Rows are checked in three ways: through the bottom
 * sheet behind an undo bar, through the long-press selection and its check-in button, or all at
 * once from the toolbar, and each success removes its row. barcodelistitems holds the part and PO
 * pair each row has claimed, so a pair already on a row is refused, and the pair is released on
 * swipe or after check-in.
 */
package warehouse.commusoft.com.commusoftwarehouse.views.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.DecodeCallback
import com.budiyev.android.codescanner.ErrorCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputEditText

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.Payload
import eu.davidea.flexibleadapter.SelectableAdapter
import eu.davidea.flexibleadapter.common.FlexibleItemDecoration
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager
import eu.davidea.flexibleadapter.helpers.UndoHelper

import fr.ganfra.materialspinner.MaterialSpinner

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.barcode_scan.*

import net.steamcrafted.loadtoast.LoadToast

import org.jetbrains.anko.alert
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.noButton
import org.jetbrains.anko.yesButton

import warehouse.commusoft.com.commusoftwarehouse.MyApplication
import warehouse.commusoft.com.commusoftwarehouse.R
import warehouse.commusoft.com.commusoftwarehouse.PERMISSION_MARKASARRIVED
import warehouse.commusoft.com.commusoftwarehouse.PERMISSION_SETUPPART
import warehouse.commusoft.com.commusoftwarehouse.STOCKLOCATION_ID_KEY
import warehouse.commusoft.com.commusoftwarehouse.errorToast
import warehouse.commusoft.com.commusoftwarehouse.hideKeyboard
import warehouse.commusoft.com.commusoftwarehouse.neutralToast
import warehouse.commusoft.com.commusoftwarehouse.activities.views.fragments.activities.BaseActivity
import warehouse.commusoft.com.commusoftwarehouse.adapters.PartScannedItem
import warehouse.commusoft.com.commusoftwarehouse.api.api_requests.BarcodeToPartCheckResponse
import warehouse.commusoft.com.commusoftwarehouse.api.api_requests.LinkBarcodeToPartRequest
import warehouse.commusoft.com.commusoftwarehouse.api.api_requests.MarkPartAvailableRequest
import warehouse.commusoft.com.commusoftwarehouse.api.api_requests.MarkPartAvailableRequest.PartDetail
import warehouse.commusoft.com.commusoftwarehouse.api.api_requests.PartsDueInRequest
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Acces
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.LinkBarcodeToPartResponse
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Part
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.PartsDueInResponse
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.WareHouseLocationsResponse
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IParts
import warehouse.commusoft.com.commusoftwarehouse.interfaces.IUser
import warehouse.commusoft.com.commusoftwarehouse.interfaces.LoginI
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.PartsDueInViewModel
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.SetupViewModel
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.factories.SetupFactory

/**
 * Serves as the adapter's click, long-click, swipe and undo listener for its own row list, and as
 * the view-model callback target for scan checks, linking, due-in lookups, check-in results,
 * locations and permissions. PartsDueInViewModel is built by hand and SetupViewModel through the
 * provider, and both are attached to this activity.
 */
class BarcodeScannerActivity : BaseActivity<PartsDueInViewModel>(), IParts.IBarcodeScan,
    FlexibleAdapter.OnItemClickListener,
    FlexibleAdapter.OnItemLongClickListener, UndoHelper.OnActionListener, IParts.IPartsDueInBarcode,
    LoginI.warehouseIView, FlexibleAdapter.OnItemSwipeListener, IUser.IUsersPermissions {

    /**
     * Created in onCreate on scanner_view. onResume starts its preview and onPause releases the
     * camera, so scanning runs only while the activity is resumed.
     */
    private lateinit var codeScanner: CodeScanner
    /**
     * Set by a long-press on any row not waiting for a PO choice, and cleared when
     * itemselcteposition becomes empty.
     */
    var isItemLongclick = false
    var partsadapter: FlexibleAdapter<PartScannedItem>? = null
    /**
     * The row the bottom sheet acts on, and the row whose content a due-in lookup's result
     * replaces in handlePartsDueInResponse. onItemClick and onItemLongClick set it before starting
     * that work.
     */
    var selected_row_index = 0
    /**
     * Quantity of the row whose sheet was last opened. markAsAvailableFromSheet refuses any typed
     * quantity above it.
     */
    var selecteditem_quantity: Double = 0.0
    lateinit var setupViewModel: SetupViewModel
    lateinit var sheetBehavior: BottomSheetBehavior<View>
    var toast_apicall: LoadToast? = null
    var toolbarmenu: Menu? = null
    /**
     * Backing list handed to the FlexibleAdapter in loadData. After that, rows are added and
     * removed through the adapter.
     */
    var list_items: ArrayList<PartScannedItem> = ArrayList()
    var list_barcodes: ArrayList<String> = ArrayList()
    /**
     * Text of the barcode the server last answered for. handleNoPartsDueInCase builds its
     * placeholder row from it.
     */
    var barcode: String = ""
    /**
     * Candidate due-in parts keyed by a row's img_qrcode. It is filled when a row has more than
     * one unclaimed PO, and onItemClick and openMultiplePOsDialog read it to offer the choice.
     */
    val partsduein_map = HashMap<String, List<Part>>()
    /**
     * Stock locations from the setup view model, in spinner order. onActionConfirmed maps the
     * chosen description back to a location id through this list.
     */
    var warehouseLocationsList = ArrayList<WareHouseLocationsResponse.Stocklocation>()
    /**
     * When true, onActionConfirmed sends each row's full quantity to the saved location.
     * markAsAvailableFromSheet sets it to false before starting the undo bar, and onItemLongClick
     * sets it back to true.
     */
    var from_swipe_action: Boolean = true
    /**
     * Scratch values for the request being built. total_quantity is read only in the sheet path,
     * to detect a partial check-in.
     */
    var quantity_delivered: Double? = 0.0
    var total_quantity: Double? = 0.0
    /**
     * When false, handleNoPartsDueInCase passes its row to updateItem instead of appending it.
     * onActivityResult clears it once search returned a part, and each empty scan result sets it
     * again.
     */
    var shouldAddRecord = true
    /**
     * Decides whether a successful barcode link also fetches due-in parts for the linked part. It
     * is set in onActivityResult from the po_id extra.
     */
    var shouldGetPartsDueIn = true
    /**
     * Barcode of the last answered scan, used when a new row is built. handlePartDueInArray
     * prefers the barcode of an existing row over it.
     */
    var curentitem_barcode: String? = ""
    /**
     * Positions toggled by long-press. markAsAvailableResponse drops a removed row's position from
     * it.
     */
    var itemselcteposition: ArrayList<Int> = arrayListOf()
    /**
     * Claims of part and PO pairs held by rows. The key comes from claimKey and the value is a
     * one-entry map of settingspartid to purchaseorderno. Duplicate checks compare against the
     * values, so the same pair under another barcode still counts as taken. A claim is added when
     * a row settles on one PO and removed on swipe or after a successful check-in.
     */
    var barcodelistitems: HashMap<String, HashMap<Int, Int>> = HashMap()
    /**
     * Defaults used until handleUsersPermissionResponse replaces them with the server's entries
     * for the same feature ids. handleErrorUsersPermissionResponse leaves these defaults in place.
     */
    var markasavailableAccess: Acces = Acces(true, PERMISSION_MARKASARRIVED, true, true, true)
    var setupPartAccess: Acces = Acces(true, PERMISSION_SETUPPART, true, true, true)

    /**
     * Builds the screen and the parts view model, asks for the camera, and wires the sheet,
     * scanner and check-in button. It ends with loadData, which sets up the list and starts the
     * location and access requests.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.barcode_scan)
        val myToolbar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        setSupportActionBar(myToolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        toast_apicall = LoadToast(this)
        val upArrow = getDrawable(R.drawable.abc_ic_ab_back_material)
        upArrow?.setColorFilter(getColor(R.color.white), PorterDuff.Mode.SRC_IN)
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        MyApplication.component!!.inject(this)
        // Built directly rather than through a provider, then attached so that its results reach
        // this activity's callbacks.
        viewModel =
            PartsDueInViewModel(
                application as MyApplication, restApi,
                executors, stockRepostory
            )
        viewModel?.attach(this)
        // Request code 1 is the code onRequestPermissionsResult checks. A denial there closes the
        // activity.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_DENIED
        ) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 1)
        }
        // The sheet starts hidden. onItemClick expands it for a linked single-PO row, and
        // sheetClose or a valid submit hides it again.
        sheetBehavior = BottomSheetBehavior.from(bottom_sheet)
        sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        // The write check reads markasavailableAccess, which holds its default until the
        // permission reply arrives.
        markasavailable.setOnClickListener {
            if (!markasavailableAccess.writeaccess){
                errorToast(getString(R.string.permission_markasarrive_error))
            }else{
                hideKeyboard(this, it)
                markAsAvailableFromSheet(selected_row_index)
            }
        }
        sheetClose.setOnClickListener {
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)
        }
        list_barcodes = ArrayList()
        codeScanner = CodeScanner(this, scanner_view)
        // Every decoded barcode becomes the scanned text and the current item and is checked against
        // the server. The decoder calls back off the UI thread, so the work is posted to it.
        codeScanner.decodeCallback = DecodeCallback {
            runOnUiThread {
                barcode = it.text
                curentitem_barcode = it.text
                checkIfBarcodeExists(curentitem_barcode.toString())
            }
        }
        headertitle.text = getString(R.string.barcode_helptext)
        headertitle.setTypeface(headertitle.typeface, Typeface.NORMAL)
        headertitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_h3))
        // Camera start-up failures are reported as a long toast on the UI thread. Scanning is not
        // retried here.
        codeScanner.errorCallback = ErrorCallback {
            runOnUiThread {
                Toast.makeText(
                    this, "Camera initialization error: ${it.message}",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
        // A tap on the scanner view starts the preview again.
        scanner_view.setOnClickListener {
            codeScanner.startPreview()
        }
        // Hides itself and resets its title, then sends one check-in request for each row the
        // adapter has selected.
        checkin_button.setOnClickListener {
            checkin_button.visibility = View.GONE
            checkin_button.title = getString(R.string.check_in)
            markPartsAsAvailableAPICall(false)
        }
        // Runs on every layout pass and moves the loading toast to the button's y plus 300. For
        // example, a button at y 1500 puts the toast at 1800.
        checkin_button?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                checkin_button?.run {
                    toast_apicall?.run {
                        setTranslationY(checkin_button.y.toInt() + 300)
                    }
                }
            }

        })
        loadData()
    }

    /**
     * The result comes back asynchronously through handleBarCodeResponse, together with the
     * barcode it is for.
     */
    fun checkIfBarcodeExists(barcode: String) {
        viewModel?.checkIfBarCodeExistsOnPart(barcode)
    }

    /** The key of a row's claim in barcodelistitems: its barcode and its PO. */
    private fun claimKey(barcode: String?, purchaseorderno: Int?) = "$barcode/$purchaseorderno"

    /**
     * The provider keeps one SetupViewModel for this activity. loadData calls this method and
     * attaches the result.
     */
    fun createSetupViewModel(): SetupViewModel {
        return ViewModelProviders.of(
            this,
            SetupFactory(application as MyApplication, restApi, sharedPreferences, null)
        ).get(
            SetupViewModel::class.java
        )
    }

    /**
     * Paired with onPause: the preview starts on every resume, because the camera resources are
     * released on every pause.
     */
    override fun onResume() {
        super.onResume()
        codeScanner.startPreview()
    }

    override fun onPause() {
        codeScanner.releaseResources()
        super.onPause()
    }

    /**
     * Keeps the menu for later toggling. The add item, which checks in all rows, starts hidden
     * until showAddAllIcon reveals it.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.toolbar_add, menu)
        toolbarmenu = menu
        toolbarmenu?.findItem(R.id.add)?.isVisible = false
        return true
    }

    /**
     * Every branch reports the event as handled. Add checks in all rows after a confirmation, and
     * only when write access allows.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.add -> {
                if (!markasavailableAccess.writeaccess){
                    errorToast(getString(R.string.permission_markasarrive_error))
                }else{
                    markAsAvailableConfirmationDialog()
                }
                return true
            }
            android.R.id.home -> {
                finish()
                return true
            }
            else -> return true
        }
    }

    /**
     * Yes sends one request per current row; no just closes the dialog.
     */
    fun markAsAvailableConfirmationDialog() {
        alert(getString(R.string.markallpart_available)) {
            yesButton { markPartsAsAvailableAPICall(true) }
            noButton { }
        }.show()
    }

    /**
     * false checks in the selected rows, whose positions the adapter keeps in step as rows are
     * removed. true walks every current item, and index advances even on null slots so it stays
     * equal to the adapter position.
     */
    fun markPartsAsAvailableAPICall(checkAll: Boolean) {
        if (!checkAll) {
            // Each selected position is passed as the index, which partAvailableError uses to put
            // a failed row back in its place.
            partsadapter?.getSelectedPositions()?.forEach { i ->
                markpartAvailableRequest(partsadapter?.getItem(i)!!, i)
            }
        } else {
            var index = 0
            partsadapter!!.run {
                for (partsDueInFlexItem in getCurrentItems()){
                    if (partsDueInFlexItem != null) {
                        markpartAvailableRequest(partsDueInFlexItem, index)
                    }
                    index++
                }
            }
        }
    }

    /**
     * Sends a full-quantity check-in for one row to the saved stock location, which is 0 when none
     * is saved. Rows with an empty quantity text or podetailid 0 get a toast and no request. For
     * example, quantity "4" gives one PartDetail of 4.0 with one allocation of 4.0 at the saved
     * location. The answer arrives in markAsAvailableResponse or partAvailableError.
     */
    fun markpartAvailableRequest(item: PartScannedItem, index: Int) {
        val stocklocationId = sharedPreferences.getInt(STOCKLOCATION_ID_KEY, 0)
        val listOfParts = ArrayList<PartDetail>()
        if (item.part.quantity?.isEmpty()!! || (item.part?.podetailid ?: 0)==0){
            errorToast(getString(R.string.error_markingparts), this, Toast.LENGTH_LONG)
            return
        }
        quantity_delivered = item.part.quantity?.toDouble()
        val firstPart = PartDetail(item.part?.settingspartid, item.part?.podetailid, quantity_delivered)
        val allocationValues = ArrayList<PartDetail.AllocationValue>()
        allocationValues.add(PartDetail.AllocationValue(firstPart.quantityDelivered, stocklocationId))
        firstPart.allocationValues = allocationValues
        listOfParts.add(firstPart)
        val markPartAvailableRequest = MarkPartAvailableRequest(listOfParts, 1)
        viewModel?.markPartAsAvailableFromBarcode(markPartAvailableRequest, item, index, false)
    }

    /**
     * Sets up the multi-select adapter with swipe on and drag off, then starts the setup view
     * model's location and access requests. Their results arrive in processWareHouseLocations and
     * handleUsersPermissionResponse.
     */
    override fun loadData() {
        partsadapter = FlexibleAdapter(list_items)
        partsadapter?.setMode(SelectableAdapter.Mode.MULTI)
        recyclerview?.layoutManager = SmoothScrollLinearLayoutManager(this@BarcodeScannerActivity)
        recyclerview?.adapter = partsadapter
        partsadapter?.setLongPressDragEnabled(false)?.setSwipeEnabled(true)?.setAnimationOnForwardScrolling(true)
        recyclerview?.itemAnimator = DefaultItemAnimator()
        partsadapter?.addListener(this)
        // Adds offsets of 0, 8, 0, 8 for R.layout.recycler_simple_item rows, with no extra section
        // gap and the outer edges included.
        recyclerview?.addItemDecoration(
            FlexibleItemDecoration(this).addItemViewType(
                R.layout.recycler_simple_item,
                0,
                8,
                0,
                8
            ).withSectionGapOffset(0).withEdge(true)
        )
        recyclerview.visibility = View.VISIBLE
        setupViewModel = createSetupViewModel()
        setupViewModel.attach(this)
        setupViewModel.getWarehouseLocations("")
        setupViewModel.getUseraccess()
    }

    /**
     * Only request 1, the camera, is handled. A denied first result shows a toast and closes the
     * activity.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Camera permission denied", Toast.LENGTH_LONG).show()
                finish()
            }
        }
    }

    /**
     * Routes a tap by the row's state, checked in this order. A multi-PO row with stored
     * candidates opens the PO chooser. An unlinked barcode opens part search. podetailid 0 shows
     * an error and returns false. A linked single-PO row opens the sheet. For example, a row with
     * hasMultiplePOs true but no entry in partsduein_map skips the chooser and is judged by the
     * later checks.
     */
    override fun onItemClick(view: View?, position: Int): Boolean {
        selected_row_index = position
        // The candidate list is looked up by the tapped row's own barcode.
        if (partsadapter?.getItem(position)?.part?.hasMultiplePOs!! && partsduein_map[partsadapter?.getItem(position)?.part?.img_qrcode!!] != null){
            openMultiplePOsDialog(position)
            return true
        }
        if (!partsadapter?.getItem(position)?.part?.hasMatchingBarcode!!){
            // Request code 1 brings the answer back to onActivityResult. The row index, its
            // barcode and the current claims go along as the partIndex, barcode and ponumberlist
            // extras.
            ActivityCompat.startActivityForResult(this,
                intentFor<PartsSearchHolderActivity>().putExtra("partIndex", position)
                    .putExtra("barcode", partsadapter?.getItem(position)?.part?.barcode)
                    .putExtra("ponumberlist", barcodelistitems), 1, bundle
            )
            return true
        }
        // podetailid 0 means the row has no PO detail yet, so the tap is reported as unhandled.
        if (partsadapter?.getItem(position)?.part?.podetailid==0) {
            errorToast(getString(R.string.no_po_number_found))
            return false
        }
       if (!partsadapter?.getItem(position)?.part?.hasMultiplePOs!! && partsadapter?.getItem(position)?.part?.hasMatchingBarcode!!) {
           // While the sheet is already expanded, the stored quantity is left as it was.
           if (sheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
               sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
               selected_row_index = position
               selecteditem_quantity = partsadapter?.getItem(position)?.part?.quantity?.toDouble()!!
           }
       }
        return true
    }

    /**
     * Shows a multi-PO row's candidates as a list. Picking one claims that part and PO pair and
     * turns the row into a single-PO row with the chosen PO's detail id, name, quantity and part
     * id. If every candidate is already claimed, the row is reset and no dialog is shown. With no
     * stored candidates, the dialog shows only its title.
     */
    private fun openMultiplePOsDialog(position: Int){
        // The row's own barcode, not the one scanned last, keys its candidates and its claim.
        val curentitem_barcode = partsadapter?.getItem(position)?.part?.img_qrcode
        // Shows how many barcodes currently have stored candidates.
        neutralToast(partsduein_map.size.toString())
        partsduein_map[curentitem_barcode!!]
        val builder: AlertDialog.Builder = AlertDialog.Builder(this@BarcodeScannerActivity)

        builder.setTitle(getString(R.string.choose_po))
        if (partsduein_map[curentitem_barcode!!]!=null){
            val poslist = ArrayList(partsduein_map[curentitem_barcode!!]!!)
            // shouldAllow becomes true as soon as one PO for this barcode is not yet claimed by
            // another row. When every PO is taken, the row is reset to the no-PO state, with
            // purchaseorderno and podetailid set to 0.
            var shouldAllow = false
            val list = ArrayList<String>()
            poslist.forEach {
                val map = HashMap<Int, Int>()
                // A one-entry map built in the same form as the claim values, so contains compares
                // by content, for example {7: 10}.
                map[it?.settingspartid!!] = it.purchaseorderno!!
                if (!barcodelistitems.values.contains(map)){
                    shouldAllow = true
                }
                list.add("${it?.purchaseorderno}, from ${it?.suppliername}")
            }
            if (!shouldAllow){
                (partsadapter?.getItem(position))?.part?.barcode = getString(R.string.no_po_number_found)
                (partsadapter?.getItem(position))?.part?.hasMultiplePOs = false
                (partsadapter?.getItem(position))?.part?.purchaseorderno = 0
                (partsadapter?.getItem(position))?.part?.podetailid = 0
                partsadapter?.getItem(selected_row_index)?.part = partsadapter?.getItem(position)?.part!!
                partsadapter?.notifyItemChanged(position)
                errorToast(getString(R.string.error_po_already_exists))
                return
            }
            // Choice i in the dialog matches candidate i in partsduein_map, because both come from
            // the same list in the same order. The click handler relies on this.
            val dialog_choicesarray = arrayOfNulls<String>(list.size)
            list.toArray(dialog_choicesarray)
            builder.setItems(dialog_choicesarray
            ) { di, i ->
                val item = partsadapter?.getItem(position)?.part
                if (item!=null){
                    val selecteditem_poMap = HashMap<Int, Int>()
                    selecteditem_poMap[partsduein_map[curentitem_barcode!!]?.get(i)?.settingspartid!!] = partsduein_map[curentitem_barcode!!]?.get(i)?.purchaseorderno!!
                    // The list shows claimed POs as well, so picking one of those is refused here
                    // and the row is left unchanged.
                    if (barcodelistitems.values.contains(selecteditem_poMap)){
                        errorToast(getString(R.string.error_po_already_exists))
                        return@setItems
                    }
                    // The pair is claimed, under the barcode and the chosen PO, before the row is
                    // updated, so a later scan or choice of the same part and PO is rejected.
                    barcodelistitems[claimKey(curentitem_barcode, partsduein_map[curentitem_barcode!!]?.get(i)?.purchaseorderno)] = selecteditem_poMap
                    // The row becomes single-PO. Its barcode field now holds the PO number as
                    // text, and img_qrcode keeps the scanned code.
                    partsadapter?.getItem(position)?.part!!.hasMultiplePOs = false
                    partsadapter?.getItem(position)?.part!!.purchaseorderno     =   partsduein_map[curentitem_barcode!!]?.get(i)?.purchaseorderno!!
                    partsadapter?.getItem(position)?.part!!.podetailid          =   partsduein_map[curentitem_barcode!!]?.get(i)?.podetailid!!
                    partsadapter?.getItem(position)?.part!!.img_qrcode          =   curentitem_barcode
                    partsadapter?.getItem(position)?.part!!.barcode             =   partsduein_map[curentitem_barcode!!]?.get(i)?.purchaseorderno?.toString()
                    partsadapter?.getItem(position)?.part!!.partname            =   partsduein_map[curentitem_barcode!!]?.get(i)?.partname
                    partsadapter?.getItem(position)?.part!!.quantity            =   partsduein_map[curentitem_barcode!!]?.get(i)?.quantity
                    partsadapter?.getItem(position)?.part!!.settingspartid      =   partsduein_map[curentitem_barcode!!]?.get(i)?.settingspartid!!
                    partsadapter?.notifyItemChanged(position)
                }else{
                    errorToast(getString(R.string.error_retrieving_part))
                }

            }

        }
         val dialog = builder.create()
         dialog.show()
    }

    /**
     * Rows waiting for a PO choice ignore long-presses. A linked row toggles its selection and the
     * check-in button, or starts a due-in lookup when it has PO 0. An unlinked row opens part
     * search.
     */
    override fun onItemLongClick(position: Int) {
        if ((partsadapter?.getItem(position)?.part?.hasMultiplePOs!!)){
            return
        }
        from_swipe_action = true
        isItemLongclick = true
        if (partsadapter?.getItem(position)?.part?.hasMatchingBarcode!!){
            // Each long-press toggles the position in this list. The list keeps adapter positions,
            // which go stale when rows are removed, so the check-in button sends the adapter's
            // selection instead.
            if (itemselcteposition.contains(position)) itemselcteposition.remove(position) else itemselcteposition.add(position)
            // An empty selection list ends long-click mode.
            if (itemselcteposition.size==0) isItemLongclick = false
            // A row with PO 0 is not selected. Due-in parts for its part id are requested instead,
            // and the result goes to this row.
            if (partsadapter?.getItem(position)?.part?.purchaseorderno==0){
                //handle 0 purchase order number case
                selected_row_index = position
                // For example, a linked row with PO 0 and part id 57 requests due-in parts for
                // "57". The row shows the no-PO text and is not toggled.
                getPartsDueInGivenPart(partsadapter?.getItem(position)?.part?.settingspartid.toString())
                (partsadapter?.getItem(position))?.part?.run {
                    barcode = getString(R.string.no_po_number_found)
                }
                partsadapter?.notifyItemChanged(position)
                return
            }
            partsadapter?.toggleSelection(position)
            when {
                // compareTo(0) == 1 means at least one row is selected. Three selected rows give a
                // title of the check_in text followed by "3 part(s)", and zero hides the button.
                partsadapter?.getSelectedItemCount()?.compareTo(0) == 1 -> {
                    checkin_button.visibility = View.VISIBLE
                    checkin_button.animate().alpha(1f)
                    checkin_button.title = "${getString(R.string.check_in)} ${partsadapter?.getSelectedItemCount()!!} part(s)"
                }
                else -> {
                    checkin_button.visibility = View.GONE
                    checkin_button.animate().alpha(0f)
                }
            }
        }else{
            // As for a tap, the due-in parts found after linking go to this row.
            selected_row_index = position
            ActivityCompat.startActivityForResult(this,
                intentFor<PartsSearchHolderActivity>().putExtra("partIndex", position)
                    .putExtra("barcode", partsadapter?.getItem(position)?.part?.barcode)
                    .putExtra("ponumberlist", barcodelistitems), 1, bundle
            )
        }
    }

    /**
     * Starts a one-row UPDATE undo with permanent delete off, so onActionCanceled can restore the
     * row. When the undo_timeout passes, onActionConfirmed sends the request. The message is the
     * part name followed by the marked_available text.
     */
    fun createUndoBox(removedItemPosition: Int){
        val itemsToUndo: List<Int> = listOf(removedItemPosition)
        val item = partsadapter?.getItem(removedItemPosition)
        partsadapter?.setPermanentDelete(false)
                UndoHelper(partsadapter, this)
                    .withPayload(Payload.CHANGE)
                    .withConsecutive(true)
                    .withAction(UndoHelper.Action.UPDATE)
                    .withActionTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    .start(
                        itemsToUndo, mainView, "${item?.part?.partname} "
                                +getString(R.string.marked_available) , getString(R.string.undo),
                        resources.getInteger(R.integer.undo_timeout)
                    )


    }

    /**
     * Runs once the undo window for action UPDATE closes without undo, and only then sends the
     * requests. from_swipe_action selects the source of the values: true sends each row's full
     * quantity to the saved stock location, and false reads the quantity field and the location
     * spinner of the sheet.
     */
    override fun onActionConfirmed(action: Int, event: Int) {
        // Only UPDATE actions, the kind createUndoBox starts, are handled here.
        if (action == UndoHelper.Action.UPDATE){
            val listofMarkPartAvailableRequest: ArrayList<MarkPartAvailableRequest> = ArrayList()
            // Once any row in this batch has a partial quantity, the flag stays true for the
            // remaining rows and the removal below is skipped.
            var shouldGetPartsDueInGivenItem = false
            partsadapter!!.getUndoPositions().size.let {
                for (undoIndex in 0 until it) {
                    // Positions come from the adapter's pending undo list, so each pending row is
                    // handled in turn.
                    val item = partsadapter?.run { getItem(getUndoPositions()[undoIndex]) }
                    val stocklocationId: Int?
                    if (from_swipe_action) {
                        quantity_delivered = item?.part?.quantity?.toDouble()
                        stocklocationId = sharedPreferences.getInt(STOCKLOCATION_ID_KEY, 0)
                    } else {
                        // Sheet path: the quantity comes from the sheet. For example, typing 3 for
                        // a row of 5 gives 3.0 < 5.0, so the request asks for the remaining due-in
                        // parts and the row stays in the list.
                        quantity_delivered = findViewById<TextInputEditText>(R.id.quantity_tomark)
                            .text.toString().toDouble()
                        val stocklocation =
                            findViewById<MaterialSpinner>(R.id.stocklocation_spinner)
                                .selectedItem.toString()
                        // The spinner shows descriptions, so the first location with the chosen
                        // description supplies the id.
                        stocklocationId = warehouseLocationsList.first { location -> location?.description == stocklocation  }?.id
                        total_quantity = item?.part?.quantity?.toDouble()
                        if (total_quantity!=null && quantity_delivered!=null){
                            shouldGetPartsDueInGivenItem = quantity_delivered!! <total_quantity!!
                        }
                    }
                    val firstPart = PartDetail(
                        item?.part?.settingspartid,
                        item?.part?.podetailid,
                        quantity_delivered
                    )
                    val allocationValues = ArrayList<PartDetail.AllocationValue>()
                    allocationValues.add(
                        PartDetail.AllocationValue(
                            firstPart.quantityDelivered,
                            stocklocationId
                        )
                    )
                    firstPart.allocationValues = allocationValues
                    val partsDue: MutableList<PartDetail> = arrayListOf()
                    partsDue.add(firstPart)
                    val markPartAvailableRequest = MarkPartAvailableRequest(partsDue, 1)
                    listofMarkPartAvailableRequest.add(markPartAvailableRequest)
                    item?.run {
                        // Each row's own adapter position and the partial flag go to the view
                        // model with its request.
                        viewModel?.markPartAsAvailableFromBarcode(
                            markPartAvailableRequest, this,
                            partsadapter?.getUndoPositions()!![undoIndex], shouldGetPartsDueInGivenItem
                        )
                    }
                }
            }
            // On a full check-in, removes the selected row's barcode from list_barcodes and
            // removes every pending undo row. The add icon is then hidden if the list is empty.
            if (!shouldGetPartsDueInGivenItem){
                list_barcodes.remove(partsadapter!!.run {
                    getItem(selected_row_index)?.part?.img_qrcode
                })
                partsadapter?.run { removeItems(getUndoPositions()) }
                hideAddAllIcon()
            }


        }
    }

    /**
     * On undo, redraws each affected row and brings back the items held for the undo.
     */
    override fun onActionCanceled(action: Int, positions: MutableList<Int>?) {
        if (action == UndoHelper.Action.UPDATE) {
            positions?.forEach {
                partsadapter?.run { notifyItemChanged(it) }
            }
            partsadapter?.run { restoreDeletedItems() }
        }
    }

    /**
     * A null item means there is no row to restore, so only a server error is shown. Otherwise a
     * row the sheet removed is inserted back at its former index; one still in the list, as the
     * check-in button and mark all leave it, stays as it is.
     */
    override fun partAvailableError(partDueInFlexItem: PartScannedItem?, index: Int) {
        // Marks the loading toast as failed whether or not a row comes back.
        toast_apicall?.error()
        partDueInFlexItem?.let {
            val part = it.part
            val newItem = PartScannedItem(part)
            // -1 from getGlobalPositionOf means the row has left the adapter. A fresh item
            // wrapping the same part is then inserted back at index.
            if (partsadapter?.getGlobalPositionOf(it) == -1) partsadapter.run { this?.addItem(index, newItem) }
            showAddAllIcon()
        } ?: apply {
            errorToast(getString(R.string.server_error_on_action))
        }
    }

    /**
     * Reveals the toolbar action that checks in all rows. It is called whenever a row is added or
     * restored.
     */
    fun showAddAllIcon(){
        toolbarmenu?.findItem(R.id.add)?.isVisible = true
    }

    fun hideAddAllIcon(){
        // Only an empty list hides the icon; with rows left, its visibility is not changed.
        if (partsadapter?.isEmpty()!!){
            toolbarmenu?.findItem(R.id.add)?.isVisible = false
        }
    }

    /**
     * Shown while a barcode link request is running. handleLinkBarCodeResponse turns it into
     * success or error.
     */
    fun showLoadingToast() {
        toast_apicall?.setText("Please wait...")
        toast_apicall?.show()
    }

    /**
     * Turns the server's answer for one barcode into rows. An error adds an unlinked row. A result
     * whose first entry has no parts adds one placeholder per result entry. Otherwise, the first
     * entry's due-in parts become a new row through handlePartDueInArray.
     */
    override fun handleBarCodeResponse(barcodeOnPartCheckResponse: BarcodeToPartCheckResponse?, barcode: String) {
        // The answer is for this barcode, which need not be the one scanned last.
        this.barcode = barcode
        curentitem_barcode = barcode
        toast_apicall?.hide()
        // An unlinked row has hasMatchingBarcode false, so tapping it opens part search.
        if (barcodeOnPartCheckResponse?.error!=null) {
            val part = Part()
            part.img_qrcode = barcode
            part.barcode = barcode
            part.hasMatchingBarcode = false
            val newItem = PartScannedItem(part)
            partsadapter.run { this?.addItem(newItem) }
            showAddAllIcon()
        }
        else if (barcodeOnPartCheckResponse?.result != null) {
            // scan results checker
            if(barcodeOnPartCheckResponse.result?.get(0)?.parts?.isEmpty()!!){
                // Adds one placeholder row per result entry, each built from the same barcode,
                // because shouldAddRecord is set to true for each.
                for (x in 0 until barcodeOnPartCheckResponse.result!!.size){
                    shouldAddRecord = true
                    handleNoPartsDueInCase()
                }
            }else{
                var availablePartsDueInArray : List<Part>? = ArrayList()
                val po_list = ArrayList<Int>()
                var shouldAllow = false
                val drag_barcodelistitems = HashMap<Int, Int>()
                barcodeOnPartCheckResponse.result?.get(0)?.parts?.forEachIndexed { index, _ ->
                    po_list.add(barcodeOnPartCheckResponse.result?.get(0)?.parts?.get(index)?.purchaseorderno!!)
                    drag_barcodelistitems[barcodeOnPartCheckResponse.result?.get(0)?.parts?.get(index)?.settingspartid!!] =
                        barcodeOnPartCheckResponse.result?.get(0)?.parts?.get(index)?.purchaseorderno!!
                    // The map grows across candidates and is compared whole each time. For
                    // example, with part 7 on POs 10 and 11 and {7: 10} claimed, the map is {7:
                    // 10} (claimed) and then {7: 11} (free), so the scan goes on.
                    if (!barcodelistitems.containsValue(drag_barcodelistitems)) shouldAllow = true
                }
                // When every pair is taken, nothing is added and the barcode leaves list_barcodes.
                if (!shouldAllow){
                    list_barcodes.remove(curentitem_barcode)
                    errorToast(getString(R.string.error_part_already_exists))
                    return
                }
                // Ends with the parts of the first result entry.
                for (x in 0 until barcodeOnPartCheckResponse.result!!.size){
                    availablePartsDueInArray = barcodeOnPartCheckResponse.result?.get(0)?.parts
                }
                // -1 asks handlePartDueInArray for a new row.
                handlePartDueInArray(availablePartsDueInArray, -1)
            }
        }
    }


    /**
     * Builds an unlinked row named after the current barcode field. With shouldAddRecord true it
     * is appended; otherwise it goes to the adapter's updateItem and no new row is added.
     */
    fun handleNoPartsDueInCase(){
        val part = Part()
        part.barcode = barcode
        part.img_qrcode = barcode
        part.partname = barcode
        part.hasMatchingBarcode = false
        val newItem = PartScannedItem(part)
        if (shouldAddRecord){
            partsadapter.run { this?.addItem(newItem) }
        }else{
            partsadapter.run { this?.updateItem(newItem) }
        }
        showAddAllIcon()
    }

    /**
     * Turns due-in candidates into a row. itemIndex -1 appends a new row; any other index replaces
     * that row's part. One unclaimed candidate gives a claimed single-PO row. Two or more give an
     * unclaimed row marked for a PO choice, with the candidates stored under its barcode. A null
     * or empty list does nothing.
     */
    fun handlePartDueInArray(partArray: List<Part>?, itemIndex: Int){
        // A row already in the list keeps its own barcode, which need not be the one scanned last.
        val curentitem_barcode = partsadapter?.getItem(itemIndex)?.part?.img_qrcode ?: curentitem_barcode
        if (partArray!= null && partArray.isNotEmpty()){
            val po_list = ArrayList<Int>()
            if (partArray.size>1){
                //handle parts that have multiple po numbers
                var partToSet = 0
                // Claimed candidates are collected here and then removed from partArray itself, so
                // the caller's list shrinks too. The cast requires partArray to be an ArrayList.
                val poSToRemove = ArrayList<Part>()
                for (x in 0 until partArray.size) {
                    val purchaseorderno = partArray[x]?.purchaseorderno
                    val poMap = HashMap<Int, Int>()
                    poMap[partArray[x]?.settingspartid!!] = partArray[x]?.purchaseorderno!!
                    // For example, candidates on POs 10, 11 and 12 of part 7, with {7: 11}
                    // claimed, leave 10 and 12. po_list becomes [10, 12] and partToSet becomes 12.
                    if (barcodelistitems.values.contains(poMap)) {
                        poSToRemove.add(partArray[x]!!)
                    }else{
                        partToSet = purchaseorderno!!
                        po_list.add(purchaseorderno)
                    }
                }
                (partArray as ArrayList<Part>).removeAll(poSToRemove)
                if(partArray.isEmpty()) {
                    errorToast(getString(R.string.error_part_already_exists))
                    return
                }
                // A single remaining candidate makes the same row as a part on one PO.
                if (partArray.size==1 ){
                    handlePartDueInArray(partArray, itemIndex)
                    return
                }
                partsadapter?.itemCount!!
                // The row is not given a podetailid or quantity here. Those come from the PO
                // chosen in openMultiplePOsDialog.
                val part = Part().also { it.hasMatchingBarcode = true }
                if (po_list.size==0) {
                    errorToast(getString(R.string.error_part_already_exists))
                    part.hasMatchingBarcode = false
                }
                // At least two candidates remain at this point, so the row is marked as needing a
                // PO choice.
                if (po_list.size > 1) part.hasMultiplePOs = true
                part.img_qrcode = curentitem_barcode
                part.partname = partArray[0]?.partname
                // partToSet holds the PO number of the last unclaimed candidate; the row's PO
                // choice dialog picks among them.
                part.purchaseorderno = partToSet
                part.selected_pos   =   po_list
                val newItem = PartScannedItem(part)
                // A new row (itemIndex -1) is appended; for an existing row, the part is swapped
                // in below.
                if (itemIndex==-1) {
                    partsadapter?.addItem(newItem)
                    showAddAllIcon()
                }
                // The candidates stored under the row's barcode are what the PO chooser later
                // lists.
                partsduein_map[curentitem_barcode!!] = partArray
                partsadapter?.getItem(itemIndex)?.part = part
                partsadapter?.notifyItemChanged(itemIndex)
            }else{
                // A single candidate is claimed under claimKey before the row is built, so a
                // repeat of the same part and PO is refused. For example, barcode "B" on PO 10 of
                // part 7 stores key "B/10" with {7: 10}.
                val poMap  = HashMap<Int, Int>()
                poMap[partArray[0]?.settingspartid!!] = partArray[0]?.purchaseorderno!!
                if (barcodelistitems.containsValue(poMap)) {
                    errorToast(getString(R.string.error_part_already_exists))
                    return
                }
                else{
                    barcodelistitems[claimKey(curentitem_barcode, partArray[0]?.purchaseorderno)] = poMap
                }
                po_list.add(partArray[0]?.purchaseorderno!!)
                val part = Part().also { it.hasMatchingBarcode = true}
                part.img_qrcode         =   curentitem_barcode
                // The row's barcode text becomes the PO detail id, while img_qrcode keeps the
                // scanned code.
                part.barcode            =   partArray[0]?.podetailid.toString()
                part.img_qrcode         =   curentitem_barcode
                part.partname           =   partArray[0]?.partname
                part.podetailid         =   partArray[0]?.podetailid!!
                part.purchaseorderno    =   partArray[0]?.purchaseorderno
                part.selected_pos       =   po_list
                part.quantity           =   partArray[0]?.quantity
                part.settingspartid     =   partArray[0]?.settingspartid!!
                val newItem = PartScannedItem(part)
                if (itemIndex==-1) {
                    partsadapter.run { this?.addItem(newItem) }
                    showAddAllIcon()
                }else{
                    partsadapter?.getItem(itemIndex)?.part = part
                    partsadapter.run { this?.notifyItemChanged(itemIndex) }


                }
            }
        }
    }

    /**
     * Result of PartsSearchHolderActivity. A po_id of 0, or no po_id extra, means no PO was
     * picked, so due-in parts are fetched after linking. A non-zero po_id is applied straight to
     * the row at partIndex, unless another row has it already. A result with no data only clears
     * shouldGetPartsDueIn.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A fresh loading toast is made for the link request that may follow.
        toast_apicall = LoadToast(this)
        // getIntExtra gives -1 when partID is missing, so partId is null only when data is null.
        // Every result that has data goes on to the link step below.
        val partId = data?.getIntExtra("partID", -1)
        val partDescirption = data?.getStringExtra("partDescirption")
        val barcode = data?.getStringExtra("barcode")
        // The row to update, from the partIndex extra, or -1 when that extra is absent.
        val selected_item_position = data?.getIntExtra("partIndex", -1)
        //used to decide if all parts due in should be retrieved for
        // a particular item
        if (data != null && data.getIntExtra("po_id", 0)==0)
            shouldGetPartsDueIn = true
        else{
            shouldGetPartsDueIn = false
            val quantity = data?.getStringExtra("quantity")
            if (selected_item_position != null) {
                val po_id_selected = data?.getIntExtra("po_id", 0)!!
                // A PO already on another row is refused before this row takes it.
                val index = partsadapter?.getCurrentItems()?.indexOfFirst {
                    it.part.podetailid == po_id_selected
                }
                if (index!= null && index!=-1){
                    errorToast(getString(R.string.error_po_already_exists))
                    return
                }
                // The picked PO detail id, PO number and quantity are written onto the row.
                partsadapter.run {
                    this?.getItem(selected_item_position)?.part?.
                        podetailid = po_id_selected
                }
                partsadapter.run {
                    this?.getItem(selected_item_position)?.part?.
                        purchaseorderno = data?.getIntExtra("po_number", 0)
                }
                partsadapter.run {
                    this?.getItem(selected_item_position)?.part?.
                        quantity = quantity
                }
                partsadapter.run {
                    this?.getItem(selected_item_position)?.part?.
                        partnumber
                }
                val poMap = HashMap<Int, Int>()
                // Records the part and PO chosen in search as this row's claim, so it cannot be
                // added again.
                poMap[partId!!] = partsadapter?.getItem(selected_item_position)?.part?.purchaseorderno!!
                barcodelistitems[partsadapter?.getItem(selected_item_position)?.part?.run { claimKey(img_qrcode, purchaseorderno) }!!] = poMap

            }

        }
        if (partId!=null){
            // From here on, placeholders built by handleNoPartsDueInCase go to updateItem instead
            // of being appended.
            shouldAddRecord = false
            showMessage(partId.toString())
            // Linking needs update access on the setup-part feature; without it, only a toast is
            // shown.
            if (!setupPartAccess.updateaccess){
                errorToast(getString(R.string.permission_setuppart_error))
            }else {
                showLoadingToast()
                // The row index is passed along with the link request.
                viewModel?.linkBarcodeToPart(
                    LinkBarcodeToPartRequest(
                        partId.toString(),
                        partDescirption,
                        barcode
                    )
                    , selected_item_position!!
                )
            }
        }


    }

    override fun handleLinkBarCodeResponse(
        linkBarcodeToPartRequest: LinkBarcodeToPartRequest, linkBarcodeToPartResponse: LinkBarcodeToPartResponse,
        index: Int) {
        // Only a "success" status changes the row. Any other status leaves it as it was and marks
        // the loading toast failed.
        if (linkBarcodeToPartResponse.status == "success") {
            toast_apicall?.run { success() }
            // For example, request id "57" and description "Valve" name the row Valve, set its
            // settingspartid to 57 and mark it as linked.
            partsadapter?.getItem(index)?.part?.partname = linkBarcodeToPartRequest.description
            partsadapter?.getItem(index)?.part?.settingspartid = linkBarcodeToPartRequest.id?.toInt()!!
            partsadapter?.getItem(index)?.part?.hasMatchingBarcode = true
            partsadapter.run { this?.notifyItemChanged(index) }
            // Only when search picked no PO does the row go on to a due-in lookup.
            if (shouldGetPartsDueIn)
                getPartsDueInGivenPart(linkBarcodeToPartRequest.id)
        } else toast_apicall?.run { error() }
    }

    /**
     * Looks up parts on order for one part id with delivery method "1"; the id must parse as an
     * Int. A null id shows a toast only.
     */
    fun getPartsDueInGivenPart(partID: String?){
        if (partID != null) {
            val filter = PartsDueInRequest.Filter()
            filter.partid = partID
            filter.deliverymethod = "1"
            PartsDueInRequest("on_order", filter)
            viewModel!!.run {
                // One observer handles every lookup's result; another would replay the last one.
                if (!partsFilteredLiveData.hasObservers()) partsFilteredLiveData?.observe(this@BarcodeScannerActivity, Observer<ArrayList<Part>> {
                    handlePartsDueInResponse(viewModel?.convertToDataList(it))
                })
            }
            // The result comes through partsFilteredLiveData into handlePartsDueInResponse.
            viewModel!!.getPartsDueInFromPartID(filter.partid!!.toInt())
        }else {
            errorToast("Part ID not available")
        }
    }

    /**
     * An empty list adds a placeholder row through handleNoPartsDueInCase. Otherwise, every part
     * of every due-in entry whose pair is unclaimed is gathered. For example, part 7 on POs 10 and
     * 11 with {7: 10} claimed passes only PO 11, which replaces the row at selected_row_index as a
     * single-PO row. If all pairs are claimed, the list is empty and the row is left as it is.
     */
    override fun handlePartsDueInResponse(partsDueIn: ArrayList<PartsDueInResponse.Partsduein>?) {
        if (partsDueIn?.isEmpty()!!) {
            errorToast(getString(R.string.no_po_number_found))
            handleNoPartsDueInCase()
        }
        else{
            val availablePartsDueInArray= ArrayList<Part>()
            // The row index passed on is selected_row_index, the row the lookup was made for, and
            // that row is replaced with the due-in result.
            val rowIndex = selected_row_index
            partsDueIn.forEach {
                it?.parts!!.forEachIndexed { index, _ ->
                    val poMap = HashMap<Int, Int>()
                    poMap[it?.parts?.get(index)?.settingspartid!!] = it?.parts?.get(index)?.purchaseorderno!!
                    if (!barcodelistitems.values.contains(poMap)) {
                        if (it?.parts?.get(index) != null)
                            availablePartsDueInArray.add(it?.parts?.get(index)!!)
                    }
                }
            }
            handlePartDueInArray(availablePartsDueInArray, rowIndex)
        }
    }

    /**
     * Fills the sheet's location spinner with descriptions and preselects the location saved under
     * STOCKLOCATION_ID_KEY. It does nothing when the spinner is not in the layout.
     */
    override fun processWareHouseLocations(locations: List<WareHouseLocationsResponse.Stocklocation>) {
        if (findViewById<MaterialSpinner>(R.id.stocklocation_spinner) != null){
            warehouseLocationsList = locations as ArrayList<WareHouseLocationsResponse.Stocklocation>
            val stocklocations = locations.map { it!!.description }
            val arrayAdapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, stocklocations)
            arrayAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)
            findViewById<MaterialSpinner>(R.id.stocklocation_spinner).adapter = arrayAdapter
            var selectedPosition = sharedPreferences.getInt(STOCKLOCATION_ID_KEY, 0)
            selectedPosition = warehouseLocationsList.indexOfFirst { it?.id==selectedPosition }
            // Position 0 counts as no choice, because markAsAvailableFromSheet rejects it, so list
            // index i sits at spinner position i+1. A saved id at index 2 selects 3, and an id not
            // found gives -1 + 1 = 0.
            findViewById<MaterialSpinner>(R.id.stocklocation_spinner).setSelection(selectedPosition+1)
        }
    }

    /**
     * After a successful check-in, removes the row and releases what it held: its selection entry,
     * its barcode and its part and PO claim.
     */
    override fun markAsAvailableResponse(quantityLeft: Boolean, partDueInFlexItem: PartScannedItem?) {
        neutralToast(getString(R.string.marked_available))
        toast_apicall?.run { success() }
        var postionToRemove: Int?
        postionToRemove = partsadapter?.getCardinalPositionOf(partDueInFlexItem!!)
        // -1 means getCardinalPositionOf did not find the item, so indexOf on the current items is
        // tried next.
        if (postionToRemove != null && postionToRemove == -1){
            //cardinal position failed so get the index of the object directly
            postionToRemove = partsadapter?.getCurrentItems()?.indexOf(partDueInFlexItem!!)
        }
        postionToRemove?.let {
            itemselcteposition.remove(it)
            list_barcodes.remove(partDueInFlexItem?.part?.img_qrcode)
            // Releasing the row's claim lets the same part and PO pair be scanned again.
            barcodelistitems.remove(partDueInFlexItem?.part?.run { claimKey(img_qrcode, purchaseorderno) })
            partsadapter?.removeItem(it)
        }
        hideAddAllIcon()
        // The add icon ends up visible exactly when rows remain.
        toolbarmenu?.run { this.findItem(R.id.add)?.isVisible =  partsadapter?.isEmpty()!!.not() }
    }

    /**
     * Hides the loading toast, then disposes the setup view model's subscriptions before detaching
     * it. Those subscriptions were started from loadData.
     */
    override fun onStop() {
        super.onStop()
        toast_apicall.run {
            this?.hide()
        }
        setupViewModel.compositeDisposable.dispose()
        setupViewModel.dettach()
    }

    /**
     * Checks, in order, that a location is chosen, that the quantity is not empty or zero, and
     * that it does not exceed the row's quantity. Only then does it hide the sheet and start the
     * undo bar. For example, a row of 5 with 6 typed shows error_high_quantity followed by
     * "(5.0)", while 3 passes.
     */
    fun markAsAvailableFromSheet(selectedrow: Int){
        if (findViewById<MaterialSpinner>(R.id.stocklocation_spinner).selectedItemPosition==0){
            findViewById<MaterialSpinner>(R.id.stocklocation_spinner).error = getString(R.string.error_select_location)
            return
        }
        val quantity = findViewById<TextInputEditText>(R.id.quantity_tomark).text.toString()
        if (quantity=="0" || quantity == "0.0" || quantity.isEmpty()) {
            findViewById<TextInputEditText>(R.id.quantity_tomark).error =
                getString(R.string.error_select_quantity)
            return
        }
        if (selecteditem_quantity < findViewById<TextInputEditText>(R.id.quantity_tomark).text.toString().toDouble()){
            findViewById<TextInputEditText>(R.id.quantity_tomark).error =
                getString(R.string.error_high_quantity) + "(" + selecteditem_quantity + ")"
            return
        }
        if (findViewById<MaterialSpinner>(R.id.stocklocation_spinner).selectedItemPosition != 0 && quantity.length>0) {
            // false makes onActionConfirmed read this sheet's quantity and location for the row.
            from_swipe_action = false
            sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            createUndoBox(selectedrow)
        }
    }

    /// handle part either being swiped left/right
    override fun onItemSwipe(position: Int, direction: Int) {
        // Failures while releasing the claim or the barcode are swallowed, so the row is removed
        // regardless.
        try {
            // A row still waiting for its PO choice claims nothing, so it releases nothing.
            partsadapter?.getItem(position)?.part?.takeUnless { it.hasMultiplePOs == true }?.run { barcodelistitems.remove(claimKey(img_qrcode, purchaseorderno)) }
            list_barcodes.remove(partsadapter?.getItem(position)?.part?.img_qrcode)
        }catch (e: Exception){

        }
        // A swipe only removes the row and its claim; no request is sent.
        partsadapter?.removeItem(position)
        hideAddAllIcon()
        neutralToast(getString(R.string.item_removed))
    }

    override fun onActionStateChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        Log.d("", "")
    }

    /**
     * The access fields keep their defaults, and the rows stay as they are.
     */
    override fun handleErrorUsersPermissionResponse() {
    }

    /**
     * Later entries for the same feature id replace earlier ones. Ids other than these two are
     * ignored.
     */
    override fun handleUsersPermissionResponse(user: List<Acces>) {

        for (useraccess in user){
            if (useraccess.featureId==PERMISSION_SETUPPART) setupPartAccess = useraccess
            if (useraccess.featureId==PERMISSION_MARKASARRIVED) markasavailableAccess = useraccess
        }

    }


}
