/*
 * Stores Part objects as rows of the PartsDueIn table through a Room database and reads them back,
 * implementing StockDao. The constructor builds one insertion adapter and three reusable
 * statements, all tied to the same RoomDatabase. Each write method acquires its statement, runs it
 * inside a transaction, then releases it. Deletes and the quantity update match rows on podetailid
 * together with settingspartid, and both reads map every one of the 40 columns back onto a new
 * Part. Reads come in two forms: a LiveData list that reruns whenever PartsDueIn changes, and a
 * one-shot suspending lookup by settingspartid.
 */
package warehouse.commusoft.com.commusoftwarehouse.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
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

import kotlin.coroutines.Continuation;

import warehouse.commusoft.com.commusoftwarehouse.api.api_responses.Part;

/**
 * Holds no state beyond the database handle and the statement holders built once in the
 * constructor, so one instance can serve every call for as long as the database lives.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class StockDao_Impl implements StockDao {
  // Every query and statement below runs against this database. Its transaction calls wrap each
  // write, and its invalidation tracker drives the LiveData read.
  private final RoomDatabase __db;

  // Builds the 40-column insert for a Part and binds one Part at a time. Passing a list to insert
  // runs that bind once per element.
  private final EntityInsertionAdapter __insertionAdapterOfPart;

  // Reusable statement that empties PartsDueIn. Acquire hands out the compiled statement and
  // release returns it for the next caller.
  private final SharedSQLiteStatement __preparedStmtOfDeletePartsDueIn;

  // Reusable delete keyed on the pair podetailid and settingspartid. Both placeholders must be
  // rebound every time it is acquired.
  private final SharedSQLiteStatement __preparedStmtOfRemovePartDueIn;

  // Reusable update that subtracts an amount from quantity for one podetailid and settingspartid
  // pair.
  private final SharedSQLiteStatement __preparedStmtOfUpdatePartQuantities;

  // Only creates the statement holders here. The SQL text is supplied through createQuery, and
  // each statement is compiled when it is first acquired.
  public StockDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Anonymous subclass whose createQuery and bind together define how one Part becomes one row.
    // The two must always agree on column order.
    this.__insertionAdapterOfPart = new EntityInsertionAdapter<Part>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the placeholder numbers used in bind: position 1 is jobpartid
        // and position 40 is img_qrcode. Adding or moving a column means renumbering every bind
        // call below. OR REPLACE makes a clash with an existing key or unique constraint replace
        // the old row instead of failing the insert.
        return "INSERT OR REPLACE INTO `PartsDueIn`(`jobpartid`,`settingspartid`,`fulfillmentid`,`quantity`,`unitprice`,`purchaseorderno`,`podetailid`,`deliverydate`,`shippingmethod`,`branchname`,`partname`,`partnumber`,`quantityordered`,`orderedby`,`jobnumber`,`jobdescription`,`waddressID`,`waddressline1`,`waddressline2`,`waddressline3`,`wtown`,`wcounty`,`wpostcode`,`waddressname`,`customerID`,`customeraddressline1`,`customeraddressline2`,`addressline3`,`customertown`,`customercounty`,`customerpostcode`,`customername`,`suppliername`,`waddressType`,`customerType`,`partFulfilledBy`,`hasMatchingBarcode`,`hasMultiplePOs`,`barcode`,`img_qrcode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Each nullable object field is checked before binding, so a missing value becomes SQL NULL
      // instead of throwing while unboxing.
      @Override
      public void bind(SupportSQLiteStatement stmt, Part value) {
        if (value.getJobpartid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getJobpartid());
        }
        // settingspartid is bound with no null check, so it is always written as a number. It is
        // one half of the key used by the delete, the update and the lookup below.
        stmt.bindLong(2, value.getSettingspartid());
        if (value.getFulfillmentid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getFulfillmentid());
        }
        if (value.getQuantity() == null) {
          stmt.bindNull(4);
        } else {
          // quantity is written as text, yet updatePartQuantities does arithmetic on it. SQLite
          // converts the text to a number for the subtraction, so "5" minus 2.0 gives 3.0.
          stmt.bindString(4, value.getQuantity());
        }
        if (value.getUnitprice() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUnitprice());
        }
        if (value.getPurchaseorderno() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getPurchaseorderno());
        }
        // podetailid is also bound with no null check. It pairs with settingspartid to pick the
        // rows in removePartDueIn and updatePartQuantities.
        stmt.bindLong(7, value.getPodetailid());
        if (value.getDeliverydate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDeliverydate());
        }
        if (value.getShippingmethod() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getShippingmethod());
        }
        if (value.getBranchname() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getBranchname());
        }
        if (value.getPartname() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPartname());
        }
        if (value.getPartnumber() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPartnumber());
        }
        if (value.getQuantityordered() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getQuantityordered());
        }
        if (value.getOrderedby() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getOrderedby());
        }
        // jobnumber is stored as an integer, unlike the text fields around it, so it goes through
        // bindLong with a null guard.
        if (value.getJobnumber() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getJobnumber());
        }
        if (value.getJobdescription() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getJobdescription());
        }
        if (value.getWaddressID() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getWaddressID());
        }
        if (value.getWaddressline1() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getWaddressline1());
        }
        if (value.getWaddressline2() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getWaddressline2());
        }
        if (value.getWaddressline3() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getWaddressline3());
        }
        if (value.getWtown() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getWtown());
        }
        if (value.getWcounty() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getWcounty());
        }
        if (value.getWpostcode() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getWpostcode());
        }
        if (value.getWaddressname() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getWaddressname());
        }
        if (value.getCustomerID() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getCustomerID());
        }
        if (value.getCustomeraddressline1() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getCustomeraddressline1());
        }
        if (value.getCustomeraddressline2() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getCustomeraddressline2());
        }
        if (value.getAddressline3() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getAddressline3());
        }
        if (value.getCustomertown() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getCustomertown());
        }
        if (value.getCustomercounty() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getCustomercounty());
        }
        if (value.getCustomerpostcode() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getCustomerpostcode());
        }
        if (value.getCustomername() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getCustomername());
        }
        if (value.getSuppliername() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getSuppliername());
        }
        if (value.getWaddressType() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getWaddressType());
        }
        if (value.getCustomerType() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getCustomerType());
        }
        if (value.getPartFulfilledBy() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getPartFulfilledBy());
        }
        // Boolean flags are stored as integers: true becomes 1, false becomes 0 and null stays
        // NULL. This keeps three states in one column.
        final Integer _tmp;
        if (value.getHasMatchingBarcode() == null) {
          _tmp = null;
        } else {
          _tmp = value.getHasMatchingBarcode() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindLong(37, _tmp);
        }
        // Same three-state encoding as hasMatchingBarcode, bound at position 38.
        final Integer _tmp_1;
        if (value.getHasMultiplePOs() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getHasMultiplePOs() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindLong(38, _tmp_1);
        }
        if (value.getBarcode() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getBarcode());
        }
        // Position 40 is the last placeholder, and the number of question marks in createQuery
        // must equal it.
        if (value.getImg_qrcode() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getImg_qrcode());
        }
      }
    };
    this.__preparedStmtOfDeletePartsDueIn = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row is removed. Active observers of getDBPartsDueIn
        // then receive an empty list.
        final String _query = "DELETE FROM PartsDueIn";
        return _query;
      }
    };
    this.__preparedStmtOfRemovePartDueIn = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both conditions must hold, so a row is removed only when its podetailid and its
        // settingspartid both match.
        final String _query = "DELETE FROM PartsDueIn WHERE  podetailid=? AND settingspartid=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePartQuantities = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The amount is subtracted from the stored value, not assigned to it. A quantity of 5 with
        // an amount of 2 gives 3, and repeating the same call gives 1. Placeholder order is
        // amount, podetailid, settingspartid.
        final String _query = "UPDATE PartsDueIn Set quantity= quantity-? WHERE podetailid=? AND settingspartid=?";
        return _query;
      }
    };
  }

  @Override
  public void insertPartsDueIn(final List<Part> parts) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfPart.insert(parts);
      // Marks the work for commit. If insert throws, this line is skipped and endTransaction rolls
      // the batch back instead.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and failure alike, committing or rolling back depending on whether
      // setTransactionSuccessful was reached.
      __db.endTransaction();
    }
  }

  @Override
  public void deletePartsDueIn() {
    // Acquired before the transaction and released only in the finally block after the transaction
    // ends, so the cached statement stays with this call until the call is finished.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePartsDueIn.acquire();
    __db.beginTransaction();
    try {
      // Returns the number of rows deleted, which this method discards. Callers cannot tell
      // whether the table was already empty.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction so the compiled statement is returned for reuse whether
      // the delete committed or rolled back.
      __preparedStmtOfDeletePartsDueIn.release(_stmt);
    }
  }

  @Override
  public void removePartDueIn(final int poID, final int setting_part_id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemovePartDueIn.acquire();
    __db.beginTransaction();
    try {
      // Indexes follow the placeholder order of the DELETE: 1 is podetailid and 2 is
      // settingspartid.
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, poID);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, setting_part_id);
      // Runs inside the transaction, so an exception here skips setTransactionSuccessful and
      // nothing is deleted.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemovePartDueIn.release(_stmt);
    }
  }

  @Override
  public void updatePartQuantities(final int poID, final int setting_part_id,
      final double quantity_checked) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePartQuantities.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Bound as a double so fractional amounts survive. It takes index 1 because the subtraction
      // holds the first placeholder in the UPDATE.
      _stmt.bindDouble(_argIndex, quantity_checked);
      _argIndex = 2;
      // podetailid and settingspartid fill placeholders 2 and 3. Swapping them would update a
      // different pair of keys or none at all.
      _stmt.bindLong(_argIndex, poID);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, setting_part_id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returned to the holder in finally, so an exception from the update does not keep the
      // statement checked out.
      __preparedStmtOfUpdatePartQuantities.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Part>> getDBPartsDueIn() {
    final String _sql = "SELECT * FROM PartsDueIn";
    // The query takes no arguments, so the statement is acquired once here and reused by every
    // rerun of the Callable below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Listing PartsDueIn tells the invalidation tracker which table changes should trigger a fresh
    // query. Writes to any other table leave the list alone.
    return __db.getInvalidationTracker().createLiveData(new String[]{"PartsDueIn"}, new Callable<List<Part>>() {
      @Override
      public List<Part> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column positions are looked up by name once per run, before the loop.
          // getColumnIndexOrThrow fails at once if a column is missing instead of reading the
          // wrong position.
          final int _cursorIndexOfJobpartid = CursorUtil.getColumnIndexOrThrow(_cursor, "jobpartid");
          final int _cursorIndexOfSettingspartid = CursorUtil.getColumnIndexOrThrow(_cursor, "settingspartid");
          final int _cursorIndexOfFulfillmentid = CursorUtil.getColumnIndexOrThrow(_cursor, "fulfillmentid");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfUnitprice = CursorUtil.getColumnIndexOrThrow(_cursor, "unitprice");
          final int _cursorIndexOfPurchaseorderno = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseorderno");
          final int _cursorIndexOfPodetailid = CursorUtil.getColumnIndexOrThrow(_cursor, "podetailid");
          final int _cursorIndexOfDeliverydate = CursorUtil.getColumnIndexOrThrow(_cursor, "deliverydate");
          final int _cursorIndexOfShippingmethod = CursorUtil.getColumnIndexOrThrow(_cursor, "shippingmethod");
          final int _cursorIndexOfBranchname = CursorUtil.getColumnIndexOrThrow(_cursor, "branchname");
          final int _cursorIndexOfPartname = CursorUtil.getColumnIndexOrThrow(_cursor, "partname");
          final int _cursorIndexOfPartnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "partnumber");
          final int _cursorIndexOfQuantityordered = CursorUtil.getColumnIndexOrThrow(_cursor, "quantityordered");
          final int _cursorIndexOfOrderedby = CursorUtil.getColumnIndexOrThrow(_cursor, "orderedby");
          final int _cursorIndexOfJobnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "jobnumber");
          final int _cursorIndexOfJobdescription = CursorUtil.getColumnIndexOrThrow(_cursor, "jobdescription");
          final int _cursorIndexOfWaddressID = CursorUtil.getColumnIndexOrThrow(_cursor, "waddressID");
          final int _cursorIndexOfWaddressline1 = CursorUtil.getColumnIndexOrThrow(_cursor, "waddressline1");
          final int _cursorIndexOfWaddressline2 = CursorUtil.getColumnIndexOrThrow(_cursor, "waddressline2");
          final int _cursorIndexOfWaddressline3 = CursorUtil.getColumnIndexOrThrow(_cursor, "waddressline3");
          final int _cursorIndexOfWtown = CursorUtil.getColumnIndexOrThrow(_cursor, "wtown");
          final int _cursorIndexOfWcounty = CursorUtil.getColumnIndexOrThrow(_cursor, "wcounty");
          final int _cursorIndexOfWpostcode = CursorUtil.getColumnIndexOrThrow(_cursor, "wpostcode");
          final int _cursorIndexOfWaddressname = CursorUtil.getColumnIndexOrThrow(_cursor, "waddressname");
          final int _cursorIndexOfCustomerID = CursorUtil.getColumnIndexOrThrow(_cursor, "customerID");
          final int _cursorIndexOfCustomeraddressline1 = CursorUtil.getColumnIndexOrThrow(_cursor, "customeraddressline1");
          final int _cursorIndexOfCustomeraddressline2 = CursorUtil.getColumnIndexOrThrow(_cursor, "customeraddressline2");
          final int _cursorIndexOfAddressline3 = CursorUtil.getColumnIndexOrThrow(_cursor, "addressline3");
          final int _cursorIndexOfCustomertown = CursorUtil.getColumnIndexOrThrow(_cursor, "customertown");
          final int _cursorIndexOfCustomercounty = CursorUtil.getColumnIndexOrThrow(_cursor, "customercounty");
          final int _cursorIndexOfCustomerpostcode = CursorUtil.getColumnIndexOrThrow(_cursor, "customerpostcode");
          final int _cursorIndexOfCustomername = CursorUtil.getColumnIndexOrThrow(_cursor, "customername");
          final int _cursorIndexOfSuppliername = CursorUtil.getColumnIndexOrThrow(_cursor, "suppliername");
          final int _cursorIndexOfWaddressType = CursorUtil.getColumnIndexOrThrow(_cursor, "waddressType");
          final int _cursorIndexOfCustomerType = CursorUtil.getColumnIndexOrThrow(_cursor, "customerType");
          final int _cursorIndexOfPartFulfilledBy = CursorUtil.getColumnIndexOrThrow(_cursor, "partFulfilledBy");
          final int _cursorIndexOfHasMatchingBarcode = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMatchingBarcode");
          final int _cursorIndexOfHasMultiplePOs = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMultiplePOs");
          final int _cursorIndexOfBarcode = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode");
          final int _cursorIndexOfImgQrcode = CursorUtil.getColumnIndexOrThrow(_cursor, "img_qrcode");
          // Sized to the row count so the list does not grow during the loop. An empty table
          // yields an empty list, never null.
          final List<Part> _result = new ArrayList<Part>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Part _item;
            // A new Part is built for every row, so changing one returned object does not affect
            // another or the stored row.
            _item = new Part();
            final Integer _tmpJobpartid;
            // getInt cannot express NULL, so nullable integer columns are tested with isNull first
            // and kept as null rather than read as a number.
            if (_cursor.isNull(_cursorIndexOfJobpartid)) {
              _tmpJobpartid = null;
            } else {
              _tmpJobpartid = _cursor.getInt(_cursorIndexOfJobpartid);
            }
            _item.setJobpartid(_tmpJobpartid);
            // settingspartid and podetailid are read straight into int with no null check,
            // matching how bind writes them.
            final int _tmpSettingspartid;
            _tmpSettingspartid = _cursor.getInt(_cursorIndexOfSettingspartid);
            _item.setSettingspartid(_tmpSettingspartid);
            final Integer _tmpFulfillmentid;
            if (_cursor.isNull(_cursorIndexOfFulfillmentid)) {
              _tmpFulfillmentid = null;
            } else {
              _tmpFulfillmentid = _cursor.getInt(_cursorIndexOfFulfillmentid);
            }
            _item.setFulfillmentid(_tmpFulfillmentid);
            // getString returns null for a NULL column, so text fields need no separate test.
            // quantity comes back through getString even after updatePartQuantities has subtracted
            // a double from it.
            _item.setQuantity(_cursor.getString(_cursorIndexOfQuantity));
            _item.setUnitprice(_cursor.getString(_cursorIndexOfUnitprice));
            final Integer _tmpPurchaseorderno;
            if (_cursor.isNull(_cursorIndexOfPurchaseorderno)) {
              _tmpPurchaseorderno = null;
            } else {
              _tmpPurchaseorderno = _cursor.getInt(_cursorIndexOfPurchaseorderno);
            }
            _item.setPurchaseorderno(_tmpPurchaseorderno);
            final int _tmpPodetailid;
            _tmpPodetailid = _cursor.getInt(_cursorIndexOfPodetailid);
            _item.setPodetailid(_tmpPodetailid);
            _item.setDeliverydate(_cursor.getString(_cursorIndexOfDeliverydate));
            _item.setShippingmethod(_cursor.getString(_cursorIndexOfShippingmethod));
            _item.setBranchname(_cursor.getString(_cursorIndexOfBranchname));
            _item.setPartname(_cursor.getString(_cursorIndexOfPartname));
            _item.setPartnumber(_cursor.getString(_cursorIndexOfPartnumber));
            _item.setQuantityordered(_cursor.getString(_cursorIndexOfQuantityordered));
            _item.setOrderedby(_cursor.getString(_cursorIndexOfOrderedby));
            final Integer _tmpJobnumber;
            if (_cursor.isNull(_cursorIndexOfJobnumber)) {
              _tmpJobnumber = null;
            } else {
              _tmpJobnumber = _cursor.getInt(_cursorIndexOfJobnumber);
            }
            _item.setJobnumber(_tmpJobnumber);
            _item.setJobdescription(_cursor.getString(_cursorIndexOfJobdescription));
            final Integer _tmpWaddressID;
            if (_cursor.isNull(_cursorIndexOfWaddressID)) {
              _tmpWaddressID = null;
            } else {
              _tmpWaddressID = _cursor.getInt(_cursorIndexOfWaddressID);
            }
            _item.setWaddressID(_tmpWaddressID);
            _item.setWaddressline1(_cursor.getString(_cursorIndexOfWaddressline1));
            _item.setWaddressline2(_cursor.getString(_cursorIndexOfWaddressline2));
            _item.setWaddressline3(_cursor.getString(_cursorIndexOfWaddressline3));
            _item.setWtown(_cursor.getString(_cursorIndexOfWtown));
            _item.setWcounty(_cursor.getString(_cursorIndexOfWcounty));
            _item.setWpostcode(_cursor.getString(_cursorIndexOfWpostcode));
            _item.setWaddressname(_cursor.getString(_cursorIndexOfWaddressname));
            final Integer _tmpCustomerID;
            if (_cursor.isNull(_cursorIndexOfCustomerID)) {
              _tmpCustomerID = null;
            } else {
              _tmpCustomerID = _cursor.getInt(_cursorIndexOfCustomerID);
            }
            _item.setCustomerID(_tmpCustomerID);
            _item.setCustomeraddressline1(_cursor.getString(_cursorIndexOfCustomeraddressline1));
            _item.setCustomeraddressline2(_cursor.getString(_cursorIndexOfCustomeraddressline2));
            _item.setAddressline3(_cursor.getString(_cursorIndexOfAddressline3));
            _item.setCustomertown(_cursor.getString(_cursorIndexOfCustomertown));
            _item.setCustomercounty(_cursor.getString(_cursorIndexOfCustomercounty));
            _item.setCustomerpostcode(_cursor.getString(_cursorIndexOfCustomerpostcode));
            _item.setCustomername(_cursor.getString(_cursorIndexOfCustomername));
            _item.setSuppliername(_cursor.getString(_cursorIndexOfSuppliername));
            _item.setWaddressType(_cursor.getString(_cursorIndexOfWaddressType));
            _item.setCustomerType(_cursor.getString(_cursorIndexOfCustomerType));
            _item.setPartFulfilledBy(_cursor.getString(_cursorIndexOfPartFulfilledBy));
            // Decodes the three-state flag written in bind. NULL stays null, 0 becomes false and
            // any other value becomes true, so a stored 2 would read as true.
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHasMatchingBarcode)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHasMatchingBarcode);
            }
            final Boolean _tmpHasMatchingBarcode;
            if (_tmp == null) {
              _tmpHasMatchingBarcode = null;
            } else {
              _tmpHasMatchingBarcode = _tmp != 0;
            }
            _item.setHasMatchingBarcode(_tmpHasMatchingBarcode);
            // Same decoding for hasMultiplePOs, so its null, false and true states survive a write
            // and a read unchanged.
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfHasMultiplePOs)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfHasMultiplePOs);
            }
            final Boolean _tmpHasMultiplePOs;
            if (_tmp_1 == null) {
              _tmpHasMultiplePOs = null;
            } else {
              _tmpHasMultiplePOs = _tmp_1 != 0;
            }
            _item.setHasMultiplePOs(_tmpHasMultiplePOs);
            _item.setBarcode(_cursor.getString(_cursorIndexOfBarcode));
            _item.setImg_qrcode(_cursor.getString(_cursorIndexOfImgQrcode));
            _result.add(_item);
          }
          // The cursor is fully consumed before returning, so the list does not depend on the
          // cursor after it closes.
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a missing column throws partway through
          // the mapping.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getDBPartsDueInFromID(final int partID, final Continuation<? super List<Part>> $completion) {
    final String _sql = "SELECT * FROM PartsDueIn WHERE settingspartid=?";
    // One placeholder, so the statement is acquired with an argument count of 1 and bound before
    // the Callable is handed off.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, partID);
    // false means no transaction is opened around the read. The calling coroutine resumes with the
    // list the Callable returns, or with its exception.
    return CoroutinesRoom.execute(__db, false, new Callable<List<Part>>() {
      @Override
      public List<Part> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // The mapping mirrors getDBPartsDueIn column for column. A change to the stored columns
          // must be made here, there, and in bind.
          final int _cursorIndexOfJobpartid = CursorUtil.getColumnIndexOrThrow(_cursor, "jobpartid");
          final int _cursorIndexOfSettingspartid = CursorUtil.getColumnIndexOrThrow(_cursor, "settingspartid");
          final int _cursorIndexOfFulfillmentid = CursorUtil.getColumnIndexOrThrow(_cursor, "fulfillmentid");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfUnitprice = CursorUtil.getColumnIndexOrThrow(_cursor, "unitprice");
          final int _cursorIndexOfPurchaseorderno = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseorderno");
          final int _cursorIndexOfPodetailid = CursorUtil.getColumnIndexOrThrow(_cursor, "podetailid");
          final int _cursorIndexOfDeliverydate = CursorUtil.getColumnIndexOrThrow(_cursor, "deliverydate");
          final int _cursorIndexOfShippingmethod = CursorUtil.getColumnIndexOrThrow(_cursor, "shippingmethod");
          final int _cursorIndexOfBranchname = CursorUtil.getColumnIndexOrThrow(_cursor, "branchname");
          final int _cursorIndexOfPartname = CursorUtil.getColumnIndexOrThrow(_cursor, "partname");
          final int _cursorIndexOfPartnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "partnumber");
          final int _cursorIndexOfQuantityordered = CursorUtil.getColumnIndexOrThrow(_cursor, "quantityordered");
          final int _cursorIndexOfOrderedby = CursorUtil.getColumnIndexOrThrow(_cursor, "orderedby");
          final int _cursorIndexOfJobnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "jobnumber");
          final int _cursorIndexOfJobdescription = CursorUtil.getColumnIndexOrThrow(_cursor, "jobdescription");
          final int _cursorIndexOfWaddressID = CursorUtil.getColumnIndexOrThrow(_cursor, "waddressID");
          final int _cursorIndexOfWaddressline1 = CursorUtil.getColumnIndexOrThrow(_cursor, "waddressline1");
          final int _cursorIndexOfWaddressline2 = CursorUtil.getColumnIndexOrThrow(_cursor, "waddressline2");
          final int _cursorIndexOfWaddressline3 = CursorUtil.getColumnIndexOrThrow(_cursor, "waddressline3");
          final int _cursorIndexOfWtown = CursorUtil.getColumnIndexOrThrow(_cursor, "wtown");
          final int _cursorIndexOfWcounty = CursorUtil.getColumnIndexOrThrow(_cursor, "wcounty");
          final int _cursorIndexOfWpostcode = CursorUtil.getColumnIndexOrThrow(_cursor, "wpostcode");
          final int _cursorIndexOfWaddressname = CursorUtil.getColumnIndexOrThrow(_cursor, "waddressname");
          final int _cursorIndexOfCustomerID = CursorUtil.getColumnIndexOrThrow(_cursor, "customerID");
          final int _cursorIndexOfCustomeraddressline1 = CursorUtil.getColumnIndexOrThrow(_cursor, "customeraddressline1");
          final int _cursorIndexOfCustomeraddressline2 = CursorUtil.getColumnIndexOrThrow(_cursor, "customeraddressline2");
          final int _cursorIndexOfAddressline3 = CursorUtil.getColumnIndexOrThrow(_cursor, "addressline3");
          final int _cursorIndexOfCustomertown = CursorUtil.getColumnIndexOrThrow(_cursor, "customertown");
          final int _cursorIndexOfCustomercounty = CursorUtil.getColumnIndexOrThrow(_cursor, "customercounty");
          final int _cursorIndexOfCustomerpostcode = CursorUtil.getColumnIndexOrThrow(_cursor, "customerpostcode");
          final int _cursorIndexOfCustomername = CursorUtil.getColumnIndexOrThrow(_cursor, "customername");
          final int _cursorIndexOfSuppliername = CursorUtil.getColumnIndexOrThrow(_cursor, "suppliername");
          final int _cursorIndexOfWaddressType = CursorUtil.getColumnIndexOrThrow(_cursor, "waddressType");
          final int _cursorIndexOfCustomerType = CursorUtil.getColumnIndexOrThrow(_cursor, "customerType");
          final int _cursorIndexOfPartFulfilledBy = CursorUtil.getColumnIndexOrThrow(_cursor, "partFulfilledBy");
          final int _cursorIndexOfHasMatchingBarcode = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMatchingBarcode");
          final int _cursorIndexOfHasMultiplePOs = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMultiplePOs");
          final int _cursorIndexOfBarcode = CursorUtil.getColumnIndexOrThrow(_cursor, "barcode");
          final int _cursorIndexOfImgQrcode = CursorUtil.getColumnIndexOrThrow(_cursor, "img_qrcode");
          // When no row has the requested settingspartid, the loop never runs and an empty list
          // comes back.
          final List<Part> _result = new ArrayList<Part>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Part _item;
            _item = new Part();
            // Nullable integer columns use the same isNull guard as the LiveData read, so NULL
            // stays null instead of turning into a number.
            final Integer _tmpJobpartid;
            if (_cursor.isNull(_cursorIndexOfJobpartid)) {
              _tmpJobpartid = null;
            } else {
              _tmpJobpartid = _cursor.getInt(_cursorIndexOfJobpartid);
            }
            _item.setJobpartid(_tmpJobpartid);
            final int _tmpSettingspartid;
            _tmpSettingspartid = _cursor.getInt(_cursorIndexOfSettingspartid);
            _item.setSettingspartid(_tmpSettingspartid);
            final Integer _tmpFulfillmentid;
            if (_cursor.isNull(_cursorIndexOfFulfillmentid)) {
              _tmpFulfillmentid = null;
            } else {
              _tmpFulfillmentid = _cursor.getInt(_cursorIndexOfFulfillmentid);
            }
            _item.setFulfillmentid(_tmpFulfillmentid);
            _item.setQuantity(_cursor.getString(_cursorIndexOfQuantity));
            _item.setUnitprice(_cursor.getString(_cursorIndexOfUnitprice));
            final Integer _tmpPurchaseorderno;
            if (_cursor.isNull(_cursorIndexOfPurchaseorderno)) {
              _tmpPurchaseorderno = null;
            } else {
              _tmpPurchaseorderno = _cursor.getInt(_cursorIndexOfPurchaseorderno);
            }
            _item.setPurchaseorderno(_tmpPurchaseorderno);
            final int _tmpPodetailid;
            _tmpPodetailid = _cursor.getInt(_cursorIndexOfPodetailid);
            _item.setPodetailid(_tmpPodetailid);
            _item.setDeliverydate(_cursor.getString(_cursorIndexOfDeliverydate));
            _item.setShippingmethod(_cursor.getString(_cursorIndexOfShippingmethod));
            _item.setBranchname(_cursor.getString(_cursorIndexOfBranchname));
            _item.setPartname(_cursor.getString(_cursorIndexOfPartname));
            _item.setPartnumber(_cursor.getString(_cursorIndexOfPartnumber));
            _item.setQuantityordered(_cursor.getString(_cursorIndexOfQuantityordered));
            _item.setOrderedby(_cursor.getString(_cursorIndexOfOrderedby));
            final Integer _tmpJobnumber;
            if (_cursor.isNull(_cursorIndexOfJobnumber)) {
              _tmpJobnumber = null;
            } else {
              _tmpJobnumber = _cursor.getInt(_cursorIndexOfJobnumber);
            }
            _item.setJobnumber(_tmpJobnumber);
            _item.setJobdescription(_cursor.getString(_cursorIndexOfJobdescription));
            final Integer _tmpWaddressID;
            if (_cursor.isNull(_cursorIndexOfWaddressID)) {
              _tmpWaddressID = null;
            } else {
              _tmpWaddressID = _cursor.getInt(_cursorIndexOfWaddressID);
            }
            _item.setWaddressID(_tmpWaddressID);
            _item.setWaddressline1(_cursor.getString(_cursorIndexOfWaddressline1));
            _item.setWaddressline2(_cursor.getString(_cursorIndexOfWaddressline2));
            _item.setWaddressline3(_cursor.getString(_cursorIndexOfWaddressline3));
            _item.setWtown(_cursor.getString(_cursorIndexOfWtown));
            _item.setWcounty(_cursor.getString(_cursorIndexOfWcounty));
            _item.setWpostcode(_cursor.getString(_cursorIndexOfWpostcode));
            _item.setWaddressname(_cursor.getString(_cursorIndexOfWaddressname));
            final Integer _tmpCustomerID;
            if (_cursor.isNull(_cursorIndexOfCustomerID)) {
              _tmpCustomerID = null;
            } else {
              _tmpCustomerID = _cursor.getInt(_cursorIndexOfCustomerID);
            }
            _item.setCustomerID(_tmpCustomerID);
            _item.setCustomeraddressline1(_cursor.getString(_cursorIndexOfCustomeraddressline1));
            _item.setCustomeraddressline2(_cursor.getString(_cursorIndexOfCustomeraddressline2));
            _item.setAddressline3(_cursor.getString(_cursorIndexOfAddressline3));
            _item.setCustomertown(_cursor.getString(_cursorIndexOfCustomertown));
            _item.setCustomercounty(_cursor.getString(_cursorIndexOfCustomercounty));
            _item.setCustomerpostcode(_cursor.getString(_cursorIndexOfCustomerpostcode));
            _item.setCustomername(_cursor.getString(_cursorIndexOfCustomername));
            _item.setSuppliername(_cursor.getString(_cursorIndexOfSuppliername));
            _item.setWaddressType(_cursor.getString(_cursorIndexOfWaddressType));
            _item.setCustomerType(_cursor.getString(_cursorIndexOfCustomerType));
            _item.setPartFulfilledBy(_cursor.getString(_cursorIndexOfPartFulfilledBy));
            // Same three-state decoding as the LiveData read: NULL is null, 0 is false, anything
            // else is true.
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHasMatchingBarcode)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHasMatchingBarcode);
            }
            final Boolean _tmpHasMatchingBarcode;
            if (_tmp == null) {
              _tmpHasMatchingBarcode = null;
            } else {
              _tmpHasMatchingBarcode = _tmp != 0;
            }
            _item.setHasMatchingBarcode(_tmpHasMatchingBarcode);
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfHasMultiplePOs)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfHasMultiplePOs);
            }
            final Boolean _tmpHasMultiplePOs;
            if (_tmp_1 == null) {
              _tmpHasMultiplePOs = null;
            } else {
              _tmpHasMultiplePOs = _tmp_1 != 0;
            }
            _item.setHasMultiplePOs(_tmpHasMultiplePOs);
            _item.setBarcode(_cursor.getString(_cursorIndexOfBarcode));
            _item.setImg_qrcode(_cursor.getString(_cursorIndexOfImgQrcode));
            _result.add(_item);
          }
          return _result;
        } finally {
          // Both cleanups sit in finally, so the cursor and the statement are freed even if
          // mapping a row throws.
          _cursor.close();
          // Unlike the LiveData query, this statement serves a single run, so it is released as
          // soon as the cursor is closed.
          _statement.release();
        }
      }
    }, $completion);
  }
}
