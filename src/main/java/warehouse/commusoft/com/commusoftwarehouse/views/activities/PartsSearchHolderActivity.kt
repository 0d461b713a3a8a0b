/*
 * Hosts the part lookup screen: it inflates the parts layout, uses the toolbar as the action bar,
 * sets the title from a string resource and places a BarcodePartSearchListFragment into the
 * container view.
 */
package warehouse.commusoft.com.commusoftwarehouse.views.activities

import android.os.Bundle

import androidx.appcompat.widget.Toolbar

import warehouse.commusoft.com.commusoftwarehouse.R
import warehouse.commusoft.com.commusoftwarehouse.activities.views.fragments.activities.BaseActivity
import warehouse.commusoft.com.commusoftwarehouse.viewmodels.SetupViewModel
import warehouse.commusoft.com.commusoftwarehouse.views.fragments.BarcodePartSearchListFragment

class PartsSearchHolderActivity : BaseActivity<SetupViewModel>(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.parts_activity)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        title = getString(R.string.part_lookup)
        // The fragment is added only on first creation because after recreation the fragment
        // manager restores it itself, and adding it again would put a second copy in the
        // container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, BarcodePartSearchListFragment()).commit()
        }

    }

    override fun loadData() {
        TODO("not implemented")
    }
}
