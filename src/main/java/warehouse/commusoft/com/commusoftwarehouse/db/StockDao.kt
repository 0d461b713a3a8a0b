/*
 * Reads and writes the Part table of parts due in, matching rows by purchase order id and item
 * definition id. The full-table query returns LiveData, so its observers see each insert, delete
 * or update. The per-order query suspends, and the other calls block.
 */
package warehouse.commusoft.com.commusoftwarehouse.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Part

@Dao
interface StockDao {
  @Query("SELECT * FROM Part")
  fun getDBPartsDueIn(): LiveData<List<Part>>

  @Query("SELECT * FROM Part WHERE purchaseorderid = :partID")
  suspend fun getDBPartsDueInFromID(partID: Int): List<Part>

  @Query("DELETE FROM Part")
  fun deletePartsDueIn()

  /**
   * Rows whose primary key already exists are replaced whole.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insertPartsDueIn(parts: List<Part>?)

  @Query("DELETE FROM Part WHERE purchaseorderid = :poID AND itemdefid = :setting_part_id")
  fun removePartDueIn(poID: Int, setting_part_id: Int)

  /**
   * Adds to the stored amount instead of overwriting it: 2.0 received plus 3.0 checked gives 5.0,
   * and a repeated call counts again.
   */
  @Query("UPDATE Part SET quantityreceived = quantityreceived + :quantity_checked WHERE purchaseorderid = :poID AND  itemdefid = :setting_part_id")
  fun updatePartQuantities(poID: Int, setting_part_id: Int, quantity_checked: Double)

}
