/*
 * Wraps StockDao as one injected instance and forwards deletes, removals and quantity updates. It
 * also stores the parts from a due-in API response as Part rows. The all-parts LiveData is fetched
 * once at construction. The per-id LiveData stays null until a caller sets it, and either one can
 * be swapped through its setter, so observers must re-read after a swap.
 */
package warehouse.commusoft.com.commusoftwarehouse.db

import androidx.lifecycle.LiveData
import javax.inject.Inject
import javax.inject.Singleton
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Part
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.PartsDueInResponse

@Singleton
class StockRepostory @Inject constructor(private val stockDao: StockDao) {

  private var partsLiveData: LiveData<ArrayList<Part>>? =
      (stockDao.getDBPartsDueIn() as LiveData<ArrayList<Part>>)
  private var partsByIdLiveDat: LiveData<ArrayList<Part>>? = null

  fun getStockDao(): StockDao {
    return stockDao
  }

  fun getPartsLiveData(): LiveData<ArrayList<Part>>? {
    return partsLiveData
  }

  fun setPartsLiveData(partsLiveData: LiveData<ArrayList<Part>>?) {
    this.partsLiveData = partsLiveData
  }

  fun getPartsByIdLiveDat(): LiveData<ArrayList<Part>>? {
    return partsByIdLiveDat
  }

  fun setPartsByIdLiveDat(partsByIdLiveDat: LiveData<ArrayList<Part>>?) {
    this.partsByIdLiveDat = partsByIdLiveDat
  }

  fun deleteData() {
    stockDao.deletePartsDueIn()
  }

  fun deleteAllData(){
    stockDao.deletePartsDueIn()
  }

  fun removePartDueIn(poID: Int, setting_part_id: Int) {
    stockDao.removePartDueIn(poID, setting_part_id)
  }

  fun updatePartQuantities(poID: Int, setting_part_id: Int, quantity:Double) {
    stockDao.updatePartQuantities(poID, setting_part_id, quantity)
  }

  /**
   * Inserts each non-null entry's parts list in a separate call. A null response or null entries
   * are skipped, and a repeated part key overwrites the earlier row.
   */
  fun insertPartsIntoDB(partsDueInResponse: List<PartsDueInResponse.Partsduein?>?) {
    if (partsDueInResponse != null) {
      for (partsduein in partsDueInResponse) {
        if (partsduein != null) {
          stockDao.insertPartsDueIn(partsduein.parts)
        }
      }
    }
  }

  /**
   * For example, part_id 12 returns every Part whose purchaseorderid is 12.
   */
  suspend fun getPartsDueinFromID(part_id: Int): ArrayList<Part> {
    return (stockDao.getDBPartsDueInFromID(part_id) as ArrayList<Part>)
  }
}
