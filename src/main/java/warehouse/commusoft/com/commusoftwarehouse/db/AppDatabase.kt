/*
 * Declares the Room database with two tables, Part and PartsDueOut, at schema version 2.
 * RoomConverter handles column types Room cannot store directly, and the two abstract accessors
 * return the DAOs that Room generates.
 */
package warehouse.commusoft.com.commusoftwarehouse.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Part
import warehouse.commusoft.com.commusoftwarehouse.models.roomdb.PartsDueOut

@Database(
  entities = arrayOf(Part::class,
      PartsDueOut::class), version = 2, exportSchema = false)
@TypeConverters(RoomConverter::class)
abstract class AppDatabase : RoomDatabase() {
  abstract fun stockDao(): StockDao
  abstract fun stockdueoutDao():StockDueOutDao
}
