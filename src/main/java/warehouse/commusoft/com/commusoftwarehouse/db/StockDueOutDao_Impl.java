/*
 * Stores and reads PartsDueOut records through Room. Each record is flattened into one table row:
 * its date, engineer ID and engineer name come first, then every field of its nested part. Reading
 * rebuilds the part and wraps it again. Writes go through one insertion adapter and two reusable
 * delete statements, each run in its own transaction on the shared RoomDatabase. Reads return
 * LiveData that reruns the query whenever Room reports a change to the PartsDueOut table, so an
 * insert or delete here refreshes active observers. The column order in the insert statement must
 * match the bind indexes used in bind().
 */
package warehouse.commusoft.com.commusoftwarehouse.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.PartsDueOutResponse;
import warehouse.commusoft.com.commusoftwarehouse.models.roomdb.PartsDueOut;

/**
 * Implements StockDueOutDao over the PartsDueOut table, whose columns hold a PartsDueOut's date and
 * engineer followed by the fields of its part.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class StockDueOutDao_Impl implements StockDueOutDao {
  // The database that every statement, query and transaction in this class runs against.
  private final RoomDatabase __db;

  // Builds and binds the insert statement for each PartsDueOut that insertPartsDueOut_engineer
  // writes.
  private final EntityInsertionAdapter __insertionAdapterOfPartsDueOut;

  // Compiled once and lent out on each removePartDueOut call. Every acquire must be matched by a
  // release so the statement can be reused.
  private final SharedSQLiteStatement __preparedStmtOfRemovePartDueOut;

  // Reusable statement for delete_engineer, paired with acquire and release in the same way as the
  // one above.
  private final SharedSQLiteStatement __preparedStmtOfDelete_engineer;

  public StockDueOutDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPartsDueOut = new EntityInsertionAdapter<PartsDueOut>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert whose key clashes with an existing row overwrite that row
        // instead of failing. The 34 placeholders take values in the listed column order: 1 is
        // date, 2 is engineerID, 3 is engineerName, and 4 to 34 are the part's fields.
        return "INSERT OR REPLACE INTO `PartsDueOut`(`date`,`engineerID`,`engineerName`,`jobpartid`,`settingspartid`,`jobnumber`,`fulfillmentid`,`partname`,`quantity`,`partprice`,`jobdescription`,`waddressID`,`waddressline1`,`waddressline2`,`wtown`,`wcounty`,`waddressname`,`customerID`,`customeraddressline1`,`customeraddressline2`,`customertown`,`customercounty`,`customername`,`customerTelephone`,`customerMobile`,`wTelephone`,`wMobile`,`createdby`,`supplierName`,`lastPaidPrice`,`madeavailablebyid`,`ponumber`,`nextdiarydate`,`partnumber`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PartsDueOut value) {
        // The part supplies indexes 4 to 34. It is dereferenced without a check, so every
        // PartsDueOut written here must carry a non-null part.
        final PartsDueOutResponse.Partsdueout.Engineer.Part _tmpPart = value.getPart();
        // An absent text value binds SQL NULL rather than a string, and getString returns null for
        // it on the way back.
        if (value.getDate() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDate());
        }
        // Numeric fields are bound as long values without any null branch.
        stmt.bindLong(2, value.getEngineerID());
        if (value.getEngineerName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEngineerName());
        }
        stmt.bindLong(4, _tmpPart.getJobpartid());
        stmt.bindLong(5, _tmpPart.getSettingspartid());
        stmt.bindLong(6, _tmpPart.getJobnumber());
        stmt.bindLong(7, _tmpPart.getFulfillmentid());
        if (_tmpPart.getPartname() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmpPart.getPartname());
        }
        if (_tmpPart.getQuantity() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmpPart.getQuantity());
        }
        if (_tmpPart.getPartprice() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmpPart.getPartprice());
        }
        if (_tmpPart.getJobdescription() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmpPart.getJobdescription());
        }
        stmt.bindLong(12, _tmpPart.getWaddressID());
        if (_tmpPart.getWaddressline1() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmpPart.getWaddressline1());
        }
        if (_tmpPart.getWaddressline2() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmpPart.getWaddressline2());
        }
        if (_tmpPart.getWtown() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmpPart.getWtown());
        }
        if (_tmpPart.getWcounty() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmpPart.getWcounty());
        }
        if (_tmpPart.getWaddressname() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmpPart.getWaddressname());
        }
        stmt.bindLong(18, _tmpPart.getCustomerID());
        if (_tmpPart.getCustomeraddressline1() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmpPart.getCustomeraddressline1());
        }
        if (_tmpPart.getCustomeraddressline2() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmpPart.getCustomeraddressline2());
        }
        if (_tmpPart.getCustomertown() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmpPart.getCustomertown());
        }
        if (_tmpPart.getCustomercounty() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmpPart.getCustomercounty());
        }
        if (_tmpPart.getCustomername() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmpPart.getCustomername());
        }
        if (_tmpPart.getCustomerTelephone() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmpPart.getCustomerTelephone());
        }
        if (_tmpPart.getCustomerMobile() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, _tmpPart.getCustomerMobile());
        }
        if (_tmpPart.getWTelephone() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, _tmpPart.getWTelephone());
        }
        if (_tmpPart.getWMobile() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, _tmpPart.getWMobile());
        }
        if (_tmpPart.getCreatedby() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, _tmpPart.getCreatedby());
        }
        if (_tmpPart.getSupplierName() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, _tmpPart.getSupplierName());
        }
        if (_tmpPart.getLastPaidPrice() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, _tmpPart.getLastPaidPrice());
        }
        if (_tmpPart.getMadeavailablebyid() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, _tmpPart.getMadeavailablebyid());
        }
        stmt.bindLong(32, _tmpPart.getPonumber());
        if (_tmpPart.getNextdiarydate() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, _tmpPart.getNextdiarydate());
        }
        if (_tmpPart.getPartnumber() == null) {
          stmt.bindNull(34);
        } else {
          // The part number is stored as text through toString(), and the read path takes it back
          // with getString.
          stmt.bindString(34, _tmpPart.getPartnumber().toString());
        }
      }
    };
    this.__preparedStmtOfRemovePartDueOut = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row carrying the given fulfillment ID. If several rows share that ID, all
        // of them go.
        final String _query = "DELETE FROM PartsDueOut WHERE fulfillmentid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete_engineer = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so this clears every row in the table whatever engineer it
        // belongs to.
        final String _query = "DELETE FROM PartsDueOut";
        return _query;
      }
    };
  }

  @Override
  public void insertPartsDueOut_engineer(final List<PartsDueOut> partsout) {
    // The whole list goes in one transaction. If any row throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back the rows already inserted. An empty list commits an
    // empty transaction.
    __db.beginTransaction();
    try {
      // Binds and executes the insert once per element, in list order, so a later duplicate key
      // replaces an earlier one from the same list.
      __insertionAdapterOfPartsDueOut.insert(partsout);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removePartDueOut(final Integer fulfillmentid) {
    // Acquiring lends out the shared compiled statement. The finally block gives it back even when
    // the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemovePartDueOut.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null ID binds SQL NULL. Because fulfillmentid = NULL is never true in SQL, no row is
      // deleted in that case.
      if (fulfillmentid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, fulfillmentid);
      }
      // The affected-row count is not used, so an ID that matches no row is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // The transaction is ended before the statement is released, whether it commits or rolls
      // back.
      __db.endTransaction();
      __preparedStmtOfRemovePartDueOut.release(_stmt);
    }
  }

  @Override
  public void delete_engineer() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete_engineer.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete_engineer.release(_stmt);
    }
  }

  @Override
  public LiveData<List<PartsDueOut>> getDBPartsDueOut() {
    final String _sql = "SELECT * FROM PartsDueOut";
    // The query has no arguments, so it is acquired with zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list ties invalidation to this query. While the LiveData is active, Room reruns
    // the callable off the main thread after any change to PartsDueOut made through this database.
    return __db.getInvalidationTracker().createLiveData(new String[]{"PartsDueOut"}, new Callable<List<PartsDueOut>>() {
      @Override
      public List<PartsDueOut> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Indexes are looked up by name once, before the loop, so reading does not depend on the
          // table's column order. A missing column throws IllegalArgumentException instead of
          // reading the wrong field.
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfEngineerID = CursorUtil.getColumnIndexOrThrow(_cursor, "engineerID");
          final int _cursorIndexOfEngineerName = CursorUtil.getColumnIndexOrThrow(_cursor, "engineerName");
          final int _cursorIndexOfJobpartid = CursorUtil.getColumnIndexOrThrow(_cursor, "jobpartid");
          final int _cursorIndexOfSettingspartid = CursorUtil.getColumnIndexOrThrow(_cursor, "settingspartid");
          final int _cursorIndexOfJobnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "jobnumber");
          final int _cursorIndexOfFulfillmentid = CursorUtil.getColumnIndexOrThrow(_cursor, "fulfillmentid");
          final int _cursorIndexOfPartname = CursorUtil.getColumnIndexOrThrow(_cursor, "partname");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfPartprice = CursorUtil.getColumnIndexOrThrow(_cursor, "partprice");
          final int _cursorIndexOfJobdescription = CursorUtil.getColumnIndexOrThrow(_cursor, "jobdescription");
          final int _cursorIndexOfWaddressID = CursorUtil.getColumnIndexOrThrow(_cursor, "waddressID");
          final int _cursorIndexOfWaddressline1 = CursorUtil.getColumnIndexOrThrow(_cursor, "waddressline1");
          final int _cursorIndexOfWaddressline2 = CursorUtil.getColumnIndexOrThrow(_cursor, "waddressline2");
          final int _cursorIndexOfWtown = CursorUtil.getColumnIndexOrThrow(_cursor, "wtown");
          final int _cursorIndexOfWcounty = CursorUtil.getColumnIndexOrThrow(_cursor, "wcounty");
          final int _cursorIndexOfWaddressname = CursorUtil.getColumnIndexOrThrow(_cursor, "waddressname");
          final int _cursorIndexOfCustomerID = CursorUtil.getColumnIndexOrThrow(_cursor, "customerID");
          final int _cursorIndexOfCustomeraddressline1 = CursorUtil.getColumnIndexOrThrow(_cursor, "customeraddressline1");
          final int _cursorIndexOfCustomeraddressline2 = CursorUtil.getColumnIndexOrThrow(_cursor, "customeraddressline2");
          final int _cursorIndexOfCustomertown = CursorUtil.getColumnIndexOrThrow(_cursor, "customertown");
          final int _cursorIndexOfCustomercounty = CursorUtil.getColumnIndexOrThrow(_cursor, "customercounty");
          final int _cursorIndexOfCustomername = CursorUtil.getColumnIndexOrThrow(_cursor, "customername");
          final int _cursorIndexOfCustomerTelephone = CursorUtil.getColumnIndexOrThrow(_cursor, "customerTelephone");
          final int _cursorIndexOfCustomerMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "customerMobile");
          final int _cursorIndexOfWTelephone = CursorUtil.getColumnIndexOrThrow(_cursor, "wTelephone");
          final int _cursorIndexOfWMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "wMobile");
          final int _cursorIndexOfCreatedby = CursorUtil.getColumnIndexOrThrow(_cursor, "createdby");
          final int _cursorIndexOfSupplierName = CursorUtil.getColumnIndexOrThrow(_cursor, "supplierName");
          final int _cursorIndexOfLastPaidPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPaidPrice");
          final int _cursorIndexOfMadeavailablebyid = CursorUtil.getColumnIndexOrThrow(_cursor, "madeavailablebyid");
          final int _cursorIndexOfPonumber = CursorUtil.getColumnIndexOrThrow(_cursor, "ponumber");
          final int _cursorIndexOfNextdiarydate = CursorUtil.getColumnIndexOrThrow(_cursor, "nextdiarydate");
          final int _cursorIndexOfPartnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "partnumber");
          // Presized from the row count so the list need not grow. An empty table yields an empty
          // list, not null.
          final List<PartsDueOut> _result = new ArrayList<PartsDueOut>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            // Each row gets a fresh part filled from the same columns that bind() wrote at indexes
            // 4 to 34, so objects from different rows never share a part.
            final PartsDueOutResponse.Partsdueout.Engineer.Part _tmpPart = new PartsDueOutResponse.Partsdueout.Engineer.Part();
            _tmpPart.setJobpartid(_cursor.getInt(_cursorIndexOfJobpartid));
            _tmpPart.setSettingspartid(_cursor.getInt(_cursorIndexOfSettingspartid));
            _tmpPart.setJobnumber(_cursor.getInt(_cursorIndexOfJobnumber));
            _tmpPart.setFulfillmentid(_cursor.getInt(_cursorIndexOfFulfillmentid));
            _tmpPart.setPartname(_cursor.getString(_cursorIndexOfPartname));
            _tmpPart.setQuantity(_cursor.getString(_cursorIndexOfQuantity));
            _tmpPart.setPartprice(_cursor.getString(_cursorIndexOfPartprice));
            _tmpPart.setJobdescription(_cursor.getString(_cursorIndexOfJobdescription));
            _tmpPart.setWaddressID(_cursor.getInt(_cursorIndexOfWaddressID));
            _tmpPart.setWaddressline1(_cursor.getString(_cursorIndexOfWaddressline1));
            _tmpPart.setWaddressline2(_cursor.getString(_cursorIndexOfWaddressline2));
            _tmpPart.setWtown(_cursor.getString(_cursorIndexOfWtown));
            _tmpPart.setWcounty(_cursor.getString(_cursorIndexOfWcounty));
            _tmpPart.setWaddressname(_cursor.getString(_cursorIndexOfWaddressname));
            _tmpPart.setCustomerID(_cursor.getInt(_cursorIndexOfCustomerID));
            _tmpPart.setCustomeraddressline1(_cursor.getString(_cursorIndexOfCustomeraddressline1));
            _tmpPart.setCustomeraddressline2(_cursor.getString(_cursorIndexOfCustomeraddressline2));
            _tmpPart.setCustomertown(_cursor.getString(_cursorIndexOfCustomertown));
            _tmpPart.setCustomercounty(_cursor.getString(_cursorIndexOfCustomercounty));
            _tmpPart.setCustomername(_cursor.getString(_cursorIndexOfCustomername));
            _tmpPart.setCustomerTelephone(_cursor.getString(_cursorIndexOfCustomerTelephone));
            _tmpPart.setCustomerMobile(_cursor.getString(_cursorIndexOfCustomerMobile));
            _tmpPart.setWTelephone(_cursor.getString(_cursorIndexOfWTelephone));
            _tmpPart.setWMobile(_cursor.getString(_cursorIndexOfWMobile));
            _tmpPart.setCreatedby(_cursor.getString(_cursorIndexOfCreatedby));
            _tmpPart.setSupplierName(_cursor.getString(_cursorIndexOfSupplierName));
            _tmpPart.setLastPaidPrice(_cursor.getString(_cursorIndexOfLastPaidPrice));
            _tmpPart.setMadeavailablebyid(_cursor.getString(_cursorIndexOfMadeavailablebyid));
            _tmpPart.setPonumber(_cursor.getInt(_cursorIndexOfPonumber));
            _tmpPart.setNextdiarydate(_cursor.getString(_cursorIndexOfNextdiarydate));
            _tmpPart.setPartnumber(_cursor.getString(_cursorIndexOfPartnumber));
            // The three leading columns go to the PartsDueOut constructor, with the rebuilt part
            // as its last argument.
            final PartsDueOut _item = new PartsDueOut(_cursor.getString(_cursorIndexOfDate), _cursor.getInt(_cursorIndexOfEngineerID), _cursor.getString(_cursorIndexOfEngineerName), _tmpPart);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even if reading a column throws midway.
          _cursor.close();
        }
      }

      // The query object is released back to Room's pool only when this callable is
      // garbage-collected, because the LiveData may run it again on every invalidation.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
