/*
 * Forwards each call to StockDueOutDao. It also keeps the DAO's LiveData of all due-out rows,
 * which is obtained once at construction, for callers to observe.
 */
package warehouse.commusoft.com.commusoftwarehouse.db

import androidx.lifecycle.LiveData
import javax.inject.Inject
import warehouse.commusoft.com.commusoftwarehouse.models.roomdb.PartsDueOut

class StockDueOutRepository @Inject constructor(val stockDueOutDao: StockDueOutDao) {
  var partsdueout_livedata: LiveData<List<PartsDueOut>>? = stockDueOutDao.getDBPartsDueOut()

  fun deleteData() {
    stockDueOutDao.delete_engineer()
  }
    fun removePartDueOut(fulfillmentid: Int?) {
        stockDueOutDao.removePartDueOut(fulfillmentid)
    }
  /**
   * Existing rows with the same keys are replaced, following the DAO's conflict strategy.
   */
  fun insertEnginnerlist(parts_list_room: ArrayList<PartsDueOut>) {
    stockDueOutDao.insertPartsDueOut_engineer(parts_list_room)
  }
}
