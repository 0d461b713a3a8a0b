/*
 * Manages the PartsDueOut table. It bulk-inserts rows and replaces those with matching keys,
 * deletes by fulfillment id or deletes every row, and exposes a LiveData query that re-emits after
 * each change.
 */
package warehouse.commusoft.com.commusoftwarehouse.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import warehouse.commusoft.com.commusoftwarehouse.models.roomdb.PartsDueOut

@Dao
interface StockDueOutDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPartsDueOut_engineer(partsout: List<PartsDueOut>)

    /**
     * A null id compares as unknown in SQL, so no row is deleted.
     */
    @Query("DELETE FROM PartsDueOut WHERE fulfillmentid = :fulfillmentid")
    fun removePartDueOut(fulfillmentid: Int?)

    @Query("SELECT * FROM PartsDueOut")
    fun getDBPartsDueOut(): LiveData<List<PartsDueOut>>

    @Query("DELETE FROM PartsDueOut")
    fun delete_engineer()

}
