/*
 * Shows the signed-in client ID, user ID and chosen stock location, read once from private shared
 * preferences in onCreate, along with a fixed version label. The back arrow in the toolbar sets
 * result code 1 and closes the screen.
 */
package warehouse.commusoft.com.commusoftwarehouse.views.activities

import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import warehouse.commusoft.com.commusoftwarehouse.R

class SettingsActivity: AppCompatActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_settings)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_))

        if (supportActionBar != null) {
            // Add back button
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            val upArrow = getDrawable(R.drawable.abc_ic_ab_back_material)
            if (upArrow != null) {
                upArrow.setColorFilter(
                    getColor(R.color.white),
                    PorterDuff.Mode.SRC_IN
                )
            }
            supportActionBar?.setHomeAsUpIndicator(upArrow)
        }

        // Each value falls back to the given default when its key is absent from the
        // "commusoft_warehouse" preferences file, so a missing value shows as that default rather
        // than failing.
        val sharedPref = getSharedPreferences("commusoft_warehouse", Context.MODE_PRIVATE)
        val clientID = sharedPref.getString(  warehouse.commusoft.com.commusoftwarehouse.CLIENT_ID_KEY, "")
        val username = sharedPref.getString(  warehouse.commusoft.com.commusoftwarehouse.USER_ID_KEY, "")
        val location = sharedPref.getString(  warehouse.commusoft.com.commusoftwarehouse.STOCKLOCATION_NAME_KEY, "")
        findViewById<TextView>(R.id.clientID).text = clientID
        findViewById<TextView>(R.id.username).text = username
        findViewById<TextView>(R.id.userLocation).text = location
        // The version shown is a literal in this code and is not read from the installed package
        // at runtime.
        findViewById<TextView>(R.id.appVersion).text = "1.0.9"

    }


    /**
     * Only the home (back) item is acted on, and every item is reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home -> {
                // app icon in action bar clicked
                setResult(1)
                finish()
                return true
            }
        }

        return true
    }
}
